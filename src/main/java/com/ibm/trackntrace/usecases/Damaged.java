package com.ibm.trackntrace.usecases;

import com.ibm.trackntrace.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains methods that should be used for "Damaged Goods" uses cases.
 * Components like EJBs or Servlets use this class to help execute business logic
 * for "Damanged Goods" default/common use cases.
 */
public class Damaged extends AbstractUseCase {

	/* Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Used as the source class name in the entering and exiting log records.
	 */
	private String clsName = Damaged.class.getName();


	/**
	 * Damaged
	 * @param locationID _ID to the geographical location whre the receiving process is taking place
	 * @param bizLoc - _ID to the business encompassing the geographical location specified.
	 * @param tzOffset _ The time-zone offset from GMT of the time zone the event is taking place.
	 */

	public Damaged(String locationID, String bizLoc, String tzOffset){
		location = locationID;
		businessLocation = bizLoc;
		timeZoneOffset = tzOffset;
	}

	/**
	 * theLogger
	 */
	private static Logger theLogger = Logger.getLogger(Damaged.class.getName());		

	/**
	 * *confirmDamage : This method should be called when an RFID Agent detects a Damaged goods pallet.
	 * @param caseURN is the case level tag identifying the case that has been confirmed damaged by an associate.
	 * @return boolean true if operation is successful.
	 * @throws UseCaseException 
	 */
	public boolean confirmDamage(String caseURN) throws UseCaseException {
		// Stays false unless the disaggregation event is sent. Sending only the observation event
		// does not make it true.
		boolean result = false;
		// methodName is not declared in this class, so it is shared object state. It is set on
		// each call so that log records name this method.
		methodName = "confirmDamage";
		theLogger.entering(clsName, methodName, caseURN);

		/*
		 * Look up the caseURN in WAS memory.
		 * *Get all sub unitUrns needed.
		 */
		ArrayList<String> allTags = null;

		/*
		 * Get all unit tags for the given case Urn
		 */
		allTags = getChildren(caseURN, true, false);
		// The FINE check avoids building the string of every tag when fine logging is off.
		if(allTags != null && theLogger.isLoggable(Level.FINE)){
			theLogger.fine("The size of unitsAndCases = "+allTags.size()+" contents ="+allTags.toString());
		}

		// If the case has no units (null or empty), neither event is sent and false is returned.
		if (allTags!=null && allTags.size()>0){
			/*
			 * Observe event Generate ObjectEvent .
			 */
			Map<String, String> metaData = new HashMap<String, String>();
			metaData.put("bizStep", Constants.BusinessSteps.INSPECTING);
			metaData.put("disposition", Constants.Disposition.NON_SELLABLE_DAMAGED);
			metaData.put("readPoint", this.location);
			metaData.put("eventTimeZoneOffset",this.timeZoneOffset);
			if (this.businessLocation != null) {
				metaData.put("bizLocation", this.businessLocation);
			} else {
				theLogger.warning("Business location information missing from WAS resource environment");
			}
			observe(allTags, metaData);

			/*
			 * Disaggregate event Generate DisaggregationEvent
			 */
			allTags.clear();

			// allTags was cleared after observe and is reused as the pallet and case pair for the
			// disaggregation event.
			String palletURN = null;
			//Get the parent Urn to disaggregate the case from
			palletURN = getParent(caseURN,false);

			// If the case has no parent, the observation event has already been sent, but there is
			// no disaggregation and false is returned.
			if(palletURN!=null){
				allTags.add(palletURN);
				allTags.add(caseURN);
				// metaData still holds the observation's bizStep, disposition, time zone and
				// bizLocation. These go into the disaggregation event together with PARENTTAG.
				metaData.put("readPoint", this.location);
				metaData.put("PARENTTAG", palletURN);
				disaggregate(allTags, metaData);
				result = true;
			}
		} /*
		 * Case was empty or has no parent: no event is generated and false is returned.
		 */

		theLogger.exiting(clsName, methodName,result);
		return result;
	}

	/**
	 * rebuildPallet_OnPalletTag Rebuilds the pallet by returning a list of the cases on the pallet
	 * for processing and correction.
	 * @param palletUrn : The pallet URN  whose damaged cases need to be rebuilt
	 * @return the list of case URNs on the pallet.
	 * @throws UseCaseException if the tag is not a pallet tag
	 */
	public ArrayList<String> rebuildPallet_OnPalletTag(String palletUrn) throws UseCaseException {
		methodName = "rebuildPallet_OnPalletTag";
		theLogger.entering(clsName, methodName, palletUrn);


		//Check if we have a pallet Urn passed in.
		AbstractUseCase.PACKTYPE packtype = AbstractUseCase.PACKTYPE.UNKNOWN_PACKAGE;
		/*
		 * Get package type from tag
		 */
		packtype = getPackType(palletUrn);
		// Any other pack type, including UNKNOWN_PACKAGE, is rejected before the pallet's children
		// are looked up.
		if (packtype != AbstractUseCase.PACKTYPE.PALLET){
			errorMessage = "This method only accepts pallet tags!. The tag sent " +palletUrn
			+" is not a Pallet";
			throw new UseCaseException(errorMessage);
		}

		/*
		 * Get all children of the pallet but include only Case URNs
		 */
		return getChildren(palletUrn,false,false);
	}

	/**
	 * rebuildPallet_OnConfirm. This method moves the new cases from their old parent and does an aggregation
	 * onto the pallet. It then takes the Damaged Cases and triggers an Observation and Disaggregation 
	 * event on them.
	 * @param palletUrn : The Pallet tag
	 * @param damagedCases : A list of the cases that are damaged on the pallet.
	 * @param newCases : The list of cases added to this pallet to rebuild it.
	 * @return boolean is the operation is performed successfully.
	 * @throws UseCaseException 
	 */
	public boolean rebuildPallet_OnConfirm(String palletUrn, ArrayList<String> damagedCases, ArrayList<String> newCases) throws UseCaseException {
		boolean result = false;
		methodName = "rebuildPallet_OnConfirm";
		theLogger.entering(clsName, methodName,new Object[] { palletUrn, damagedCases, newCases});
		//If we have damaged cases, process the damaged cases and disaggregation these guys.
		Map<String, String> metaData = new HashMap<String, String>();
		// A null or empty damaged list skips straight to the new cases.
		if(damagedCases!=null && damagedCases.size()>0){
			for (int i=0; i<damagedCases.size();i++){

				/*
				 * Look up the caseURN in WAS memory.
				 * *Get all sub unitUrns needed.
				 */
				ArrayList<String> allTags = null;

				/*
				 * Get all unit tags for the given case Urn
				 */
				allTags = getChildren(damagedCases.get(i), true, false);

				// A damaged case with no units is skipped entirely: no observation, no
				// disaggregation, and result is not set.
				if (allTags!=null && allTags.size()>0){
					/*
					 * Observe event Generate ObjectVvent
					 */
					metaData.put("bizStep", Constants.BusinessSteps.INSPECTING);
					metaData.put("disposition", Constants.Disposition.NON_SELLABLE_DAMAGED);
					metaData.put("readPoint", this.location);
					metaData.put("eventTimeZoneOffset",this.timeZoneOffset);
					if (this.businessLocation != null) {
						metaData.put("bizLocation", this.businessLocation);
					} else {
						theLogger.warning("Business location information missing from WAS resource environment");
					}
					observe(allTags, metaData);

					/*
					 * Disaggregate event Generate DisaggregationEvent
					 */
					allTags.clear();

					allTags.add(palletUrn);
					allTags.add(damagedCases.get(i));
					metaData.put("PARENTTAG", palletUrn);
					disaggregate(allTags, metaData);
					result = true;
				}
			}
		}

		//For the new cases Urn, add them to the palletUrn cases by doing and AggregationEVent and generate an ObservationEvent
		if(newCases!=null && newCases.size()>0){

			for(int j=0; j<newCases.size();j++){
				/*
				 * First get the cases current parent and disaggregate
				 */
				String oldParent = null;
				oldParent = getParent(newCases.get(j), false);
				ArrayList<String> tagList = new ArrayList<String>();
				// A new case with no current parent only logs a warning. It is still aggregated
				// onto the pallet below.
				if(oldParent!=null){
					tagList.add(oldParent);
					tagList.add(newCases.get(j));
					// This disaggregation uses metaData as the damaged-case loop left it, with the
					// old parent as PARENTTAG.
					metaData.put("PARENTTAG", oldParent);
					disaggregate(tagList, metaData);
				}else{
					errorMessage = "No parent found for case URN " +newCases.get(j);
					theLogger.logp(Level.WARNING, clsName, methodName, errorMessage);
				}


				tagList.clear();
				//Aggregation event Generate the Aggregation EVent
				tagList.add(palletUrn);
				tagList.add(newCases.get(j));

				// Cleared so that the damaged disposition, time zone and bizLocation do not carry
				// into the aggregation event. That event gets only these four keys.
				metaData.clear();
				metaData.put("bizStep", Constants.BusinessSteps.INSPECTING);
				metaData.put("disposition", Constants.Disposition.IN_PROGRESS);
				metaData.put("readPoint", this.location);
				metaData.put("PARENTTAG", palletUrn);

				/*
				 * Do the AggregationEvent
				 */
				aggregate(tagList, metaData);

				/*
				 * Observe event Generate ObservationEvent
				 */
				//get all unit tags for this case
				ArrayList<String> unitsAndCase = null;
				unitsAndCase = getChildren(newCases.get(j),true, false);

				// Throws after this case's aggregation event has already been sent. Events from
				// earlier cases are not undone. A non-null empty list passes this check.
				if (unitsAndCase==null){
					errorMessage = "No children found for case URN " +newCases.get(j) + " Unable to " +
					"do a Observe for the Damaged Rebuild Case Scenario where new cases were added.";
					throw new UseCaseException(errorMessage);
				}
				metaData.clear();
				metaData.put("bizStep", Constants.BusinessSteps.INSPECTING);
				metaData.put("disposition", Constants.Disposition.IN_PROGRESS);
				metaData.put("readPoint", this.location);
				metaData.put("eventTimeZoneOffset",this.timeZoneOffset);
				if (this.businessLocation != null) {
					metaData.put("bizLocation", this.businessLocation);
				} else {
					theLogger.warning("Business location information missing from WAS resource environment");
				}
				observe(unitsAndCase, metaData);

				// True once any new case gets this far, or once any damaged case was
				// disaggregated.
				result = true;
			}
		}


		return result;
	}
}
