package com.ibm.trackntrace.usecases;

import com.ibm.trackntrace.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains methods that should be used for "Returns" uses cases.
 * Components like EJBs or Servlets use this class to help execute business logic
 * for the 'Returns' default/common use cases.
 *
 */
public class Returns extends AbstractUseCase {
	
	/**
	 * Destory maps to the destroying disposition. Any other value, including null, maps to
	 * returned.
	 */
	public enum ReturnsDisposition {
		Return, Destory
	}

	/** Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * theLogger
	 */
	private static Logger theLogger = Logger.getLogger(Returns.class.getName());		
	
	private String clsName = Returns.class.getName();
	
	/**
	 * Constructor 
	 * @param locationID _ID to the geographical location whre the receiving process is taking place
	 * @param bizLoc - _ID to the business encompassing the geographical location specified.
	 * @param tzOffset _ The time-zone offset from GMT of the time zone the 
	 * received event is taking place.
	 */
	
	public Returns(String locationID, String bizLoc,String tzOffset){
		this.location = locationID;
		this.businessLocation = bizLoc;
		this.timeZoneOffset = tzOffset;
	}

	/**
	 * This method should be called to confirm the Disposition of a list of Units and or Cases.
	 *
	 * @param tagList
	 * @param disp
	 * @return true if operation is successfully 
	 * @throws UseCaseException
	 */
	public boolean confirmReturnsDisposition(ArrayList<String> tagList, ReturnsDisposition disp) throws UseCaseException {		
		methodName = "confirmReturnsDisposition";
		boolean result = false;
		// tagList must not be null, because toString is called on it before the loop.
		theLogger.entering(clsName, methodName, new Object[]{tagList.toString(), disp});
			
		// Each entry gets its own observation event, with its own transaction lookup.
		for( int i=0; i< tagList.size(); i++){
			String urn  = null;
			urn = tagList.get(i);
			if (theLogger.isLoggable(Level.FINEST)){
				theLogger.finest("urn = "+urn);
			}
			
			ArrayList<String> childTags = null;
			// Null entries are skipped without an event.
			if (urn != null){
				// Case-level children. For a unit tag this is null, so only the tag itself is
				// observed.
				childTags = getChildren(urn, false, false);

				ArrayList<String> tagsToObserve = new ArrayList<String>();
				if (childTags != null){
					tagsToObserve.addAll(childTags);				    		               				    			   
				}
				
				tagsToObserve.add(urn);

				if (theLogger.isLoggable(Level.FINEST)){
					// A null child list is logged as a unit tag, and a non-null one as a case tag.
					if(childTags != null){
						theLogger.finest("CaseTag: Tags to Observe = "+tagsToObserve.toString());
					}else{
						theLogger.finest("UnitTag: Tags to Observe = "+tagsToObserve.toString());
					}
				}
				
				/*
				 * Observe event Generate Observation Event.
				 */
				Map<String, String> metaData = new HashMap<String, String>();
    			// Both dispositions use the receiving bizStep.
    			metaData.put("bizStep", Constants.BusinessSteps.RECEIVING);
    			metaData.put("readPoint", this.location);
    			if (disp == ReturnsDisposition.Destory) {
    				metaData.put("disposition", Constants.Disposition.DESTROYING);
    			} else { //By default, will also return if no disposition provided
    				metaData.put("disposition", Constants.Disposition.RETURNED);
    			}
    			
    			if (this.businessLocation != null) {
    				metaData.put("bizLocation", this.businessLocation);
    			} else {
    				theLogger.warning("Business location information missing from WAS resource environment");
    			}
    			metaData.put("eventTimeZoneOffset", this.timeZoneOffset);
    			
    			/*
    			 * Get the BizTransaction corresponding to the shipping event for this urn.
    			 */
    			String bizTransaction = getBizTransactionByEPC(urn);
    			if(bizTransaction!=null){
    				metaData.put("bizTransactionType", Constants.RFIDIC_BIZ_TRANSACTION_TYPE);
    				metaData.put("bizTransaction", bizTransaction);
    			}else{
    				theLogger.warning("BizTransaction/orderID unavailble or no previous transfer/shipping event for urn="+urn);
    			}								
    			observe(tagsToObserve, metaData);
    			
				// True if at least one non-null entry was observed. An empty list, or one with
				// only nulls, returns false.
				result = true;
			}
		}
		return result;
	}
	
}
