/*
 * Looks up a Config object from the component's JNDI environment when constructed, and reads the
 * query service endpoint attribute from it on request.
 */
package com.ibm.trackntrace.usecases.util;

import com.ibm.trackntrace.resources.lib.Config;
import com.ibm.trackntrace.usecases.AbstractUseCase;
import com.ibm.trackntrace.usecases.UseCaseException;

import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class PropertiesHelper {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static Logger theLogger = Logger.getLogger(PropertiesHelper.class.getName());
	/**
	 * Unlike the logger, which is named after this class, entries and exits are logged with
	 * AbstractUseCase's class name.
	 */
	private String clsName = AbstractUseCase.class.getName();
	
	private Config properties = null;
	
	public PropertiesHelper() throws UseCaseException{
		
		Context ctx;
		try {
			ctx = new InitialContext();
		 	// Any NamingException, such as a missing PropertiesRef binding, is printed and
		 	// rethrown as a UseCaseException, so construction fails rather than leaving the helper
		 	// without a lookup result.
		 	properties = (Config)ctx.lookup("java:comp/env/PropertiesRef");
			
		} catch (NamingException e) {
			e.printStackTrace();
			throw new UseCaseException(e.getMessage());
		}
	}
	
	

	public String getRFIDICQueryEndpoint()
	{
		theLogger.entering(this.clsName, "getRFIDICQueryEndpoint");
		
		String endpoint = null;
		
		// The attribute value is cast to String, so a non-string value fails here with a
		// ClassCastException.
		endpoint = (String)properties.getAttribute("RFIDIC_Query_Service_Endpoint");
		  
		theLogger.fine("endpoint retreived from Resource Environment provider is =" + endpoint);
		theLogger.exiting(this.clsName, "getRFIDICQueryEndpoint");
		return endpoint;
	
	}
	

	
}
