/*
 * Records damaged pharmaceutical items through a Struts screen flow that has two paths. On the
 * first path, scanned items are each confirmed as damaged with the backend. On the second, a
 * pallet is rebuilt: its surviving cases are scanned, and the backend's cases that were not
 * scanned are confirmed as damaged. execute checks the role, dispatches on the form's command, and
 * maps each process method's null, REDISPLAY or forward name to a screen forward. State between
 * requests lives in the session: scanned barcodes, the pallet's backend case list, then the
 * computed damaged list. A rebuild needs GotPallet, then Done on the rebuild case screen, then
 * Confirm on the rebuild confirm screen.
 */
package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.usecases.Damaged;
import com.ibm.trackntrace.usecases.UseCaseException;
import com.ibm.trackntrace.usecases.data.PharmaUnitInfo;
import com.ibm.trackntrace.utils.BarcodeUtils;
import com.ibm.trackntrace.utils.Constants;
import com.ibm.trackntrace.utils.RoleDefs;
import com.ibm.trackntrace.utils.RoleValidation;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles screen objects and events for Damaged Screen
 * 
 */
public class DamagedAction extends BXActionBase {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor 0000-000 Sample Product "
            + "(c) Copyright Example Vendor Corp. 2009  All rights reserved. US Government "
            + "Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with Example Vendor Corp.";

    /**
     * Forward names that execute passes to mapping.findForward; MAIN_MENU is chosen when the role
     * check fails and on the Cancel and MainMenu commands.
     */
    private static final String MAIN_MENU = "GotoMainMenu";

    private static final String GET_ITEM_PAGE = "DamagedScanItem";

    private static final String GET_CONFIRM_PAGE = "DamagedConfirmCases";

    private static final String GET_REBUILD_CONFIRM_PAGE =
        "DamagedRebuildConfirmCases";

    private static final String GET_PALLET_PAGE =
        "DamagedRebuildScanPallet";

    private static final String GET_CASE_PAGE =
        "DamagedRebuildScanCase";

    /**
     * Session key of the barcode-to-PharmaUnitInfo map that collects scanned items across
     * requests; it is passed to createTagDetailsMapInSession and to the add and remove helpers.
     */
    private static final String TAG_DETAILS_MAP = "DamagedTagDetailsMap";
    
    /**
     * Session attribute holding the case URNs the backend reports for the scanned pallet; written
     * by processPalletTag and read by processScanDone on the rebuild case screen.
     */
    private static final String CASE_LIST_FROM_BACKEND = 
        "CaseListFromBackend";
    
    /**
     * Session attribute holding the backend case URNs left after removing every scanned case;
     * written by processScanDone and read by the rebuild branch of Confirm in execute. clearForm
     * removes neither list, so each persists until its next successful write.
     */
    private static final String COMPUTED_DAMAGED_CASE_LIST = 
        "ComputedDamagedCaseList";

    static {
        // Assigns the log field a logger named by Constants.LOG_DAMAGE once, at class load, so
        // every method below logs through it.
        log = Logger.getLogger(Constants.LOG_DAMAGE);
    }

    @Override
    protected String buildDisplayData(FormData formData, ActionErrors errors) {

        String target = null;

        // Fixed sample data
        String[] ndc =
            { "00000-000-00", "11111-111-11", "22222-222-22", "33333-333-33" };

        String[] cas = new String[] { "1", "3", "9", "12" };

        String[] unt = new String[] { "48", "150", "9", "144" };
        
        String[] des =
            { "Drug A 300mg 10 pills", "Drug B 300mg 20 pills",
                "Drug C 300mg 30 pills", "Drug E 300mg 40 pills" };

        // Format data to send back to the JSP for display

        String display =
            "<p><table class=\"scanData\">" + "<tr>"
                + "<th width=70%>NDC</th>" + "<th width=15%>Cases</th>"
                + "<th width=15%>Units </th>" + "</tr>"
                + "<tr>" + "<th colspan=3>Item Description</th>"
                + "</tr>";

        int j = 1;
        for (int i = 0; i < ndc.length; i++) {

            // i & 1 is 0 for even indexes, so items 0 and 2 get the "even" class on both of their
            // rows, while items 1 and 3 get plain rows.
            j = i & 1;

            if (j == 0) {
                display += "<tr class=\"even\">" + "<td>";
            }
            else {
                display += "<tr>" + "<td>";
            }
            display +=
                ndc[i] + "</td>" + "<td>" + cas[i] + "</td>" + "<td>"
                    + unt[i] + "</td>" + "</tr>";

            if (j == 0) {
                display += "<tr class=\"even\">";
            }
            else {
                display += "<tr>";
            }
            display += "<td colspan=3>" + des[i] + "</td>" + "</tr>";

        }

        display += "</td>" + "</tr>" + "</table>";
        formData.setDisplayData(display);
        return target;
    }

    /**
     * Handles one item or case scan: it converts the barcode to a URN, adds it to the session map
     * through the base helper, then refreshes the case count and display. It returns null on
     * success and REDISPLAY when the barcode is null, does not convert, or cannot be added;
     * execute maps both results to the screen that issued the command.
     */
    protected String processTag(Map<String, PharmaUnitInfo> tagDetailsMap,
            FormData formData, ActionErrors errors) {
        String target = null;
        String thisUrn = null;
        String thisTag = null;

        log.entering(this.getClass().getName(), "processTag",
            new Object[] { tagDetailsMap, formData, errors });

        thisTag = formData.getSerialNumber();
        if (thisTag != null) {
            thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, formData);
        }
        else {
            log.warning("Passed in barcode is null!");
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                Constants.NULL_BARCODE, this.getClass().getName()));
            target = REDISPLAY;
        }

        // Runs even when the barcode was null, which sets the case tag to null. A null barcode
        // also leaves thisUrn null, so the check below sets REDISPLAY again.
        formData.setCaseTag(thisTag);

        if (thisUrn == null) {
            log
                .finest("convertBarcodeToEPCpureID returned an null urn for barcode="
                    + thisTag);
            target = REDISPLAY;
        }
        else {
            Damaged damaged =
                new Damaged(formData.getStation(), formData.getBizLocation(),
                    formData.getTimeZoneOffset());

            // On a false result the case count, pallet tag and display are left untouched and
            // REDISPLAY is returned.
            if (addBarCodeDetailsToSession(tagDetailsMap, thisTag, thisUrn,
                TAG_DETAILS_MAP, formData, damaged, true)){
                // Set the case counter from the size of the tag details map
                formData.setCaseCount(tagDetailsMap.size());

                /* Set pallet tags in fd */
                PharmaUnitInfo currentUnit = tagDetailsMap.get(thisTag);
                // The map is looked up by the raw scanned barcode, the same way processConfirm and
                // processScanDone treat its keys.
                if (currentUnit != null) {
                    log.finest("Screen name = " + formData.getScreen());
                    // updating the formData only during scanItem mode.
                    if (formData.getScreen().equals("DamagedScanItem")) {
                        log.finest("setting pallet tag as "
                                + currentUnit.getRootParentURN()
                                + " for unit tag = " + currentUnit.getUnitURN()
                                + " barcode= " + thisTag);
                        // Only the plain item screen takes the pallet tag from the unit's root
                        // parent URN. On any other screen, the pallet tag set from the scanned
                        // pallet barcode is kept.
                        formData.setPalletTag(currentUnit.getRootParentURN());
                    }
                }
                else {
                    log
                        .warning("Unable to set pallet tag, current unit is null in the tag details map for"
                            + "barcode = " + thisTag);
                }

                // Rebuilds the table from every unit in the map, not just this one; its return
                // value, always null, is ignored.
                buildDisplayData(tagDetailsMap, formData, errors);

            }
            else{
                log.fine("addBarCodeDetailsToSession failed! "
                        + "setting display to current screen");

                target = REDISPLAY;
            }
        }

        log.exiting(this.getClass().getName(), "processTag", "target=" + target);
        return target;
    }
    
    
    /**
     * Processes the pallet barcode.
     * 
     * Pallet barcode when scanned for rebuild feature, we would create a 
     * different flow of processing. The call would be forwarded to 
     * the backend to get all the case URNs associated with the pallet URN.
     * 
     * @param tagDetailsMap
     * @param formData
     * @param errors
     * @param request
     * @return
     */
    protected String processPalletTag(Map<String, PharmaUnitInfo> tagDetailsMap,
            FormData formData, ActionErrors errors, HttpServletRequest request) {
        String target = null;
        String thisUrn = null;
        String thisTag = null;

        log.entering(this.getClass().getName(), "processPalletTag",
            new Object[] { tagDetailsMap, formData, errors, request });

        thisTag = formData.getSerialNumber();

        if (thisTag != null) {
            // A non-pallet barcode returns at once with PALLET_EXPECTED, before any form field is
            // touched, and execute then sends the user back to the pallet screen.
            if (!isPalletBarcode(thisTag)) {
                errors
                    .add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                        Constants.PALLET_EXPECTED, this.getClass().getName()));
                target = REDISPLAY;
                return target;
            }
            thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, formData);
        }
        else {
            log.warning("Passed in barcode is null!");
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                Constants.NULL_BARCODE, this.getClass().getName()));

            target = REDISPLAY;

        }
        
        
        // These run even for a null barcode or a failed conversion, so the form's pallet tag and
        // URN can become null; processConfirmRebuildCases later reads getPalletUrn for its backend
        // call.
        formData.setSerialNumber(thisTag);
        formData.setPalletTag(thisTag);
        formData.setPalletUrn(thisUrn);

        if (thisUrn == null) {
            log
                .finest("convertBarcodeToEPCpureID returned an null urn for barcode="
                    + thisTag);
            target = REDISPLAY;
        }
        else {
            ArrayList<String> caseUrnListForPallet = null;
            
            try {
                Damaged damaged = 
                    new Damaged(formData.getStation(), 
                                formData.getBizLocation(),
                                formData.getTimeZoneOffset());
                
                // Asks the backend for the case URNs aggregated under this pallet URN. On
                // UseCaseException the list stays null, so nothing is stored in the session and
                // REDISPLAY sends the user back to the pallet screen.
                caseUrnListForPallet = damaged.rebuildPallet_OnPalletTag(thisUrn);
            } catch (UseCaseException e) {
                log.severe("Caught exception trying to retrieve cases for" +
                		" pallet barcode " + thisTag);
                
                e.printStackTrace();
                
                log.severe("Unable to retrieve case list from backend !" +
                		thisTag);
                
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                    Constants.BACKEND_ERROR, this.getClass().getName()));
                target = REDISPLAY;
            }
            
            if(caseUrnListForPallet != null){
                if(log.isLoggable(Level.FINE)){
                    for (int i = 0; i < caseUrnListForPallet.size(); i++){
                        log.fine("Retreived case urn = "+
                                caseUrnListForPallet.get(i) + 
                                " for pallet barcode " + thisTag + 
                                " pallet urn=" + thisUrn);
                    }
                }
                // An empty list is only logged and is still stored. processScanDone will then
                // reject every scanned case whose barcode converts, as not belonging to the
                // pallet.
                if(caseUrnListForPallet.size() == 0){
                    log.warning("No cases in the pallet barcode " + 
                            thisTag);
                }
                // On success target stays null, which execute turns into the rebuild case-scan
                // screen.
                request.getSession().setAttribute(CASE_LIST_FROM_BACKEND, 
                        caseUrnListForPallet);
            }
        }

        log.exiting(this.getClass().getName(), "processPalletTag", "target="
            + target);
        return target;
    }

    /**
     * Confirms each scanned item with the backend and removes each confirmed barcode from the
     * session map. It stops at the first failure, leaving that barcode and any not yet reached in
     * the map, with an error message in the form. Returns null when all items are confirmed and
     * REDISPLAY otherwise.
     */
    protected String processConfirm(Map<String, PharmaUnitInfo> tagDetailsMap,
        FormData formData, ActionErrors errors) {
        String target = null;

        log.entering(this.getClass().getName(), "processConfirm", formData);

        try {
            Damaged damaged =
                new Damaged(formData.getStation(), formData.getBizLocation(),
                    formData.getTimeZoneOffset());
            /**
             * Iterate through the contents of the map and confirm the damage
             * of each scanned item with the backend.
             */
            Object[] barcodes = tagDetailsMap.keySet().toArray();
            // Retrieve the unitInfo for the passed in barcode
            for (int i = 0; i < barcodes.length; i++) {
                // The loop walks an array copy of the keys, so removing confirmed entries from
                // tagDetailsMap inside it does not disturb the iteration.
                String barcode = (String) barcodes[i];
                PharmaUnitInfo unitInfo = tagDetailsMap.get(barcode);
                // The backend is given the unit's parent URN, not a URN converted from the scanned
                // barcode. A null unitInfo takes the failure branch without any backend call.
                log.finest("Retrieved unitInfo=" + unitInfo
                    + " for barcode " + barcode);
                // Confirm damage with the backend.
                if ((unitInfo != null)
                    && (damaged.confirmDamage(unitInfo.getParentURN()))) {
                    log.fine("Damage confirmed with backend for URN " + barcode);
                    removeBarCodeDetailsFromSession(tagDetailsMap, formData,
                        barcode, TAG_DETAILS_MAP);

                }
                else {
                    log
                        .severe("Unable to confirm damage with backend for barcode = "
                            + barcode);
                    formData
                        .setLastError("Unable to mark cases as damaged. Please report to administrator");
                    target = REDISPLAY;
                    // Stops at the first failure; the setLastError message is the only report,
                    // since nothing is added to errors.
                    break;
                }
            }
        } catch (UseCaseException e) {
            log.severe("Caught use case exception during Sampling. "
                + e.getMessage());
            e.printStackTrace();
            // A UseCaseException at any point also returns REDISPLAY, and barcodes confirmed
            // before it have already been removed from the map.
            target = REDISPLAY;
            formData.setLastError("Serious error occured. Please report to Administrator");
        }

        log.exiting(this.getClass().getName(), "processConfirm", "target="
            + target);
        return target;

    }

    /**
     * Removes the last barcode in the map's key iteration order, then restores the form's case and
     * pallet fields from the entry that is now last. Returns GET_ITEM_PAGE for null arguments or
     * an empty map, and REDISPLAY when removal fails. Otherwise it returns GET_CASE_PAGE when the
     * form counts cases and entries remain, else GET_ITEM_PAGE.
     */
    protected String processUndo(Map<String, PharmaUnitInfo> tagDetailsMap,
        FormData formData, ActionErrors errors) {
        String target = GET_ITEM_PAGE;

        String lastBarcode = null;

        log.entering(this.getClass().getName(), "processUndo", new Object[] {
            tagDetailsMap, formData, errors });

        if ((tagDetailsMap == null) || (formData == null)) {
            log
                .severe("Input arguments are not as expected. Null argument(s) passed in");
            return target;
        }

        // An empty map resets the fields and queues NOTHING_TO_UNDO. The key array below is then
        // empty, so the method falls through and returns GET_ITEM_PAGE.
        if (tagDetailsMap.size() == 0) {
            formData.setCaseTag("");
            formData.setPalletTag("");
            formData.setCaseCount(0);

            log.warning("Nothing to undo!");
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                Constants.NOTHING_TO_UNDO, this.getClass().getName()));
        }

        Object[] barcodes = tagDetailsMap.keySet().toArray();

        if (barcodes.length > 0) {
            // "Last" follows whatever iteration order the map returned by
            // createTagDetailsMapInSession provides.
            lastBarcode = (String) barcodes[barcodes.length - 1];

            if (lastBarcode != null) {
                if (!removeBarCodeDetailsFromSession(tagDetailsMap, formData,
                    lastBarcode, TAG_DETAILS_MAP)) {
                    target = REDISPLAY;
                    return target;
                }

                // A fresh key snapshot taken after the removal, used to pick the new last entry.
                Object[] newBarcodeList = tagDetailsMap.keySet().toArray();

                // Attempt to set pallet and case fields. This works fine if
                // they are undoing a bunch of cases, but if there is pallet
                // involved,
                // you may not get it correct.

                if (formData.getCaseCount() > 0) {
                    // At least one case is left.
                    formData.setCaseCount(tagDetailsMap.size());
                    // Example: with keys A, B, C, undo removes C, the count becomes 2 and the case
                    // tag becomes B; on the item screen the pallet tag becomes B's root parent
                    // URN.
                    if (newBarcodeList.length > 0) {
                        String caseTag =
                            (String) newBarcodeList[newBarcodeList.length - 1];
                        formData.setCaseTag(caseTag);

                        PharmaUnitInfo caseTagDetails =
                            tagDetailsMap.get(caseTag);

                        // updating the formData only during scanItem mode.
                        if (formData.getScreen().equalsIgnoreCase(
                            "DamagedScanItem")) {
                            // The pallet tag is recomputed only on the item screen, but on any
                            // screen a remaining entry sends the user to the case-scan screen.
                            formData.setPalletTag(caseTagDetails
                                .getRootParentURN());
                        }
                        // In case when we have atleast one case in
                        // the map beyond this point we are only dealing with
                        // cases.
                        target = GET_CASE_PAGE;
                    }
                    else {
                        // Reached when the form still counted cases but the map is now empty; the
                        // count has just been set to 0, and target keeps its initial
                        // GET_ITEM_PAGE.
                        formData.setPalletTag("");
                        formData.setCaseTag("");
                    }
                }
                else {
                    // When the form's case count is not positive, the count and tags are left as
                    // they are and the item screen is chosen.
                    target = GET_ITEM_PAGE;
                }
                // Refreshes the table from the remaining entries, or sets empty display data when
                // none remain.
                buildDisplayData(tagDetailsMap, formData, errors);
            }

        }

        log.exiting(this.getClass().getName(), "processUndo", "target="
            + target);
        return target;
    }
    
    
    /**
     * Starts the confirm action.
     * 
     * When confirm action is called in RebuildState the damagedCases would
     * be computed and then passed on to the back end to acknowledge it.
     * 
     * @param damagedCaseListURN
     * @param formData
     * @param errors
     * @return target
     */
    protected String processConfirmRebuildCases(ArrayList<String> damagedCaseListURN,
            FormData formData, ActionErrors errors){
        // Returns null after a successful backend call. execute ignores this return and always
        // forwards to the item page after Confirm, so only the queued errors reach the user.
        String target = null;
        
        log.entering(this.getClass().getName(), "processConfirmRebuildCases",
                formData);
        
        // A null list means no computed list is in the session under COMPUTED_DAMAGED_CASE_LIST.
        if(damagedCaseListURN != null) {
            try {
                Damaged damaged =
                    new Damaged(formData.getStation(), formData.getBizLocation(),
                        formData.getTimeZoneOffset());
               
                // Sends the pallet URN stored by processPalletTag together with the computed
                // damaged URNs; the third argument is passed as null.
                damaged.rebuildPallet_OnConfirm(formData.getPalletUrn(), 
                        damagedCaseListURN, null);
            } catch (UseCaseException e) {
                e.printStackTrace();
                
                errors.add(ActionErrors.GLOBAL_MESSAGE, 
                        new ActionError(Constants.CONFIRM_FAILED, 
                        this.getClass().getName()));
                
                target = GET_ITEM_PAGE;
            }
        }
        else {
            errors.add(ActionErrors.GLOBAL_MESSAGE, 
                    new ActionError(Constants.NOTHING_TO_CONFIRM, 
                    this.getClass().getName()));
            
              log.severe("Damaged case List is null!");  
              target = GET_ITEM_PAGE;
        }
        
        
        log.exiting(this.getClass().getName(), "processConfirmRebuildCases",
                "target=" + target);
        return target;
    }

    /**
     * Handles the behavior of Scan Done when there are changes back to backend
     * pending.
     * 
     * @param tagDetailsMap
     * @param formData
     * @param errors
     * @param request
     * @return
     */
    @SuppressWarnings("unchecked")
    protected String processScanDone(
            Map<String, PharmaUnitInfo> tagDetailsMap, FormData formData,
            ActionErrors errors, HttpServletRequest request) {
        String target = null;

        log.entering(this.getClass().getName(), "processScanDone", formData);

        // Only a non-null empty map is rejected here. It reports NO_TAGS_SCANNED and returns to
        // item scanning, whatever the screen.
        if ((tagDetailsMap != null) && (tagDetailsMap.size() == 0)) {
            log.warning("No tags in the " + TAG_DETAILS_MAP);

            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                Constants.NO_TAGS_SCANNED, this.getClass().getName()));
            target = GET_ITEM_PAGE;
            return target;
        }

        log.finest("Screen name=" + formData.getScreen());
        // Only the rebuild case screen computes damaged cases. On any other screen target stays
        // null, which execute turns into a confirm page.
        if (formData.getScreen().equals("DamagedRebuildScanCase")) {
            
           
            ArrayList<String> backendList = 
                (ArrayList<String>) request.getSession().getAttribute(
                    CASE_LIST_FROM_BACKEND);
            // A missing list means no pallet lookup stored one in this session, so the user is
            // sent back to item scanning with SESSION_DATA_ERROR.
            if (backendList == null) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                    Constants.SESSION_DATA_ERROR, this.getClass().getName()));
                return GET_ITEM_PAGE;
            }
            
            // Works on a copy, so the session's backend list stays unchanged and can still be
            // printed in full in the error log below.
            ArrayList<String> computedDamagedCases = 
                new ArrayList<String>(backendList);
            
            
            /**
             *  retrieve the barcodes in tagDetailsMap and compute
             *  the urns and remove them from the backendList.
             */
            Object[] scannedCaseBarcodes = tagDetailsMap.keySet().toArray();
            for (int i = 0; i < scannedCaseBarcodes.length; i++){
                String barcode = (String) scannedCaseBarcodes[i];
                String urn = null;
                
                urn = BarcodeUtils.convertBarcodeToEPCpureID(barcode, 
                    formData);
                
                // Each scanned case URN is removed from the copy, and what remains are the
                // pallet's unscanned cases, taken as damaged. Example: backend A, B, C with A and
                // C scanned leaves B. A barcode whose conversion yields null is skipped. A URN not
                // in the copy, including a second barcode converting to an already removed URN,
                // stops on the case screen with an error.
                if((urn != null) && (!computedDamagedCases.remove(urn))){
                    // If the computedDamagedCases has the urn removed
                    // leaving it empty that's acceptable as well.
                    log.severe("The scanned barcode " + 
                            barcode + " is not part of" +
                            " the backend list of aggregated " +
                            "cases for the pallet " +
                            formData.getPalletTag() + " pallet URN = " +
                            urn + " Valid cases URNs are :" +
                            backendList.toString());
                    
                    formData.setLastError(
                      "The user may not add new cases during damage rebuild !");
                    target = GET_CASE_PAGE;
                    return target;
                }
                
            }
            if(computedDamagedCases.size() > 0){
                // Display the computed list of damaged cases; a failed display falls back to item
                // scanning.
                target = buildDisplayCaseList(computedDamagedCases, formData, errors);
                // Stored even when building the display failed, so the rebuild branch of Confirm
                // can still find it in the session.
                request.getSession().setAttribute(COMPUTED_DAMAGED_CASE_LIST,
                        computedDamagedCases);
                if (target == null) {
                    // A null result from buildDisplayCaseList means the table was built;
                    // GET_ITEM_PAGE from it is passed through unchanged.
                    target = GET_REBUILD_CONFIRM_PAGE;
                }
            }
            else{
                // No damaged cases: report an error and go back to scanItem
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                    Constants.NO_DAMAGED_CASES, this.getClass().getName()));
                
                target = GET_ITEM_PAGE;
            }
        }

        log.exiting(this.getClass().getName(), "processScanDone", "target="
            + target);
        return target;
    }

    /**
     * Resets the form fields and empties the session map of scanned cases. The case lists are left
     * as they are.
     */
    protected void clearForm(Map<String, PharmaUnitInfo> tagDetailsMap, FormData formData) {
        // Empties the scanned-item map passed in. lastError is not among the fields reset, so a
        // message set by processConfirm is still in the form after Confirm clears it.
        tagDetailsMap.clear();
        formData.setTagList(null);
        formData.setSerialNumber(null);
        formData.setDisplayData(null);
        formData.setEpcUrn(null);
        formData.setPalletTag(null);
        formData.setPalletUrn(null);
        formData.setCaseTag(null);
        formData.setCaseUrn(null);
        formData.setUnitTag(null);
        formData.setUnitUrn(null);
        formData.setOrderNumber(null);
        formData.setLastOrderNum(null);
        formData.setCaseCount(0);
        formData.setUnitCount(0);
        formData.setChildCount(0);
        formData.setPalletNum(0);
        formData.setPalletCnt(0);
        formData.setNumTagsScanned(0);
        formData.setNeedTagCounter(false);

    }

    @Override
    protected ActionForward execute(ActionMapping mapping, FormData formData,
            HttpServletRequest request, HttpServletResponse response,
            ActionErrors errors) throws Exception {
        // This empty ActionForward is returned unchanged when no command matches, alongside an
        // UNKNOWN_COMMAND_4 error.
        ActionForward forward = new ActionForward();
        String target = null;

        String screen = formData.getScreen();
        String command = formData.getCommand();

        log.entering(this.getClass().getName(), "execute", formData);

        // Prefix stripping happens before any process method reads the serial number, so every
        // scan path sees the bare barcode.
        formData
            .setSerialNumber(BarcodeUtils.stripBarcodePrefix(formData.getSerialNumber()));

        // Creates the Tag details Map in session
        Map<String, PharmaUnitInfo> tagDetailsMap =
            createTagDetailsMapInSession(request, TAG_DETAILS_MAP);

        log.finest("Command = " + command);

        // A failed role check takes precedence over every command and sends the user to the main
        // menu without running any command.
        if (!RoleValidation.validate(request, RoleDefs.DAMAGED)) {
            // If not a vaild role for this action, force user to main page
            target = MAIN_MENU;
        }
        else if (command.equals("GotItem")) {
            target = processTag(tagDetailsMap, formData, errors);

            // If NULL (no forward) stay with current screen
            if (target == null) {
                target = GET_ITEM_PAGE;
            }
            else
            // if Redisplay, return to current screen with error message
            if (target.equals(REDISPLAY)) {
                target = GET_ITEM_PAGE;
            }
        }
        else if (command.equals("GotPallet")) {
            // processPalletTag only returns null or REDISPLAY, so both outcomes are mapped to a
            // screen here.
            target = processPalletTag(tagDetailsMap, formData, errors, request);
                       
            // If NULL (no forward) move on to case scanning
            if (target == null) {
                target = GET_CASE_PAGE;
            }
            else
            // if Redisplay, return to current screen with error message
            if (target.equals(REDISPLAY)) {
                target = GET_PALLET_PAGE;
            }
        }
        else if (command.equals("GotCase")) {
            // GotCase reuses processTag; unless the form's screen is DamagedScanItem, the pallet
            // tag from the pallet scan is kept.
            target = processTag(tagDetailsMap, formData, errors);
            
            // If NULL (no forward) stay with current screen
            if (target == null) {
                target = GET_CASE_PAGE;
            }
            else
            // if Redisplay, return to current screen with error message
            if (target.equals(REDISPLAY)) {
                target = GET_CASE_PAGE;
            }
        }
        else if (command.equals("Done")) {
            // Non-null results from processScanDone are forwarded as they are; a null result picks
            // a confirm page based on the submitting screen.
            target = processScanDone(tagDetailsMap, formData, errors, request);
            // Move on to confirm page
            if (target == null) {
                // The screen name is matched ignoring case here, unlike the exact match in
                // processScanDone.
                if (screen.equalsIgnoreCase("DamagedRebuildConfirm")){
                    target = GET_REBUILD_CONFIRM_PAGE;
                }
                else {
                    target = GET_CONFIRM_PAGE;
                }
            }
        }
        else if (command.equals("Undo")) {

            // A REDISPLAY from a failed removal is passed to findForward as it is.
            target = processUndo(tagDetailsMap, formData, errors);
            if (target == null) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                    Constants.UNDO_FAILED, this.getClass().getName()));
                target = GET_ITEM_PAGE;
            }
        }
        else if (command.equals("Rebuild")) {
            // Clear the list/form and start the rebuild with the pallet scan
            clearForm(tagDetailsMap, formData);

            // Session case lists from an earlier rebuild are not cleared; the next successful
            // pallet scan replaces the backend list.
            target = GET_PALLET_PAGE;
        }
        else if (command.equals("Confirm")) {
           // The screen name decides the path; the rebuild path reads the computed list that
           // processScanDone stored in the session.
           if (screen.equalsIgnoreCase("DamagedRebuildConfirm")) {
                ArrayList<String> computedDamagedCasesList =
                    (ArrayList<String>) request.getSession().getAttribute(
                        COMPUTED_DAMAGED_CASE_LIST);

                // The rebuild result is discarded, though any errors it queued are still shown.
                processConfirmRebuildCases(computedDamagedCasesList,
                    formData, errors);
            }
            else {
                target = processConfirm(tagDetailsMap, formData, errors);
            }
            // The form and scanned map are cleared and the item screen is chosen, whatever either
            // confirm returned, so a REDISPLAY from processConfirm is overridden. A failure then
            // surfaces only through lastError or queued errors.
            clearForm(tagDetailsMap, formData);
            target = GET_ITEM_PAGE;
        }
        else if (command.equals("Cancel")) {
            // Cancel discards the scanned items without contacting the backend.
            clearForm(tagDetailsMap, formData);
            target = MAIN_MENU;
        }
        else if (command.equals("MainMenu")) {
            target = MAIN_MENU;
        }

        // Unknown command: no target, report an error.
        if (target != null) {
            // The form is placed in request scope so the target page renders the fields and
            // display table set above.
            forward = mapping.findForward(target);

            // Refresh display with error and current form data
            request.setAttribute(Constants.FORM_DATA_ATTR, formData);

        }
        else {
            // Reached only when the command matched no branch, so target stayed null.
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(
                Constants.UNKNOWN_COMMAND_4, request.getRequestURI(),
                screen, command, this.getClass().getName()));
        }

        log.exiting(this.getClass().getName(), "execute", "target=" + target
            + "; forward=" + forward);
        return forward;
    }

    /**
     * Renders a pair of rows for each unit in the map, NDC then product name, in the map's value
     * order; both rows of a unit share the same parity style. An empty map gives empty display
     * data. Always returns null.
     */
    protected String buildDisplayData(Map<String, PharmaUnitInfo> map,
            FormData formData, ActionErrors errors) {
        log.entering(this.getClass().getName(), "buildDisplayData", new Object[] {
            map, formData, errors });
        String target = null;
        ArrayList<String> ndc = new ArrayList<String>();
        ArrayList<String> des = new ArrayList<String>();

        // Values are copied to an array once, so the NDC and description lists line up by index
        // with the render loop below.
        Object[] unitInfoArray = map.values().toArray();
        if (unitInfoArray.length != 0) {

            for (int i = 0; i < unitInfoArray.length; i++) {
                PharmaUnitInfo unit = (PharmaUnitInfo) unitInfoArray[i];
                ndc.add(unit.getNDC());
                des.add(unit.getProductName());
            }

            // Format data to send back to the JSP for display
            String display =
                "<p><table class=\"scanData\">"+
                "<tr>"+
                "<th width=70%>NDC</th>"+    
                 "</tr>"+
                 "<tr>" + 
                 "<th colspan=3>Item Description</th>"+
                 "</tr>"; 
            int j = 1;
            for (int i = 0; i < unitInfoArray.length; i++) {
                // Example: units at indexes 0, 1 and 2 render as even, plain and even, each style
                // applied to both rows of the unit.
                j = i & 1;
                if (j == 0) {
                    display += "<tr class=\"even\">" + "<td>";
                }
                else {
                    display += "<tr>" + "<td>";
                }
                display += ndc.get(i) + "</td>"
                               + "</tr>";

                if (j == 0) {
                    display += "<tr class=\"even\">";
                }
                else {
                    display += "<tr>";
                }
                display += "<td colspan=3>" + des.get(i) 
                                   + "</td>"
                                   + "</tr>";


            }

            display+=  "</td>"+
            "</tr>" + 
            "</table>";

            formData.setDisplayData(display);

        }
        else {
            log
            .warning("TagDetailsMap is empty! Setting form unit information display data to null");
            // The display is set to an empty string, not null as the log message says.
            formData.setDisplayData("");
        }
        log.exiting(this.getClass().getName(), "buildDisplayData", target);
        return target;
    }
    
    /**
     * This method is used to display the computed damaged case list that
     * is part of the damage rebuild.
     * 
     * @param caseURNs
     * @param formData
     * @param errors
     * @return target
     */
    protected String buildDisplayCaseList(ArrayList<String> caseURNs,
            FormData formData, ActionErrors errors){
        
        log.entering(this.getClass().getName(), "buildDisplayCaseList", 
                new Object[] { caseURNs, formData, errors });
        
        String target = null;
        Damaged damaged = null;
        
        try {
            // One use case instance serves every per-URN lookup in the loop below.
            damaged = 
                new Damaged(formData.getStation(), 
                                formData.getBizLocation(),
                                formData.getTimeZoneOffset());
            
            if (caseURNs != null && caseURNs.size() != 0){
                String display =
                    "<p><table class=\"scanData\">"+
                    "<tr>"+
                    "<th width=70%>Damaged Case URN</th>"+ 
                    "<th width=70%>NDC</th>"+ 
                    "</tr>";
                
                int j = 1;
                for (int i = 0; i < caseURNs.size(); i++) {
                    j = i & 1;
                    if (j == 0) {
                        display += "<tr class=\"even\">" + "<td>";
                    }
                    else {
                        display += "<tr>" + "<td>";
                    }
                    // Each case costs one backend getItemInfo call for its NDC, so the number of
                    // calls equals the list length; the URN and the NDC go in separate rows.
                    display = display + caseURNs.get(i)
                                + "</td>"
                                + "</tr>"
                                + "<tr>"
                                + "<td>"
                                + damaged.getItemInfo(caseURNs.get(i)).getNDC()
                                + "</td>"
                                + "</tr>";
                    
                    if (j == 0) {
                        display += "<tr class=\"even\">";
                    }
                    else {
                        display += "<tr>";
                    }
                }
                
                display+=  "</td>"+
                "</tr>" + 
                "</table>";

                // The form's display is set only after every lookup succeeds, so after a
                // UseCaseException the previous display data stays in place.
                formData.setDisplayData(display);
            }
            else{
                log
                .warning("CaseBarcodesList is empty! Setting " +
                		"form unit information display data to null");
                // A null or empty list gives an empty display and still returns null;
                // processScanDone calls this only with a non-empty list.
                formData.setDisplayData(""); 
            }
        } catch (UseCaseException e) {
            e.printStackTrace();
            
            errors.add(ActionErrors.GLOBAL_MESSAGE, 
                    new ActionError(Constants.DISPLAY_ERROR, 
                    this.getClass().getName()));
            
            // GET_ITEM_PAGE makes processScanDone leave the rebuild flow, although it still stores
            // the computed list in the session.
            target = GET_ITEM_PAGE;
        }
        log.exiting(this.getClass().getName(), "buildDisplayCaseList", 
                target);
        return target;
    }
}
