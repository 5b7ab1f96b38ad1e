/*
 * Drives the screens that split scanned cases off a pallet. execute reads the form's command,
 * checks the user's splitter role and hands the command to a handler that returns a forward name,
 * or null for the usual next page, which execute then fills in. A pallet scan stores the pallet
 * tag and URN on the form. Each case scan adds barcode details to a map held in the session, and
 * Undo removes the last key again. Done sends every entry's parent URN and the form's pallet URN
 * to the SplitPallet use case, so the pallet must be scanned before Done.
 */
package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.usecases.SplitPallet;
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
 * Action class for the SplitPallet screens.
 * 
 * 
 */

public class SplitPalletAction extends BXActionBase {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright IBM Corp. 2009  All rights reserved."
			+ " US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	/**
	 * Forward names looked up through mapping.findForward in execute. MAIN_MENU serves Skip,
	 * Cancel and MainMenu, and any user without the splitter role.
	 */
	private static final String MAIN_MENU = "GotoMainMenu";
	private static final String GET_PALLET_PAGE = "SplitPalletScanNewPallet";
	private static final String SCAN_CASE_PAGE = "SplitPalletScanCase";
	private static final String GET_SSC_PAGE = "SplitPalletGetSSCCtag";
	/**
	 * Session key that names the barcode-to-unit-info map. It is passed to the inherited create,
	 * add and remove helpers.
	 */
	private static final String TAG_DETAILS_MAP = "SplitPalletTagDetailsMap";

	static {
		// Runs once when the class loads and points the inherited log field at the split-pallet
		// logger.
		log = Logger.getLogger(Constants.LOG_SPLIT);
	}

	// end constants

	/**
	 * Process a pallet tag.
	 */
	protected String processPalletTag(FormData userForm, ActionErrors errors) {
		String target = null;
		String thisUrn = null;
		String thisTag = null;
		log.entering(this.getClass().getName(), "processPalletTag", new Object[] { userForm, errors });
		thisTag = userForm.getSerialNumber();
		// The serial number already had its prefix stripped by execute. The form's pallet fields
		// are set only when the barcode is non-null and converts to a URN; otherwise REDISPLAY is
		// returned, which execute maps to the pallet scan page.
		if (thisTag != null) {
			// Convert the scanned barcode into a URN
			// and store the pallet tag and URN in the form data
			thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, userForm);
			if (thisUrn == null) {
				log.finest("convertBarcodeToEPCpureID returned an null urn for barcode=" + thisTag);
				target = REDISPLAY;
				return target;
			} else {
				userForm.setPalletTag(thisTag);
				userForm.setPalletUrn(thisUrn);
				target = SCAN_CASE_PAGE;
				log.exiting(this.getClass().getName(), "processPalletTag", target);
				return target;
			}
		} else {
			log.warning("Passed in barcode is null!");
			userForm.setLastError("Null Barcode scanned in");
			target = REDISPLAY;
			return target;
		}
	}

	/**
	 * Handles one case scan. It returns null when the details were added, and REDISPLAY when the
	 * barcode is null, cannot be converted, or the helper cannot add its details.
	 */
	protected String processCaseTag(Map<String, PharmaUnitInfo> tagDetailsMap, FormData userForm, ActionErrors errors) {
		String target = null;
		String thisUrn = null;
		String thisTag = null;
		log.entering(this.getClass().getName(), "processCaseTag", new Object[] { tagDetailsMap, userForm, errors });
		thisTag = userForm.getSerialNumber();
		if (thisTag != null) {
			// Convert the scanned barcode into a URN
			// and set the form data caseCount and caseTag
			thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, userForm);

			if (thisUrn == null) {
				log.finest("convertBarcodeToEPCpureID returned an null urn for barcode=" + thisTag);
				target = REDISPLAY;
				return target;
			}
			// The helper gets a fresh SplitPallet built from the form's station, business location
			// and time zone offset. The case count, current case tag and HTML list are refreshed
			// only when the helper reports success.
			if (addBarCodeDetailsToSession(tagDetailsMap, thisTag, thisUrn, TAG_DETAILS_MAP, userForm,
					new SplitPallet(userForm.getStation(), userForm.getBizLocation(), userForm.getTimeZoneOffset()),
					true)) {
				// The count is read back from the map size, so it reflects the map itself rather
				// than the number of scans made.
				userForm.setCaseCount(tagDetailsMap.size());
				userForm.setCaseTag(thisTag);
				buildDisplayData(tagDetailsMap, userForm, errors);
			} else {
				log.fine("addBarCodeDetailsToSession failed! setting display to current screen");
				userForm.setLastError("Unable to retrieve barcode details from backend!");
				target = REDISPLAY;
			}

		} else {
			log.warning("Passed in barcode is null!");
			userForm.setLastError("Null Barcode scanned in");
			target = REDISPLAY;
			return target;
		}
		log.exiting(this.getClass().getName(), "processCaseTag", "target=" + target);
		return target;
	}

	/**
	 * Process (confirm) the pallet split.
	 */
	protected String processScanDone(Map<String, PharmaUnitInfo> tagDetailsMap, FormData userForm, ActionErrors errors) {
		String target = null;
		log.entering(this.getClass().getName(), "processScanDone", userForm);
		try {
			// Keys are copied into an array before the loop. Each barcode's PharmaUnitInfo
			// supplies its parent URN, so the list holds one URN per map entry, in the map's
			// iteration order.
			Object[] barcodes = tagDetailsMap.keySet().toArray();
			ArrayList<String> caseURNs = new ArrayList<String>();
			String palletURN = userForm.getPalletUrn();
			for (int i = 0; i < barcodes.length; i++) {
				String barcode = (String) barcodes[i];
				PharmaUnitInfo unitInfo = tagDetailsMap.get(barcode);
				log.finest("Retrieved unitInfo=" + unitInfo + " for barcode " + barcode);
				caseURNs.add(unitInfo.getParentURN());
			}

			// With an empty map no use case is called and target stays null, which execute turns
			// into the SSCC tag page.
			if (caseURNs.size() > 0) {
				// Call the use case to split the collected cases off the
				// pallet. Check the return value and set the error
				// message accordingly.
				SplitPallet splitPallet = new SplitPallet(userForm.getStation(), userForm.getBizLocation(),
						userForm.getTimeZoneOffset());
				if (splitPallet.confirmSplitPallet(caseURNs, userForm.getPalletUrn())) {
					log.fine("Pallet split succeeded for pallet URN = " + palletURN + " and childURNs= "
							+ caseURNs.toString());
					// The map is cleared only on success. After a failure the scanned cases stay
					// in place, so the user can retry Done from the case scan page.
					tagDetailsMap.clear();

				} else {
					log.severe("Split pallet failed for for parentURN = " + palletURN + " and childURNs= "
							+ caseURNs.toString());
					userForm.setLastError("Split Pallet Failed! Report to Administrator");
					target = SCAN_CASE_PAGE;
				}
			}
		} catch (UseCaseException e) {
			log.severe("Caught use case exception during Sampling. " + e.getMessage());
			e.printStackTrace();
			// Any UseCaseException ends in REDISPLAY, which execute passes unchanged to
			// findForward for the Done command.
			target = REDISPLAY;
			userForm.setLastError("Serious error occured. Please report to Administrator");
		}
		log.exiting(this.getClass().getName(), "processScanDone", "target=" + target);
		return target;
	}

	/**
	 * Process a clearForm event.
	 */
	protected String clearForm(Map<String, PharmaUnitInfo> tagDetailsMap, FormData userForm, ActionErrors errors) {
		// Resets the scan fields on the form and empties the session map when one is given. The
		// pallet URN is not touched. It returns null, and both callers ignore the result.
		String target = null;
		log.entering(this.getClass().getName(), "clearForm", userForm);
		userForm.setTagList(null);
		userForm.setCaseTag("");
		userForm.setCaseCount(0);
		userForm.setSerialNumber("");
		userForm.setPalletTag("");
		if (tagDetailsMap != null) {
			tagDetailsMap.clear();
		}
		log.exiting(this.getClass().getName(), "clearForm", "target=" + target);
		return target;
	}

	protected String processUndo(Map<String, PharmaUnitInfo> tagDetailsMap, FormData userForm, ActionErrors errors) {
		// Undo returns the case scan page, including when the arguments are null or the map is
		// empty. REDISPLAY is returned only when the removal helper fails.
		String target = SCAN_CASE_PAGE;
		String lastBarcode = null;
		log.entering(this.getClass().getName(), "processUndo", userForm);
		if (tagDetailsMap == null || userForm == null) {
			log.severe("Input arguments are not as expected. Null argument(s) passed in");
			return target;
		}

		if (tagDetailsMap.size() == 0) {
			log.warning("Nothing to undo!");
			userForm.setLastError("Nothing to undo!");
		} else {
			Object[] barcodes = tagDetailsMap.keySet().toArray();
			if (barcodes.length > 0) {
				// The last key in the map's iteration order is taken as the latest scan. With keys
				// [A, B, C], C is removed and the case tag becomes B; with a single key, the tag
				// becomes empty.
				lastBarcode = (String) barcodes[barcodes.length - 1];
				if (lastBarcode != null) {
					if (!removeBarCodeDetailsFromSession(tagDetailsMap, userForm, lastBarcode, TAG_DETAILS_MAP)) {
						target = REDISPLAY;
						return target;
					}
					Object[] newBarcodeList = tagDetailsMap.keySet().toArray();
					userForm.setCaseCount(tagDetailsMap.size());
					if (newBarcodeList.length > 0) {
						userForm.setCaseTag((String) newBarcodeList[newBarcodeList.length - 1]);
					} else {
						userForm.setCaseTag("");
					}
					buildDisplayData(tagDetailsMap, userForm, errors);

				}
			}
		}
		log.exiting(this.getClass().getName(), "processUndo", "target=" + target);
		return target;
	}

	/**
	 * This method is invoked for each request from the client. The concrete
	 * action determines, based on the command the user has entered, what use
	 * cases to invoke, and what page is the next page to be sent to the client.
	 * 
	 * @param mapping
	 *            the struts action mapping for this action
	 * @param userForm
	 *            the info needed by this action from the action form
	 * @param request
	 *            the servlet request from the client
	 * @param response
	 *            the servlet response to return to the client
	 */
	@Override
	protected ActionForward execute(ActionMapping mapping, FormData userForm, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors) throws Exception {
		ActionForward forward = new ActionForward();
		String target = null;
		String screen = userForm.getScreen();
		String command = userForm.getCommand();
		log.entering(this.getClass().getName(), "execute", userForm);
		// Stripping happens before any handler runs, so every handler sees the cleaned serial
		// number.
		userForm.setSerialNumber(BarcodeUtils.stripBarcodePrefix(userForm.getSerialNumber()));
		// The map is obtained from the session helper under TAG_DETAILS_MAP on every request. It
		// is then handed to each handler that reads or changes the scans.
		Map<String, PharmaUnitInfo> tagDetailsMap = createTagDetailsMapInSession(request,
				TAG_DETAILS_MAP);

		System.out.println("Command = " + userForm.getCommand());

		// ensure user has the appropriate role to view this page
		if (!RoleValidation.validate(request, RoleDefs.SPLITTER)) {
			target = MAIN_MENU;
		}
		else if (command.equals("Skip")) {
			target = MAIN_MENU;
			clearForm(tagDetailsMap, userForm, errors);
		} else if (command.equals("GotPallet")) {
			target = processPalletTag(userForm, errors);
			if (target == null) {
				target = SCAN_CASE_PAGE;
			} else if (target.equals(REDISPLAY)) {
				// A failed pallet scan shows the pallet scan page again in place of the generic
				// REDISPLAY forward.
				target = GET_PALLET_PAGE;
			}
		} else if (command.equals("GotCase")) {
			target = processCaseTag(tagDetailsMap, userForm, errors);
			// Success and failure both return to the case scan page. On failure a fallback message
			// is set only when the handler left no last error.
			if (target == null) {
				target = SCAN_CASE_PAGE;
			} else {
				// The reason processCaseTag gave is kept; this is only the fallback.
				if (userForm.getLastError() == null) {
					userForm.setLastError("processCaseTag failed.");
				}
				target = SCAN_CASE_PAGE;
			}
		} else if (command.equals("Done")) {
			target = processScanDone(tagDetailsMap, userForm, errors);
			if (target == null) {
				// A null result from processScanDone covers both a successful split and an empty
				// map; either way the next page is the SSCC tag page.
				target = GET_SSC_PAGE;
			}
		} else if (command.equals("Cancel")) {
			clearForm(tagDetailsMap, userForm, errors);
			target = MAIN_MENU;
		} else if (command.equals("Undo")) {
			target = processUndo(tagDetailsMap, userForm, errors);
			if (target == null) {
				userForm.setLastError("processUndo failed.");
				target = SCAN_CASE_PAGE;
			}
		} else if (command.equals("MainMenu")) {
			target = MAIN_MENU;
		}
		// Set the forward using the target.
		// If target is unknown, add an error to errors.
		if (target != null) {
			forward = mapping.findForward(target);
			request.setAttribute(Constants.FORM_DATA_ATTR, userForm);
		} else {
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(Constants.UNKNOWN_COMMAND_4, request
					.getRequestURI(), screen, command, this.getClass().getName()));
		}
		log.exiting(this.getClass().getName(), "execute", "target=" + target + "; forward=" + forward);
		return forward;
	}

	/**
	 * Builds the HTML case list from the map values, two table rows per unit: one for its NDC and
	 * one for its product name, collected in the same order. It always returns null, and an empty
	 * map sets the display data to an empty string.
	 */
	protected String buildDisplayData(Map<String, PharmaUnitInfo> map, FormData userForm, ActionErrors errors) {
		log.entering(this.getClass().getName(), "buildDisplayData", new Object[] { map, userForm, errors });
		String target = null;
		ArrayList<String> ndc = new ArrayList<String>();
		ArrayList<String> des = new ArrayList<String>();
		Object[] unitInfoArray = map.values().toArray();
		if (unitInfoArray.length != 0) {
			for (int i = 0; i < unitInfoArray.length; i++) {
				PharmaUnitInfo unit = (PharmaUnitInfo) unitInfoArray[i];
				ndc.add(unit.getNDC());
				des.add(unit.getProductName());
			}
			String display = "<p><table class=\"scanData\">" + "<tr><th width=70%>NDC</th></tr>"
					+ "<tr><th colspan=3>Item Description</th></tr>";
			int j = 1;
			for (int i = 0; i < unitInfoArray.length; i++) {
				// Row style follows index parity via i & 1. Indexes 0 and 2 get class even and
				// index 1 stays plain, and both rows of one unit share the same style.
				j = i & 1;
				if (j == 0) {
					display += ("<tr class=\"even\"><td>");
				} else {
					display += ("<tr><td>");
				}

				display += ndc.get(i) + "</td></tr>";

				if (j == 0) {
					display += ("<tr class=\"even\">");
				} else {
					display += ("<tr>");
				}
				display += ("<td colspan=3>" + des.get(i) + "</td></tr>");
			}
			display += "</td></tr></table>";

			userForm.setDisplayData(display);
		} else {
			log.warning("TagDetailsMap is empty! Setting form unit information display data to null");
			userForm.setDisplayData("");
		}
		log.exiting(this.getClass().getName(), "buildDisplayData", target);
		return target;
	}

}
