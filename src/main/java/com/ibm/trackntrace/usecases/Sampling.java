package com.ibm.trackntrace.usecases;

import com.ibm.trackntrace.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains methods that should be used for "Sampling" uses cases.
 * Components like EJBs or Servlets use this class to help execute business logic
 * for Sampling default/common use cases.
 *
 * @ibm-api
 */
public class Sampling  extends AbstractUseCase {
	
	/* Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private String clsName = Sampling.class.getName();
	
	/**
	 * Constructor 
	 * @param locationID _ID to the geographical location where the sampling process is taking place
	 * @param bizLoc - _ID to the business encompassing the geographical location specified.
	 * @param tzOffset _ The time-zone offset from GMT of the time zone the 
	 * sampling event is taking place.
	 */
	
	public Sampling(String locationID, String bizLoc,String tzOffset){
		theLogger.finest("Creating Sampling with with location ID = "+ locationID);
		this.location = locationID;
		this.businessLocation = bizLoc;
		this.timeZoneOffset = tzOffset;
	}
		
	/**
	 * theLogger
	 */
	private static Logger theLogger = Logger.getLogger(Sampling.class.getName());		

	
	/**
	 * confirmSampling
	 * @param urn :case tag or unit urn
	 * @return true
	 * @throws UseCaseException 
	 */
	public boolean confirmSampling(String urn) throws UseCaseException {
		methodName = "confirmSampling";
		theLogger.entering(clsName, methodName, urn);

	    ArrayList<String> tagList = new ArrayList<String>();
	    
	    /*
	     * Get all unit tags for the given case Urn
		 */
	    ArrayList<String> childTags = getChildren(urn, false, true);
	    
	    // Non-empty children means a case is being sampled, so its units and the case itself are
	    // observed.
	    if (childTags!=null && childTags.size() !=0 ){

	    	//For the samples in a case, all samples will be non sellable_other.
	    	theLogger.logp(Level.WARNING, clsName, methodName, "There are "+childTags.size() + " in the case " + urn + "A Case is being sampled. case tag = " + urn );
	    	tagList.addAll(childTags);
	    	tagList.add(urn);    		
	    }else{
	    	//No unit tags were found, so only this unit is observed.
	    	theLogger.logp(Level.WARNING, clsName, methodName, "No unit tags for given URN="+urn +". A Unit is being sampled!");
	    	// A null or empty child list treats the URN as a single unit.
	    	tagList.add(urn);
	    }

	    /*
	     * Observe event Generate Inspection Event.
	     */
	    Map<String, String> metaData = new HashMap<String, String>();
	    metaData.put("bizStep", Constants.BusinessSteps.INSPECTING);
	    metaData.put("disposition", Constants.Disposition.NON_SELLABLE_OTHER);		    			
	    metaData.put("readPoint", this.location);
        if(businessLocation != null ){
            metaData.put("bizLocation", businessLocation);
        }
        else{
            theLogger.warning("Business location information missing from WAS resource environment");
        }
		metaData.put("eventTimeZoneOffset", this.timeZoneOffset);	
	    
	    observe(tagList, metaData);	    

	    /*
	     * Disaggregation event: remove the sampled tag from its parent.
	     */
	    ArrayList<String> childAndParent = new ArrayList<String>();
	    // The pair is the sampled tag first, then its parent. PARENTTAG names the parent.
	    childAndParent.add(urn);	    	
	    
	    // metaData is reused from the observation, so the disaggregation carries the inspecting
	    // bizStep and non_sellable_other disposition.
	    metaData.put("readPoint", this.location);
	    String parentURN = getParent(urn, false);
	    childAndParent.add(parentURN);
	    
	    metaData.put("PARENTTAG", parentURN);
	    disaggregate(childAndParent, metaData);
	    
		// Returns true on every path that does not throw.
		return true;
	}	
}
