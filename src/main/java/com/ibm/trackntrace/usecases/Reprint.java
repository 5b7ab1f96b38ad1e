package com.ibm.trackntrace.usecases;

import java.util.logging.Logger;

/**
 * This class contains methods that should be used for "Reprint" uses cases.
 * Components like EJBs or Servlets use this class to help execute business logic
 * for reprint use cases.
 *
 */
public class Reprint  extends AbstractUseCase {

	/* Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String clsName = Reprint.class.getName();
	
	/**
	 * Constructor 
	 * @param locationID _ID to the geographical location where the reprint process is taking place
	 */
	
	public Reprint(String locationID){
		// theLogger is static, so it is already initialised here even though it is declared below
		// the constructor.
		theLogger.finest("Creating Reprint with with location ID = "+ locationID);
		// Only location is set. bizLoc and time zone are not taken by this constructor.
		this.location = locationID;
	}
	
	/**
	 * theLogger
	 */
	private static Logger theLogger = Logger.getLogger(AbstractUseCase.class.getName());		
	
}
