package com.ibm.trackntrace.usecases;

import com.ibm.trackntrace.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class contains methods that should be used for "Receiving" uses cases.
 * Components like EJBs or Servlets use this class to help execute business logic
 * for "Receiving" default/common use cases.
 *
 */
public class Receiving extends AbstractUseCase {

	/* Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Constructor 
	 * @param userAgentID _ID to the geographical location whre the receiving process is taking place
	 * @param bizLoc - _ID to the business encompassing the geographical location specified.
	 * @param tzOffset _ The time-zone offset from GMT of the time zone the 
	 * received event is taking place.
	 */
	
	public Receiving(String userAgentID, String bizLoc, String tzOffset) {
		// The user agent ID is stored as the location and is sent as readPoint.
		this.location = userAgentID;
		this.businessLocation = bizLoc;
		this.timeZoneOffset = tzOffset;
	}

	private String clsName = Receiving.class.getName();
	
	/**
	 * theLogger
	 */
	private static Logger theLogger = Logger.getLogger(Receiving.class.getName());		

	
	/**
	 * confirmPalletReceive
	 * @param urn : The pallet URN being received
	 * @return True if the Event was posted successfully. False is event was NOT posted.
	 * @throws UseCaseException 
	 */
	public boolean confirmPalletReceive(String urn) throws UseCaseException {
		methodName = "confirmPalletReceive";
		theLogger.entering(clsName, methodName, urn);

		/*
		 * Get all children of the pallet with code of 1. Items
		 * should never bear Urns. Only Case and Pallets.
		 */
		ArrayList<String> allTags = getChildren(urn, false, true);

		/*
		 * Get all children of the pallet with code of 0. Not all cases
		 * may have urns, so the result may be empty or null.
		 */
		ArrayList<String> caseTags = getChildren(urn, false, false);

		// Case-level children are optional. A null result adds nothing.
		if (caseTags != null){
			allTags.addAll(caseTags);				    		               				    			   
		}

		// The pallet itself is observed together with its children, so one receive event covers
		// the whole pallet.
		if (urn != null){				    					   
			allTags.add(urn);				    					   
		}   			

		/*
		 * Observe event Generate Receive Event.
		 */
		Map<String, String> metaData = new HashMap<String, String>();
		metaData.put("bizStep", Constants.BusinessSteps.RECEIVING);
		metaData.put("disposition", Constants.Disposition.IN_PROGRESS);		    			
		metaData.put("readPoint", this.location);				
		
		/*
		 * Get the BizTransaction corresponding to the shipping event for this urn.
		 */
		String bizTransaction = getBizTransactionByEPC(urn);
		// When no transaction is found for the pallet, the receive event is still sent, only
		// without the transaction fields.
		if(bizTransaction!=null){
			metaData.put("bizTransactionType", Constants.RFIDIC_BIZ_TRANSACTION_TYPE);
			metaData.put("bizTransaction", bizTransaction);
		}else{
			theLogger.warning("BizTransaction/orderID unavailble or no previous transfer/shipping event for urn="+urn);
		}				
				
		// bizLocation is optional. The event is sent without it and a warning is logged.
		if(businessLocation != null ){
			metaData.put("bizLocation", businessLocation);
		}
		else{
			theLogger.warning("Business location information missing from WAS resource environment");
		}
		
		metaData.put("eventTimeZoneOffset", this.timeZoneOffset);
		/*
		 * Only do when there is something to send in
		 */
		if (allTags != null && allTags.size() > 0){
			observe(allTags, metaData);													
		}		    			   
		theLogger.exiting(clsName, methodName, urn);
		// Returns true on every path that does not throw.
		return true;		
	}	
}
