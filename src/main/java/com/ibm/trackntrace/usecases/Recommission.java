package com.ibm.trackntrace.usecases;

import com.ibm.trackntrace.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class contains methods that should be used for "Re-Commissioning" uses cases.
 * Components like EJBs or Servlets use this class to help execute business logic
 * for Re-Commissioning use cases.
 *
 */
public class Recommission extends AbstractUseCase {

	/* Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String clsName = Recommission.class.getName();
	
	/**
	 * theLogger
	 */
	private static Logger theLogger = Logger.getLogger(Recommission.class.getName());		


	/**
	 * Constructor 
	 * @param locationID _ID to the geographical location whre the receiving process is taking place
	 * @param bizLoc - _ID to the business encompassing the geographical location specified.
	 * @param tzOffset _ The time-zone offset from GMT of the time zone the 
	 * received event is taking place.
	 */
	
	public Recommission(String locationID, String bizLoc,String tzOffset){
		this.location = locationID;
		this.businessLocation = bizLoc;
		this.timeZoneOffset = tzOffset;
	}
		
	/**
	 * Informs the backend that some units/cases that were disaggregated have been mixed
	 * with other units/cases, and there for the user would like to re-commission a given set of units/cases
	 * by doing an aggregation onto the new parent unit/case.
	 * @param parentURN The URN of which the units/cases should be re-comissioned under
	 * @param childURNs ArrayList<String> of URNs to re-comission under the parent
	 *  @return return True if confirmation was successful. 
	 * @throws UseCaseException 
	 */
	public boolean confirmRecommission(String parentURN, ArrayList<String> childURNs) throws UseCaseException {
		// Stays false when nothing is aggregated.
		boolean result = false;
		methodName = "confirmRecommission";
		theLogger.entering(clsName, methodName, new Object[] {  parentURN, childURNs });
		ArrayList<String> tags = new ArrayList<String>();
		Map<String, String>  metaData = new HashMap<String, String>();

		//Add the metadata: this is an inspection going on.
		metaData.put("bizStep", Constants.BusinessSteps.INSPECTING);
		metaData.put("disposition", Constants.Disposition.IN_PROGRESS);
		metaData.put("readPoint", this.location);
		// bizLocation is optional. Both the observation and the aggregation are sent without it.
		if (this.businessLocation != null) {
			metaData.put("bizLocation", this.businessLocation);
		} else {
			theLogger.warning("Business location information missing from WAS resource environment");
		}
		metaData.put("eventTimeZoneOffset", this.timeZoneOffset);

		// If the parent or the child list is null, tags stays empty. Nothing is observed or
		// aggregated, and false is returned.
		if (parentURN!=null && childURNs!=null){
			//Tag all children and the parent for observation.
			tags.addAll(childURNs);
			tags.add(parentURN);
		}
		/*
		 * Generate an observation event and then aggregate the tags onto the parent.
		 */
		if (tags !=null && tags.size()>0){
			ArrayList<String> tags2Observe = new ArrayList<String>();
			tags2Observe.addAll(tags);
			/*For all childURN, also get all sub children.
			 */
			for (int j =0; j<childURNs.size(); j++){
				String child = childURNs.get(j);
				if (child!=null){
					ArrayList<String> grandChildren = getChildren(child, false, false);
					if(grandChildren!=null && grandChildren.size()>0){
						tags2Observe.addAll(grandChildren);
					}
				}
			}
			// The observation is sent first. Only after that is PARENTTAG added, and the
			// aggregation event reuses the same metadata.
			observe(tags2Observe, metaData);

			metaData.put("PARENTTAG", parentURN);
			aggregate(tags, metaData);
			// True only when both events were sent.
			result = true;
		}
		theLogger.exiting(clsName, methodName, result);
		return result;
	}
}
