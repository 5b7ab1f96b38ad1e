/*
 * Drives the recommissioning screens. First a pallet or case barcode is scanned as the parent.
 * Then child cases or units are scanned one at a time into a session map of PharmaUnitInfo keyed
 * by barcode. A Done command sends the parent URN and the collected child URNs to the Recommission
 * use case. execute dispatches on the form's command string and calls the matching process method.
 * It maps that method's result (null for success, REDISPLAY for a retry) to a named forward. The
 * tag map is stored in the session under one token, so the scan, undo, done and cancel paths all
 * read and change the same collection across requests.
 */
package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.usecases.Recommission;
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
 * <p>
 * This action class works in conjunction with the use-case class,
 * com.ibm.trackntrace.usecases.Recommission.
 */
public class RecommissionAction extends BXActionBase {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /** Forward to the main menu */
    private static final String MAIN_MENU = "GotoMainMenu";
    /** Forward to get a pallet barcode */
    private static final String GET_PALLET_PAGE = "RecommissionScanPallet";

    /** Forward to get a case barcode */
    private static final String GET_CASE_PAGE = "RecommissionScanCase";

    /**
     * Screen names compared case-insensitively against formData.getScreen() to tell unit scanning
     * from case scanning; execute also uses them directly as forward names.
     */
    private static final String SCAN_UNITS_FOR_CASE = "UnitsForCase";
    /**
     * Naming the case screen after the pallet it fills lets processTag, processUndo and
     * processScanDone branch on the same two values.
     */
    private static final String SCAN_CASES_FOR_PALLET = "CasesForPallet";
    /** Token for session object which holds details for each tag */
    private static final String TAG_DETAILS_MAP = "RecommissionTagDetailsMap";
    
    /**
     * Forward to the recommissioning menu; execute falls back to it after Done, after Undo and for
     * the RecommissionMenu command.
     */
    private static final String RECOMMISSIONING_MENU = "RecommissionMenu";

    static {
        // Points the log field used throughout this class at the recommission logger when the
        // class is loaded.
        log = Logger.getLogger(Constants.LOG_RECOMMISSION);
    }

    /**
     * Checks that the scanned serial number is a pallet barcode, converts it to an EPC
     * pure-identity URN, and stores both tag and URN as the pallet in the form data. Returns null
     * on success and REDISPLAY on a null barcode, a non-pallet barcode or a failed conversion.
     * execute turns null into the case-scanning screen.
     */
    protected String processPalletTag(FormData formData, ActionErrors errors) {
        String target = null;
        log.entering(this.getClass().getName(), "processPalletTag", formData);

        String thisTag = formData.getSerialNumber();
        String thisUrn = null;
        if (thisTag != null) {
            //check that this is a pallet tag, and not a case tag.
            if (!isPalletBarcode(thisTag)) {
                // A barcode that is not a pallet is rejected before any conversion, so the pallet
                // fields keep their previous values.
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                        Constants.PALLET_EXPECTED, this.getClass().getName()));
                target = REDISPLAY;
                return target;
            }
            thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, formData);
        } else {
            log.warning("Passed in barcode is null!");
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                    Constants.NULL_BARCODE, this.getClass().getName()));
            target = REDISPLAY;
        }
        // Reached both by a null barcode and by a failed conversion, and in either case it returns
        // before the pallet fields are written.
        if (thisUrn == null) {
            log
                    .severe("unable to convert scanned barcode " + thisTag
                            + " to an urn.");
            target = REDISPLAY;
            return target;
        }
        formData.setPalletTag(thisTag);
        formData.setPalletUrn(thisUrn);
        log.exiting(this.getClass().getName(), "processPalletTag", "target="
                + target);
        return target;
    }

    /**
     * Converts the scanned serial number to a URN without any pallet or case type check. Returns
     * null on success, or REDISPLAY when the barcode is null or cannot be converted. The resulting
     * URN is what processScanDone later uses as the parent for unit scanning.
     */
    protected String processCaseTag(FormData formData, ActionErrors errors) {
        String target = null;
        log.entering(this.getClass().getName(), "processCaseTag", formData);

        String thisTag = formData.getSerialNumber();
        String thisUrn = null;
        if (thisTag != null) {
            thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, formData);
            if (thisUrn == null) {
                target = REDISPLAY;
            }
        } else {
            log.warning("Passed in barcode is null!");
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                    Constants.NULL_BARCODE, this.getClass().getName()));
            target = REDISPLAY;
        }
        formData.setCaseTag(thisTag);
        formData.setCaseUrn(thisUrn);
        log.exiting(this.getClass().getName(), "processCaseTag", "target="
                + target);
        return target;
    }

    /**
     * Adds one scanned child barcode to the shared tag map through addBarCodeDetailsToSession.
     * That call receives a new Recommission use case built from the form's station, business
     * location and time-zone offset. On success it sets the unit or case count and the
     * last-scanned tag for the current screen, then rebuilds the HTML listing. Returns null on
     * success and REDISPLAY when the barcode is null, cannot be converted or its details cannot be
     * added.
     */
    protected String processTag(
            Map<String, PharmaUnitInfo> tagDetailsMap, 
            FormData formData, ActionErrors errors) {
        String target = null;
        String thisUrn = null;
        String thisTag = null;
        log.entering(this.getClass().getName(), "processTag", new Object[] { tagDetailsMap, formData, errors });

        thisTag = formData.getSerialNumber();

        if (thisTag != null) {
            thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, formData);
            if (thisUrn == null) {
                log.finest("convertBarcodeToEPCpureID returned an null urn for barcode=" + thisTag);
                target = REDISPLAY;
                return target;
            }
            if (addBarCodeDetailsToSession(tagDetailsMap, thisTag, thisUrn, TAG_DETAILS_MAP, formData,
                    new Recommission(formData.getStation(), formData
                            .getBizLocation(), formData.getTimeZoneOffset()), true)) {
                if (formData.getScreen().equalsIgnoreCase(SCAN_UNITS_FOR_CASE)) {
                    // The count is the map size after the add, so a third scanned barcode gives a
                    // unit count of 3.
                    formData.setUnitCount(tagDetailsMap.size());
                    formData.setUnitTag(thisTag);
                } else if (formData.getScreen().equalsIgnoreCase(SCAN_CASES_FOR_PALLET)) {
                    formData.setCaseCount(tagDetailsMap.size());
                    formData.setCaseTag(thisTag);
                } else {
                    // Returns null here as well, so execute forwards as on success; the display
                    // data is not rebuilt and the problem reaches the user only through lastError.
                    log.severe("Unknown screen name " + formData.getScreen());
                    formData.setLastError("Screen name error. Please report to administrator");
                    return target;
                }
                buildDisplayData(tagDetailsMap, formData, errors);
            } else {
                log
                        .fine("addBarCodeDetailsToSession failed! setting display to current screen");
                formData
                        .setLastError("Unable to retrieve barcode details from backend!");
                target = REDISPLAY;
            }

            log.exiting(this.getClass().getName(), "processTag", "target="
                    + target);
            return target;
        }
        // Reached only when the serial number is null.
        log.warning("Passed in barcode is null!");
        errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                Constants.NULL_BARCODE, this.getClass().getName()));
        target = REDISPLAY;
        return target;
    }

    /**
     * Build the HTML display data listing the NDC and description of every
     * scanned tag and store it in the form data.
     * 
     * @param tagDetailsMap
     *            details of the scanned tags, keyed by barcode
     * @param formData
     *            form data that receives the display data
     * @param errors
     *            action errors
     * @return always null
     */
    protected String buildDisplayData(
            Map<String, PharmaUnitInfo> tagDetailsMap, 
            FormData formData, ActionErrors errors) {
        log.entering(this.getClass().getName(), "buildDisplayData", new Object[] { tagDetailsMap, formData, errors });
        String target = null;
        ArrayList<String> ndc = new ArrayList<String>();
        ArrayList<String> des = new ArrayList<String>();
        // Values are read in the map's iteration order, which also fixes the row order of the
        // table.
        Object[] unitInfoArray = tagDetailsMap.values().toArray();

        if (unitInfoArray.length != 0) {
            for (int i = 0; i < unitInfoArray.length; i++) {
                PharmaUnitInfo unit = (PharmaUnitInfo) unitInfoArray[i];
                ndc.add(unit.getNDC());
                des.add(unit.getProductName());
            }

            // Each item takes two table rows: one holding the NDC and one spanning three columns
            // for the description. Values are concatenated into the HTML as they are.
            String display = "<p><table class=\"scanData\"><tr><th width=70%>NDC</th></tr><tr><th colspan=3>Item Description</th></tr>";
            for (int i = 0; i < unitInfoArray.length; i++) {
                // The low bit alternates the shading per item, e.g. items 0 and 2 get the even
                // class on both their rows while items 1 and 3 get plain rows.
                int k = i & 1;
                if (k == 0) {
                    display += "<tr class=\"even\"><td>";
                } else {
                    display += "<tr><td>";
                }
                display += ndc.get(i) + "</td></tr>";

                if (k == 0) {
                    display += "<tr class=\"even\">";
                } else {
                    display += "<tr>";
                }
                display += "<td colspan=3>" + des.get(i) + "</td></tr>";
            }
            display += "</td></tr></table>";
            formData.setDisplayData(display);
        } else {
            log.warning("TagDetailsMap is empty! Setting form unit information display data to null");
            // An empty map sets the display to an empty string, e.g. after undo removes the last
            // scanned item.
            formData.setDisplayData("");
        }
        log.exiting(this.getClass().getName(), "buildDisplayData", target);
        return target;
    }

    /**
     * Collects one child URN per entry in the tag map and passes them, with the parent URN, to
     * Recommission.confirmRecommission. For unit scanning the children are unit URNs and the
     * parent is the case URN; for case scanning the parent is the pallet URN. The map is cleared
     * only after a successful confirmation, so a failed call keeps the scanned items for another
     * Done. Returns null except after a UseCaseException, when it returns REDISPLAY.
     */
    protected String processScanDone(
            Map<String, PharmaUnitInfo> tagDetailsMap,
            FormData formData, ActionErrors errors) {
        String target = null;
        log.entering(this.getClass().getName(), "processScanDone", formData);
        try {
            Object[] barcodes = tagDetailsMap.keySet().toArray();
            ArrayList<String> childURNs = new ArrayList<String>();
            String parentURN = null;
            for (int i=0; i < barcodes.length; i++ ) {
                String barcode = (String)barcodes[i];
                PharmaUnitInfo unitInfo = tagDetailsMap.get(barcode);
                log.finest("Retrieved unitInfo=" + unitInfo + " for barcode " + barcode);
                if (formData.getScreen().equalsIgnoreCase(SCAN_UNITS_FOR_CASE)) {
                    childURNs.add(unitInfo.getUnitURN());
                    parentURN = formData.getCaseUrn();
                } else if (formData.getScreen().equalsIgnoreCase(SCAN_CASES_FOR_PALLET)) {
                    // Each scanned case contributes its info's parent URN, not its unit URN, as
                    // the child placed under the pallet.
                    childURNs.add(unitInfo.getParentURN());
                    parentURN = formData.getPalletUrn();
                } else {
                    log.severe("Unknown screen name " + formData.getScreen());
                    formData.setLastError("Screen name error. Please report to administrator");
                    return target;   
                }
            }
            // An empty map skips the use-case call entirely and returns null, so Done with nothing
            // scanned simply goes back to the menu.
            if (childURNs != null && childURNs.size() > 0 ) {
                Recommission recommission = new Recommission(formData.getStation(), formData.getBizLocation(), formData.getTimeZoneOffset());
                if (recommission.confirmRecommission(parentURN, childURNs)) {
                    log.fine("Recommission succeeded for parentURN = "
                            + parentURN + " and childURNs= " + childURNs);
                    tagDetailsMap.clear();
                } else {
                    log.severe("Recommission failed for for parentURN = "
                            + parentURN + " and childURNs= " + childURNs.toString());
                    formData.setLastError("Recommission Failed! Report to Administrator");
                }
            }
        } catch (UseCaseException e) {
            log.severe("Caught use case exception during Sampling. "
                    + e.getMessage());
            e.printStackTrace();
            // execute replaces only a null result, so this REDISPLAY is passed to the mapping
            // unchanged as the forward name.
            target = REDISPLAY;
            formData
                    .setLastError("Serious error occured. Please report to Administrator");
        }

        log.exiting(this.getClass().getName(), "processScanDone", "target="
                + target);
        return target;
    }

    /**
     * Strips the barcode prefix and loads or creates the session tag map. It then checks the
     * recommission role before looking at the command; a user without the role goes to the main
     * menu whatever the command. Each branch turns a process method's null result into the next
     * screen and a failure into the page to retry on. A known target is resolved through the
     * mapping, and the form data is stored as a request attribute. An unknown command leaves
     * target null, adds an unknown-command error and returns an empty ActionForward.
     */
    @Override
    protected ActionForward execute(ActionMapping mapping, FormData formData,
            HttpServletRequest request, HttpServletResponse response,
            ActionErrors errors) throws Exception {
        ActionForward forward = new ActionForward();
        String target = null;
        String screen = formData.getScreen();
        String command = formData.getCommand();

        log.entering(this.getClass().getName(), "execute", formData);

        // Strip the barcode prefix bytes from the barcode, if it's present.
        formData.setSerialNumber(BarcodeUtils.stripBarcodePrefix(formData
                .getSerialNumber()));

        // The same map instance is handed to processTag, processUndo and processScanDone, so
        // changes they make persist in the session for later requests.
        Map<String, PharmaUnitInfo> tagDetailsMap = createTagDetailsMapInSession(
                request, TAG_DETAILS_MAP);

        log.finest("Command = " + command);


        if (!RoleValidation.validate(request, RoleDefs.RECOMMISSION)) {
            target = MAIN_MENU;
        } else if (command.equals("GotPallet")) {
            target = processPalletTag(formData, errors);
            if (target == null) {
                // Processed Pallet Tag Successfully. Go to next screen
                target = SCAN_CASES_FOR_PALLET;
            } else if (target.equals(REDISPLAY)) {
                // processPalletTag returns only null or REDISPLAY, so every pallet failure goes
                // back to the pallet scan page.
                target = GET_PALLET_PAGE;
            }
        } else if (command.equals("GotCase")) {
            target = processCaseTag(formData, errors);
            if (target == null) {
                target = SCAN_UNITS_FOR_CASE;
            } else {
                // Any case-tag failure adds a generic process-tag error and returns to the case
                // scan page for another scan.
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                        Constants.PROCESS_TAG_FAILED, this.getClass().getName()));
                target = GET_CASE_PAGE;
            }
        } else if (command.equals("GotUnitsForCase")) {
            target = processTag(tagDetailsMap, formData, errors);
            if (target == null) {
                // Processed Unit Tag Successfully. Stay on the unit scan screen
                target = SCAN_UNITS_FOR_CASE;
            } else {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                        Constants.PROCESS_TAG_FAILED, this.getClass().getName()));
                // A failed unit scan stays on the same screen, so the units already scanned remain
                // and scanning can continue.
                target = SCAN_UNITS_FOR_CASE;
            }
        } else if (command.equals("GotCasesForPallet")) {
            target = processTag(tagDetailsMap, formData, errors);
            if (target == null) {
                target = SCAN_CASES_FOR_PALLET;
            } else {
                formData.setLastError("processTag failed.");
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                        Constants.PROCESS_TAG_FAILED, this.getClass().getName()));

                // As with units, a failed case scan keeps the user on the case scanning screen
                // with the map unchanged.
                target = SCAN_CASES_FOR_PALLET;
            }
        } else if (command.equals("Undo")) {
            target = processUndo(tagDetailsMap, formData, errors);

            if (target == null) {
                formData.setLastError("processUndo failed.");
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                        Constants.UNDO_FAILED, this.getClass().getName()));
                target = RECOMMISSIONING_MENU;
            } else if (target.equals(REDISPLAY)) {
                // REDISPLAY from a failed removal is sent to the recommissioning menu; screen
                // names returned on success are used as forwards directly.
                target = RECOMMISSIONING_MENU;
            }
        } else if (command.equals("Done")) {
            target = processScanDone(tagDetailsMap, formData, errors);
            // Success, an empty map and an unknown screen all return null here and go to the menu.
            if (target == null) {
                target = RECOMMISSIONING_MENU;
            }
        } else if (command.equals("Cancel")) {
            // Cancel discards the scanned items before returning to the main menu, so a later
            // session starts with an empty map.
            if (tagDetailsMap != null) {
                tagDetailsMap.clear();
            }
            target = MAIN_MENU;
        } else if (command.equals("MainMenu")) {
            // go to main menu
            target = MAIN_MENU;
        } else if (command.equals("RecommissionCases")) {
            // go to next page - the pallet scan page
            target = GET_PALLET_PAGE;
        } else if (command.equals("RecommissionUnits")) {
            // go to next page - the case scan page
            target = GET_CASE_PAGE;
        } else if (command.equals("RecommissionMenu")) {
            // go back to the recommissioning menu page
            target = RECOMMISSIONING_MENU;
        } 
        if (target != null) {
            // The form data is stored as a request attribute so the forwarded page can show
            // counts, tags, display data and lastError.
            forward = mapping.findForward(target);
            // save the form data
            request.setAttribute(Constants.FORM_DATA_ATTR, formData);
        } else {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionError(Constants.UNKNOWN_COMMAND_4, request
                            .getRequestURI(), screen, command, this.getClass()
                            .getName()));
        }
        log.exiting(this.getClass().getName(), "execute", "target=" + target
                + "; forward=" + forward);
        return forward;
    }

    /**
     * Removes the last key of the tag map, in its key-set iteration order, through
     * removeBarCodeDetailsFromSession. It then refreshes the count, the last-scanned tag and the
     * HTML listing for the current screen. Returns the current scan screen while items remain.
     * Returns the recommissioning menu when the map becomes empty, is already empty or an argument
     * is null, and REDISPLAY when the removal fails.
     */
    protected String processUndo(
            Map<String, PharmaUnitInfo> tagDetailsMap,
            FormData formData, ActionErrors errors) {
        String target = RECOMMISSIONING_MENU;
        String lastBarcode = null;
        log.entering(this.getClass().getName(), "processUndo", formData);
        if (tagDetailsMap == null || formData == null) {
            log
                    .severe("Input arguments are not as expected. Null argument(s) passed in");
            return target;
        }
        if (tagDetailsMap.size() == 0) {
            log.warning("Nothing to undo!");
            formData.setLastError("Nothing to undo!");
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                    Constants.NOTHING_TO_UNDO, this.getClass().getName()));
        } else {
            // get the keys
            Object[] barcodes = tagDetailsMap.keySet().toArray();
            // Guards the index below: a length of zero would make the last-index lookup out of
            // range.
            if (barcodes.length > 0) {
                // get the last barcode. this is the one we'll undo
                lastBarcode = (String) barcodes[barcodes.length - 1];
                if (lastBarcode != null) {
                    if (!removeBarCodeDetailsFromSession(tagDetailsMap,
                            formData, lastBarcode, TAG_DETAILS_MAP)) {
                        target = REDISPLAY;
                        return target;
                    }
                    // The keys are read again after the removal so that the count and the shown
                    // tag reflect what remains.
                    Object[] newBarcodeList = tagDetailsMap.keySet().toArray();
                    if (formData.getScreen().equalsIgnoreCase(SCAN_CASES_FOR_PALLET)) {
                        // Example: with three cases scanned, undo removes one, sets the case count
                        // to 2 and shows the new last key as the case tag.
                        formData.setCaseCount(tagDetailsMap.size());
                        if (newBarcodeList.length > 0) {
                            // the remaining last barcode is displayed as the last scanned one
                            formData.setCaseTag((String) newBarcodeList[newBarcodeList.length - 1]);
                            target = SCAN_CASES_FOR_PALLET;
                        }
                    } else if (formData.getScreen().equalsIgnoreCase(SCAN_UNITS_FOR_CASE)) {
                        formData.setUnitCount(tagDetailsMap.size());
                        if (newBarcodeList.length > 0) {
                            formData.setUnitTag((String) newBarcodeList[newBarcodeList.length - 1]);
                            target = SCAN_UNITS_FOR_CASE;
                        }
                    } else {
                        // An unrecognised screen still has its item removed and its display
                        // rebuilt, but the user goes back to the menu.
                        target = RECOMMISSIONING_MENU;
                    }

                    // rebuild the display data
                    buildDisplayData(tagDetailsMap, formData, errors);

                }

            }
        }
        log.exiting(this.getClass().getName(), "processUndo", "target="
                + target);
        return target;
    }
}
