package com.ibm.trackntrace.usecases;

import com.ibm.trackntrace.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Moves cases onto a new pallet by sending, per case, a disaggregation event from its current
 * parent and then an aggregation event to the new pallet. location, businessLocation and
 * timeZoneOffset are inherited fields set by the constructor.
 */
public class SplitPallet extends AbstractUseCase {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	//  static member and methods 'logger' & clsName
	private static Logger theLogger = Logger.getLogger(SplitPallet.class.getName());
	private String clsName = SplitPallet.class.getName();



	public SplitPallet(String locationID, String bizLoc, String tzOffset) {
		location = locationID;
		businessLocation = bizLoc;
		timeZoneOffset = tzOffset;
	}
//	Description:	The confirmSplitPallet method will look up the 
//	current parent or pallet URN of each case URN and disaggregate the case from it.
//	It will then aggregate the case to the new pallet 	
//	RETURN TYPE OF CONFIRMSPLITPALLET
	// boolean. Indicating if at least one case was moved to the new pallet. 


	/* 
	 * Input: the case tag URIs to move and the URN of the new pallet

	 * */
	public boolean confirmSplitPallet(ArrayList <String> urns, String newPallet) throws UseCaseException
	{
		methodName = "confirmSplitPallet";
		boolean success = false;

		theLogger.entering(clsName, methodName, new Object[] { urns == null ? null : urns.toArray(), newPallet });

		// A null list or null pallet returns false before any event is sent; an empty list also
		// ends with false.
		if(urns == null || newPallet == null)
			return success;


		//Loop through the found RFID tags
		for(int i = 0; i < urns.size(); i++)
		{
			
			String caseTag = urns.get(i);
			// Determine the parent of the current case in the list
			String oldPallet = getParent(caseTag, true);

			// A case with no parent is only logged and skipped, so the result is true as soon as
			// any one case was moved, whatever happened to the others.
			if(oldPallet != null)
			{ 
				/**
				 * Remove the RFID case from the pallet.
				 */
				ArrayList<String> tagList = new ArrayList<String>();
				// This one map carries the metadata for both events; it is cleared and refilled
				// after disaggregate returns.
				Map<String,String> metaData = new HashMap();
				metaData.put("bizStep", Constants.BusinessSteps.INSPECTING);
				metaData.put("disposition", Constants.Disposition.INACTIVE);
				metaData.put("readPoint", location);
				if(businessLocation != null)
					metaData.put("bizLocation", businessLocation);
				else
					theLogger.warning("Business location information missing from WAS resource environment");
				metaData.put("eventTimeZoneOffset", timeZoneOffset);
				metaData.put("PARENTTAG", oldPallet);
				
				// The parent goes first and the case second; for pallet P and case C the
				// disaggregation list is [P, C].
				tagList.add(oldPallet);
				tagList.add(caseTag);
				/**
				 * Send out the disaggregation event for the RFID case being removed from the pallet.
				 */
				this.disaggregate(tagList, metaData);
				

				// Removing the old parent and appending the new one turns [P, C] into [C, N], so
				// in the aggregation list the pallet comes last.
				tagList.remove(oldPallet);
				tagList.add(newPallet);
				
				/**
				 * Setup the meta data for creating the aggregation of the Case RFID to the new Pallet RFID.
				 */
				metaData.clear();
				metaData.put("bizStep", Constants.BusinessSteps.INSPECTING);
				metaData.put("disposition", Constants.Disposition.IN_PROGRESS);
				metaData.put("readPoint", location);
				metaData.put("eventTimeZoneOffset", timeZoneOffset);
				
				if(businessLocation != null)
					metaData.put("bizLocation", businessLocation);
				metaData.put("PARENTTAG", newPallet);
				this.aggregate(tagList, metaData);
				
			// Set only after both the disaggregation and the aggregation for this case have been
			// sent.
			success = true;
			}
			else 
			{
				theLogger.warning("The URN " + caseTag + " returned a null parent!");
			}
		}

		
		return success;
	}

}
