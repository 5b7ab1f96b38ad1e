package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.usecases.Sampling;
import com.ibm.trackntrace.usecases.UseCaseException;
import com.ibm.trackntrace.usecases.data.PharmaUnitInfo;
import com.ibm.trackntrace.utils.BarcodeUtils;
import com.ibm.trackntrace.utils.Constants;
import com.ibm.trackntrace.utils.RoleDefs;
import com.ibm.trackntrace.utils.RoleValidation;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the sampling screens. Scanned tags collect in a session map under TAG_DETAILS_MAP until
 * Done confirms them. Undo drops one tag and Cancel drops them all.
 */
public class SamplesAction extends BXActionBase {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme " +
	"5724-Y62 WebSphere Sensor Events " +
	"(c) Copyright Acme Corp. 2009  All rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with Acme Corp.";

	private static final String MAIN_MENU = "GotoMainMenu";
	private static final String SAMPLES_MENU = "SamplesMenu";
	private static final String GET_CASE_PAGE = "SamplesScanCase";
	private static final String GET_UNIT_PAGE = "SamplesScanUnit";
	private static final String TAG_DETAILS_MAP = "SamplingTagDetailsMap";

	static {
		log = Logger.getLogger(Constants.LOG_SAMPLES);
	}

	/*
	 * processTag(...) - processes a barcode scanned on the sample screen.
	 * This method pulls the barcode off the formData and passes it into the 
	 * addBarCodeDetailsToSession, which passes it to the Sampling use case to
	 * get the associated pharma unit info.  The returned pharma data is stored
	 * in a map within the session scope so that the list can be undone or
	 * reviewed prior to confirmation.
	 * 
	 * @param FormData formData
	 * @param ActionErrors errors
	 * @return - String target
	 */
	protected String processTag(
			Map<String, PharmaUnitInfo> tagDetailsMap,
			FormData formData,
			ActionErrors errors) {

		String target = null;
		String thisUrn = null;
		String thisTag = null;

		log.entering(this.getClass().getName(), "processTag", formData);

		// get the barcode tag...
		thisTag = formData.getSerialNumber();

		// A null barcode leaves thisUrn null, so after the error is recorded the method returns
		// Redisplay at the URN check below.
		if (thisTag != null) {
			// convert the barcode to the pure EPC identity...
			thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, formData);

		} else {
			log.warning("Passed in barcode is null!");
			errors.add(ActionErrors.GLOBAL_MESSAGE,
					new ActionError(
							Constants.NULL_BARCODE,
							this.getClass().getName()));

			target = REDISPLAY;
		}

		// Both the case tag and the unit tag get the scanned barcode whichever screen sent it, and
		// this happens even when the barcode is null.
		formData.setCaseTag(thisTag);
		formData.setUnitTag(thisTag);
		/*
		 * if anything goes wrong just stay on the same screen
		 */
		if (thisUrn == null) {
			log.finest("convertBarcodeToEPCpureID returned an null urn for barcode=" + thisTag);
			target = REDISPLAY;
			return target;
		}

		/*
		 *  add the data associated with this tag to the sessions data for this sampling
		 */
		if (addBarCodeDetailsToSession(
				tagDetailsMap,
				thisTag,
				thisUrn,
				TAG_DETAILS_MAP,
				formData,
				new Sampling(formData.getStation(),formData.getBizLocation(),formData.getTimeZoneOffset()),
				false)) {

			log.finest("Size of SamplingTagDetailsMap is " + tagDetailsMap.size());

			// Both counts get the same map size, and processUndo and execute later read these
			// counts to choose between the case and unit pages.
			formData.setCaseCount(tagDetailsMap.size());
			formData.setUnitCount(tagDetailsMap.size());

			// Populate formData with data from pharma units stored in the session 
			buildDisplayData(tagDetailsMap,formData,errors);

		} else {
			log.fine("addBarCodeDetailsToSession failed! setting display to current screen");
			target = REDISPLAY;
		}

		log.exiting(this.getClass().getName(), "processTag", "target=" + target);
		return target;
	}

	/*
	 * processScanDone(...) 
	 * For each barcode read into the session, call the Sampling use case
	 * confirmSampling to confirm that these units have been sampled.
	 * If this is successful then remove the tag from the map in the session.
	 * If any of the tags fail to be confirmed then stay on the same page.
	 * 
	 * @param FormData
	 * @param ActionErrors
	 * @return - String target
	 */
	protected String processScanDone(Map<String, PharmaUnitInfo> tagDetailsMap, FormData formData,
			ActionErrors errors) {

		String target = null;


		log.entering(this.getClass().getName(), "processScanDone", new Object[] {tagDetailsMap,formData,errors});

		try {
			// instantiate the confirm sampling use case...
			Sampling sampling = new Sampling(formData.getStation(),formData.getBizLocation(),formData.getTimeZoneOffset());

			// walk through the map retrieved from the session...
			Object[] barcodes = tagDetailsMap.keySet().toArray();

			// The keys are copied to an array first because confirmed tags are removed from the
			// map inside the loop, so the loop runs over this copy rather than the map itself.
			log.finest("Number of tags to be sampled = " + barcodes.length);

			// loop through all the urns
			for (int i = 0; i < barcodes.length; i++) {
				String barcode = (String)barcodes[i];
				log.fine("barcode = " + barcode);
				PharmaUnitInfo unitInfo = tagDetailsMap.get(barcode);
				String sampledURN = null;
				if (unitInfo == null) {
					log.severe("Retreived a null unitInfo object from SamplingTagDetailsMap for barcode = " + barcode);
					errors.add(ActionErrors.GLOBAL_MESSAGE,
							new ActionError(
									Constants.SESSION_DATA_ERROR, this.getClass().getName()));
					// Returns null here, which execute treats as success and forwards to the
					// samples menu. The error added above is still reported, and the remaining
					// tags stay in the map.
					return target;
				} else {				
					log.fine("unitInfo=" + unitInfo.toString());

					/*
					 * If the case count is greater than zero then the user is sampling cases,
					 * else the user is doing unit level sampling.
					 */
					if (formData.getCaseCount() > 0) {
						sampledURN = unitInfo.getUnitURN();
						log.fine("Sampling case " + sampledURN);
					} else {
						sampledURN = unitInfo.getUnitURN();
						log.fine("Sampling unit " + sampledURN);
					}
					// The first failed confirmation stops the loop. Tags confirmed before it have
					// already been removed from the map, while the failed tag and every later one
					// stay in it, so Done can be sent again.
					if (!sampling.confirmSampling(sampledURN)) {
						log.severe("Unable to confirm sampling with backend for URN = " + barcode);
						errors.add(ActionErrors.GLOBAL_MESSAGE,
								new ActionError(
										Constants.CONFIRM_FAILED, this.getClass().getName()));
						target = REDISPLAY;
						break;
					} else {
						log.fine("Sampling confirmed with backend for URN" + barcode);
						removeBarCodeDetailsFromSession(tagDetailsMap, formData, barcode, TAG_DETAILS_MAP);
					}
				}
			}
		} catch (UseCaseException e) {
			log.severe("Caught use case exception during Sampling. " + e.getMessage());
			e.printStackTrace();
			target = REDISPLAY;
			errors.add(ActionErrors.GLOBAL_MESSAGE,
					new ActionError(
							Constants.BACKEND_ERROR, this.getClass().getName()));
		}

		log.exiting(this.getClass().getName(), "processScanDone", "target=" + target);
		return target;

	}

	/**
	 * Removes one tag from the session map and picks the next page. Returns SAMPLES_MENU for null
	 * arguments, an empty map, or when no tags remain afterwards. Returns Redisplay when the
	 * removal fails.
	 */
	protected String processUndo(Map<String, PharmaUnitInfo> tagDetailsMap, FormData formData,
			ActionErrors errors) {

		String target = SAMPLES_MENU;
		String lastBarcode = null;

		log.entering(this.getClass().getName(), "processUndo", formData);

		if (tagDetailsMap == null || formData == null) {

			log.severe("Input arguments are not as expected. Null argument(s) passed in");
			return target;

		} else if (tagDetailsMap.size() == 0) {

			log.warning("Nothing to undo!");
			errors.add(ActionErrors.GLOBAL_MESSAGE,
					new ActionError(
							Constants.NOTHING_TO_UNDO, this.getClass().getName()));

		} else {
			// Pull the last item off the undo stack and then purge it from the map.
			Object[] barcodes = tagDetailsMap.keySet().toArray();

			if (barcodes.length > 0) {
				// Which key counts as last depends on the iteration order of the map returned by
				// createTagDetailsMapInSession. Undo removes whichever tag comes last in that
				// order.
				lastBarcode = (String) barcodes[barcodes.length -1];
				if (lastBarcode != null) {
					// Remove it from the map
					if (!removeBarCodeDetailsFromSession(tagDetailsMap, formData, lastBarcode, TAG_DETAILS_MAP)) {
						target = REDISPLAY;
						return target;						
					} else {

						/*
						 * Determine which page to stay on.
						 */
						Object[] newBarcodeList = tagDetailsMap.keySet().toArray();

						// Case count is checked before unit count. After a scan through
						// processTag both counts hold the same map size. If the map is now empty,
						// target keeps its SAMPLES_MENU default.
						if (formData.getCaseCount() > 0) {
							formData.setCaseCount(tagDetailsMap.size());
							
							if (newBarcodeList.length > 0) {
								formData.setCaseTag((String)newBarcodeList[newBarcodeList.length -1]);
								target = GET_CASE_PAGE;
							}
						} else {
							if (formData.getUnitCount() > 0) {
								formData.setUnitCount(tagDetailsMap.size());
								
								if (newBarcodeList.length > 0) {
									formData.setUnitTag((String)newBarcodeList[newBarcodeList.length -1]);
									target = GET_UNIT_PAGE;
								}

							} else {
								/*
								 * If the map is empty then the list must be empty so set 
								 * the returned page to be the Sampling menu.
								 */
								target = SAMPLES_MENU;
							}
						}
						// refresh the display on the same screen
						buildDisplayData(tagDetailsMap, formData, errors);

					}
				}
			}
		}

		log.exiting(this.getClass().getName(), "processUndo", "target=" + target);
		return target;
	}

	/*
	 * execute
	 * 
	 * Implements the base action execute method.  
	 * 
	 *     Commands from the scan case or unit screens are a tag read, undo, cancel,
	 *     main menu or done (confirm sampling).
	 */
	@Override
	protected ActionForward execute(   ActionMapping mapping,
			FormData formData,
			HttpServletRequest request,
			HttpServletResponse response,
			ActionErrors errors)
	throws Exception {

		ActionForward forward = new ActionForward();
		String target = null;
		String screen = formData.getScreen();
		String command = formData.getCommand();

		log.entering(this.getClass().getName(), "execute", formData);

		// strip any scanner prefix from the barcode
		formData.setSerialNumber(BarcodeUtils.stripBarcodePrefix(formData.getSerialNumber()));

		// Get the tag details map from the session...
		Map<String, PharmaUnitInfo> tagDetailsMap = createTagDetailsMapInSession(request, TAG_DETAILS_MAP);

		// Users without the sampler role go to the main menu whatever command they sent. By this
		// point the barcode prefix has been stripped and the session map fetched.
		if (!RoleValidation.validate(request, RoleDefs.SAMPLER)) {
			target = MAIN_MENU;
		}
		else if (command.equals("GotCase")) {
			// processTag returns null on success and Redisplay on failure, and both lead back to
			// the same scan page.
			target = processTag(tagDetailsMap, formData, errors);
			if (target == null) {
				target = GET_CASE_PAGE;
			} else if (target.equals(REDISPLAY)) {
				target = GET_CASE_PAGE;
			}

		} else if (command.equals("GotUnit")) {
			target = processTag(tagDetailsMap, formData, errors);
			if (target == null) {
				target = GET_UNIT_PAGE;
			} else if (target.equals(REDISPLAY)) {
				target = GET_UNIT_PAGE;
			}			
		} else if (command.equals("Done")) {
			// Done confirms sampling for the scanned tags
			target = processScanDone(tagDetailsMap, formData, errors);
			// Any non-null target here comes from a failed confirmation or a backend error, so a
			// further error.confirm.failed is added. The page shown then depends on which count is
			// set.
			if (target == null) {
				target = SAMPLES_MENU;
			} else {
				errors.add(ActionErrors.GLOBAL_MESSAGE,
						new ActionError(Constants.CONFIRM_FAILED, this.getClass().getName()));
				if (formData.getCaseCount() > 0) {
					target = GET_CASE_PAGE;
				} else if (formData.getUnitCount() > 0) {
					target = GET_UNIT_PAGE;
				} else { 
					target = SAMPLES_MENU;
				}
			}
		} else if (command.equals("Undo")) {
			// A Redisplay from a failed removal sends the user to the samples menu, not back to a
			// scan page.
			target = processUndo(tagDetailsMap, formData, errors);
			if (target == null) {
				formData.setLastError("processUndo failed.");
				errors.add(ActionErrors.GLOBAL_MESSAGE,
						new ActionError(Constants.UNDO_FAILED, this.getClass().getName()));
				target = SAMPLES_MENU;
			} else if (target.equals(REDISPLAY)) {
				target = SAMPLES_MENU;
			}
		} else if (command.equals("Cancel")) {
			/*
			 * For  Cancel just throw away the entire map.
			 */

			log.fine("Clearing the " + TAG_DETAILS_MAP + " . Current size is " + tagDetailsMap.size());

			// Discards every scanned tag without confirming any of them.
			tagDetailsMap.clear();
			target = SAMPLES_MENU;
		} else if (command.equals("MainMenu")) {
			target = MAIN_MENU;
		}

		// A command not handled above leaves target null. No forward is looked up, and the empty
		// ActionForward created at the start is returned along with an unknown-command error.
		if (target != null) {
			forward = mapping.findForward(target);
			request.setAttribute(Constants.FORM_DATA_ATTR, formData);
		}
		else {
			errors.add(  ActionErrors.GLOBAL_MESSAGE,
					new ActionError(
							Constants.UNKNOWN_COMMAND_4,
							request.getRequestURI(),
							screen, command, this.getClass().getName()));
		}

		log.exiting(this.getClass().getName(), "execute", "target=" + target + "; forward=" + forward);
		return forward;
	}

	/**
	 * Renders each unit in the map as two table rows, NDC first and product name second, and
	 * stores the HTML on the form.
	 */
	protected String buildDisplayData(Map<String, PharmaUnitInfo> tagDetailsMap,
			FormData formDataBean,
			ActionErrors errors) {

		log.entering(	this.getClass().getName(),
				"buildDisplayData",
				new Object[] { tagDetailsMap, formDataBean, errors });

		String target = null;

		ArrayList<String> ndc = new ArrayList<String>();
		ArrayList<String> des = new ArrayList<String>();

		// gather up the unit info from the map...
		Object[] unitInfoArray = tagDetailsMap.values().toArray();

		// ndc and des are filled in the same order from one values array, so index i in each list
		// refers to the same unit.
		for (int i = 0; i < unitInfoArray.length; i++){
			PharmaUnitInfo unit = (PharmaUnitInfo)unitInfoArray[i];
			ndc.add(unit.getNDC());
			des.add(unit.getProductName());
		}

		/*
		 * build the HTML that will create the grid for each entry in the map.
		 */
		String display = "";
		display = "<p><table class=\"scanData\">"
			+ "<tr><th width=70%>NDC</th></tr>"
			+ "<tr><th colspan=3>Item Description</th></tr>";
		for (int i = 0; i < unitInfoArray.length; i++) {
			// alternate the row style for even entries
			int k = i & 1;
			if (k == 0)
				display += "<tr class=\"even\"><td>";
			else
				display += "<tr><td>";
			display += ndc.get(i) + "</td></tr>";
			if (k == 0)
				display += "<tr class=\"even\">";
			else
				display += "<tr>";

			display += "<td colspan=3>" + des.get(i) + "</td></tr>";

		}
		display += "</td></tr></table>";
		formDataBean.setDisplayData(display);

		log.exiting(this.getClass().getName(), "buildDisplayData", target);
		// target is never assigned, so this method always returns null.
		return target;

	}

}
