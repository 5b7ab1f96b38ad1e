package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.usecases.Shipping;
import com.ibm.trackntrace.usecases.UseCaseException;
import com.ibm.trackntrace.usecases.data.CaseInfo;
import com.ibm.trackntrace.usecases.data.PalletInfo;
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

public class ShippingAction extends BXActionBase {

   public final static String COPYRIGHT =
      "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  "+
      "All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure "+
      "restricted by GSA ADP Schedule Contract with IBM Corp.";

   // Struts forwards
   private static final String MAIN_MENU = "GotoMainMenu";

   /**
    * Forward names passed to findForward. They must match the forwards configured for this action.
    */
   private static final String GET_PALLET_PAGE = "ShippingScanPallet";

   private static final String GET_ORDER_PAGE = "ShippingGetOrder";

   // Key for session scoped map of PalletInfo objects
   private static final String PALLET_TAG_DETAILS_MAP = "ShippingTagDetailsMap";

   // Initialize logger for this class
   static {
      // Sets the logger that every method in this action writes to.
      log = Logger.getLogger(Constants.LOG_SHIPPING);
   }

   /**
    * This is a "dummy" method to process a pallet tag. It adds the scanned tag to the tag list
    * of the formData object and rebuilds the display data from that list.
    * @param formData FormData object containing form specific data
    * @param errors Messages if any for display and collection
    * @return target name of the next view to call on
    */
   protected String processPalletTagWithDummyData(FormData formData, ActionErrors errors) {

      String target = null;
      log.entering(this.getClass().getName(), "processPalletTagWithDummyData", formData);

      // Get the current Tag from the form and add to the list in the session FormData object
      String tag = formData.getSerialNumber();
      if (tag != null) {
         // Get the tag list array
         String [] tagList = formData.getTagList();
         // The first scanned tag starts a one-element list.
         if (tagList == null) {
            // No tags in the list yet.
            tagList = new String[1];
            tagList[0] = tag;
         } else if (arrayDoesNotContain(tagList, tag)) {
            // Tag is not a duplicate

            // Copy the old list to a new list of length current length + 1
            String [] newTagList = new String[tagList.length +1];
            // The list grows by a full copy of one more element for each new tag. A duplicate
            // leaves the list unchanged but still becomes the current pallet tag.
            System.arraycopy(tagList, 0, newTagList, 0, tagList.length);
            // Place current tag into last array element
            newTagList[newTagList.length - 1] = tag;
            // Use the new array from this point forward
            tagList = newTagList;
            log.log(Level.INFO, "Tag added to list: " + tag + " len now: " + newTagList.length);
         } else {
            log.log(Level.INFO, "Tag already in list: " + tag);
         }
         formData.setTagList(tagList);
         formData.setPalletTag(tag);
         // The count is the list length, so duplicates do not raise it.
         formData.setNumTagsScanned(tagList.length);

         // Clear the scanned tag from formData
         formData.setSerialNumber("");
      }

      // Build the UI display to inform user what tags have been scanned
      buildDisplayData(formData, errors);

      log.exiting(this.getClass().getName(), "processPalletTagWithDummyData", "target=" + target);
      return target;
   }

   /**
    * Looks up the details of the scanned pallet barcode, stores them in the session map
    * and builds the display data for the user.
    * @param palletTagDetailsMap The session scoped map of PalletInfo objects keyed by barcode
    * @param formData FormData object containing form specific data
    * @param errors Messages if any for display and collection
    * @param request the current request
    * @return target name of the next view to call on
    */
   protected String processPalletTag(Map<String, PalletInfo> palletTagDetailsMap, FormData formData,
                                     ActionErrors errors, HttpServletRequest request) {
      String target = null;
      log.entering(this.getClass().getName(), "processPalletTag", formData);

      // Get the scanned pallet barcode from the form
      String palletBarcode = formData.getSerialNumber();
      String palletUrn = null;
      // On a null barcode, palletUrn stays null, so the block below skips the lookup and records
      // its own error. The target stays "Redisplay", which execute maps to the pallet page.
      if (palletBarcode != null) {
         // Convert Pallet Barcode to PURL
         palletUrn = BarcodeUtils.convertBarcodeToEPCpureID(palletBarcode, formData);
      } else {
         log.warning("Passed in barcode is null!");
         formData.setLastError("Null Barcode scanned in");
         target = REDISPLAY;
      }
      
      try {

            String stationId = formData.getStation();
            Shipping shippingUseCase = null;
            PalletInfo thisPalletInfo = null;
            if (stationId == null) {
               log.severe("No station ID supplied. Using default value HandHeld1");
               formData.setLastError("No station set!");
               // No chance to proceed
               return target;
            } else {
               shippingUseCase = new Shipping(stationId, formData.getBizLocation(), formData.getTimeZoneOffset());
            }
            if (palletUrn != null) {
               thisPalletInfo = shippingUseCase.getPalletDetails(palletUrn);
            } else {
               log.severe("URN is null for pallet barcode " + palletBarcode);
               formData.setLastError("Null URN for scanned barcode");
            }
            if (thisPalletInfo != null) {

               // Store the pallet details under its barcode
               palletTagDetailsMap.put(palletBarcode, thisPalletInfo);

               // Record the scanned pallet in formData
               formData.setPalletTag(palletBarcode);
               formData.setPalletUrn(palletUrn);
               formData.setCaseCount(thisPalletInfo.getCasesPerPallet());
               formData.setUnitCount(thisPalletInfo.getUnitsPerPallet());
               
               // The count is the number of distinct barcodes stored, not the number of scans.
               formData.setNumTagsScanned(palletTagDetailsMap.size());

               // Only when both counts are at least 1 is the first unit of the first case read.
               // The display is rebuilt only if that unit is present, so a pallet that fails this
               // check is stored in the map without refreshing the table.
               if (thisPalletInfo.getCasesPerPallet() >= 1 && thisPalletInfo.getUnitsPerPallet() >= 1) {
                  PharmaUnitInfo thisUnitInfo = thisPalletInfo.getCases().get(0).getUnits().get(0);
                  if(thisUnitInfo != null) {
                      // Append HTML for the NDC, CASES, UNITS and PRODUCT DESCRIPTION to the Display Data String
                     buildDisplayData(palletTagDetailsMap, formData, errors);
                  }   else {
                        formData.setLastError("Unable to display pallet information. Please report to administrator");
                        log.severe("Unit information is null for pallet " + formData.getPalletTag());
                  }
               }
            }
            
         
      } catch (UseCaseException e) {
         e.printStackTrace();
         formData.setLastError("Backend error occured. Please report to Administrator");
      }
      log.exiting(this.getClass().getName(), "processPalletTag", "target=" + target + " formData =" + formData.toString());
      return target;
   }


   /** 
    * Handles a "Confirm shipping" request by passing the user data to a Shipping use case.
    * @param palletTagDetailsMap The map of PalletInfo objects (the contents of the session scope map object)
    * @param formData Form object for this Struts action
    * @param errors A struts ActionErrors object. Any validation errors should be put in here.
    * @return The target view to forward on to. null if no preference.
    */
   protected String processConfirm(Map<String, PalletInfo> palletTagDetailsMap, FormData formData,
                                   ActionErrors errors) {
      
      // Defaults to the order page, including when the map is null or empty.
      String target = GET_ORDER_PAGE;
      
      log.entering(this.getClass().getName(), "processConfirm", formData);

      // Process the tag list
      if(null != palletTagDetailsMap) {
          ArrayList<String> uriList = new ArrayList<String>();

          // Get the PalletInfo objects from the session map
          Object palletInfoArray[] = palletTagDetailsMap.values().toArray();
          // Process the PalletInfo objects (uri)
          for (int i = 0; i < palletInfoArray.length; i++) {
             PalletInfo pInfo = (PalletInfo) palletInfoArray[i];
             uriList.add(pInfo.getPalletURN());
          }
          // With no scanned pallets nothing is sent to the backend and no state is cleared. The
          // method still returns the order page.
          if (uriList.size() >= 1) {
             try {
                Shipping shipping = new Shipping(formData.getStation(), formData.getBizLocation(), formData.getTimeZoneOffset());
                boolean confirmed = shipping.confirmShipping(uriList, formData.getOrderNumber(),
                         formData.getDestinationId());
                if (confirmed) {
                   target = GET_ORDER_PAGE;
                   // Clear the scanned pallet state
                   formData.setSerialNumber("");
                   formData.setNumTagsScanned(0);
                   formData.setPalletTag("");
                   palletTagDetailsMap.clear();
                } else {
                   formData.setLastError("Unable to confirm shipping with backend.");
                   log.severe("Unable to confirm shipping with backend for order "
                            + formData.getOrderNumber() + " to destination = " + formData.getDestinationId());
                   target = GET_PALLET_PAGE;
                }
             } catch (UseCaseException e) {
                e.printStackTrace();
                formData.setLastError("Unable to confirm shipping with backend.");
                // A refusal or an exception sends the user back to the pallet page, with the
                // scanned pallets kept for another Confirm.
                target = GET_PALLET_PAGE;
             }
          }
      }
      
      log.exiting(this.getClass().getName(), "processConfirm", "target=" + target);
      return target;
   }

   /**
    * Processes an order
    *
    * @param formData the form
    * @param errors for any errors we may have
    * @return the status of the form
    */
   protected boolean processOrder(FormData formData, ActionErrors errors) {
      log.entering(this.getClass().getName(), "processOrder", formData);
      // Nothing to do here right now.
      log.exiting(this.getClass().getName(), "processOrder");
      return true;
   }

    /**
    * Process a destination code
    *
    * @param formData the form
    * @param errors for any errors we may have
    * @return the status of the form
    */
   protected boolean processDestination(FormData formData, ActionErrors errors) {
      boolean result = false;
      log.entering(this.getClass().getName(), "processDestination", formData);

      try {
         Shipping shipping = new Shipping(formData.getStation(), formData.getBizLocation(),formData.getTimeZoneOffset());
         // False means the backend did not recognise the destination or could not be reached. The
         // caller treats both as "not found".
         result = shipping.validateDestination(formData.getDestinationId());
      } catch (UseCaseException e) {
         e.printStackTrace();
         formData.setLastError("Unable to validate destionation Id with backend!");
         result = false;
      }

      log.exiting(this.getClass().getName(), "processDestination", "result=" + result);
      return result;
   }

    /**
    * Processes the form that contains order info
    *
    * @param formData the form
    * @param errors for any errors we may have
    * @return the status of the form
    */
   protected String processOrderInfo(FormData formData, ActionErrors errors) {
      String target = null;
      log.entering(this.getClass().getName(), "processOrderInfo", formData);
      // Prefixes are stripped before the emptiness checks, so the checks and the backend see the
      // stripped values.
      formData.setOrderNumber(BarcodeUtils.stripBarcodePrefix(formData.getOrderNumber()));
      formData.setDestinationId(BarcodeUtils.stripBarcodePrefix(formData.getDestinationId()));
      // Get the order number and destination from the form
      String orderNumber = formData.getOrderNumber();
      String destinationId = formData.getDestinationId();

      if ((orderNumber == null) || orderNumber.isEmpty()) {
         formData.setLastError("Order number is required.");
         target = "MISSING_ORDER_NUMBER";
      } else {
         // processOrder always returns true and its result is not used. An order number is
         // accepted as soon as it is non-empty.
         processOrder(formData, errors);
      }

      // Destination is checked only once an order number is present, so the first failing check
      // decides the message and target.
      if (target == null) {
         if ((destinationId == null) || destinationId.isEmpty()) {
            formData.setLastError("Destination is required.");
            // "MISSING_ORDER_NUMBER" and "MISSING_DESTINATION" are not remapped by execute. They
            // must exist as forwards in the action mapping.
            target = "MISSING_DESTINATION";
         } else if (!processDestination(formData, errors)) {
            formData.setLastError("Destination not found in backend");
            target = REDISPLAY;
         }
          
      }
      log.exiting(this.getClass().getName(), "processOrderInfo", "target=" + target);
      return target;
   }

   /**
    * Executes the use case
    * @param actionMapping
    * @param formData the form
    * @param request
    * @param response
    * @param errors for any errors we may have
    * @return the status of the form
    */
   @Override
   protected ActionForward execute(ActionMapping actionMapping, FormData formData, HttpServletRequest request,
                                   HttpServletResponse response, ActionErrors errors) throws Exception {
      ActionForward actionForward=new ActionForward();
      String target = null;
      String screen = formData.getScreen();
      String command = formData.getCommand();
      log.entering(this.getClass().getName(), "execute", formData);

      // Strip the barcode prefix from the scanned serial number
      formData.setSerialNumber(BarcodeUtils.stripBarcodePrefix(formData.getSerialNumber()));

      // Get the tag details map from session scope
      Map<String, PalletInfo> tagDetailsMap = null;
      // The session map is obtained before the role check, so it exists even for requests sent
      // back to the main menu.
      tagDetailsMap = createPalletTagDetailsMapInSession(request, PALLET_TAG_DETAILS_MAP);
      log.finest("Command = " + command + " Screen =" + screen);

      // The role check runs before any command, so a user without the "shipper" role never reaches
      // the handlers.
      if (!RoleValidation.validate(request, RoleDefs.SHIPPER)) {
         target = MAIN_MENU;
      } else if (command.equals("GotOrder")) {
         // from order page (GetOrder.jsp)
         target = this.processOrderInfo(formData, errors);
         // Null means processOrderInfo found no error. Other targets are forward names and are
         // used as they are.
         if (target == null) {
            // got here only when no error messages
            target = GET_PALLET_PAGE;
         } else if (target.equals(REDISPLAY)) {
            target = GET_ORDER_PAGE;
         }
      } else if (command.equals("GotPallet")) {
         // from shipping page (ScanPallet.jsp)
         target = this.processPalletTag(tagDetailsMap, formData, errors, request);
         if (target == null) {
            // got here only when no error messages
            target = GET_PALLET_PAGE;
         } else if (target.equals(REDISPLAY)) {
            target = GET_PALLET_PAGE;
         }
       } else if (command.equals("Confirm")) {
         // from shipping page (ScanPallet.jsp)
         target = this.processConfirm(tagDetailsMap, formData, errors);
         if (target == null) {
            target = GET_PALLET_PAGE;
         }
      } else if (command.equals("Undo")) {
         // from shipping page (ScanPallet.jsp)
         target = this.processUndo(tagDetailsMap, formData, errors);
         if (target == null) {
            target = GET_PALLET_PAGE;
         }
      } else if (command.equals("Cancel")) {
         // Only the scanned pallets are cleared. Order number, destination and other form fields
         // are kept.
         if (tagDetailsMap != null) {
            // just clear out all the session-persisted state variables before the next order
            tagDetailsMap.clear();
         }
         // just redisplay
         target = GET_ORDER_PAGE;
      } else if (command.equals("MainMenu")){
          target = MAIN_MENU;
      }

      // No matching command leaves target null. An unknown-command error is then recorded and the
      // empty ActionForward created at the top is returned.
      if (target != null){
         actionForward = actionMapping.findForward(target);
         request.setAttribute(Constants.FORM_DATA_ATTR, formData);
      } else {
         errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionError(Constants.UNKNOWN_COMMAND_4, request.getRequestURI(), screen, command, this.getClass().getName()));
      }
      log.exiting(this.getClass().getName(), "execute", "target=" + target + "; forward=" + actionForward);
      return actionForward;
   }

   /**
    * Builds the data to display in a table on the UI. Elements are added to a formData object.
    * Details to show:
    * NDC
    * Cases
    * Units
    * Item Description
    *
    * @param tagDetailsMap The session scoped map of PalletInfo objects
    * @param formData FormData object containing form specific data
    * @param errors Messages if any for display and collection
    * @return always null
    */
   protected String buildDisplayData(Map<String, PalletInfo> tagDetailsMap, FormData formData,
                                     ActionErrors errors) {
      log.entering(this.getClass().getName(), "buildDisplayData", new Object[]{tagDetailsMap, formData, errors});

      String target = null;

      ArrayList<String> ndcList = new ArrayList<String>();
      ArrayList<String> descrList = new ArrayList<String>();
      ArrayList<Integer> caseCounts = new ArrayList<Integer>();
      ArrayList<Integer> unitCounts = new ArrayList<Integer>();

      // Get the PalletInfo objects from the map
      Object palletInfoArray[] = tagDetailsMap.values().toArray();
      // An empty map clears the display to an empty string instead of building a table with no
      // rows.
      if (palletInfoArray.length == 0) {
         log.warning("TagDetailsMap is empty! Setting form unit information display data to null");
         formData.setDisplayData("");
         log.exiting(this.getClass().getName(), "buildDisplayData", target);
         return target;
      }

      // for each pallet, get 1 case, then 1 unit from case & put pharma UnitInfo data into string arrays
      for (int i = 0; i < palletInfoArray.length; i++) {
         PalletInfo pi = (PalletInfo) palletInfoArray[i];
         if(pi != null) {
                 ArrayList<CaseInfo> cases = pi.getCases();
                 if (cases != null && cases.size() > 0) {
                        CaseInfo c = cases.get(0);
                        ArrayList<PharmaUnitInfo> units = c.getUnits();
                        if (units != null && units.size() > 0) {
                                PharmaUnitInfo ui = units.get(0);
                                if (ui != null) {
                                        // Append NDC and Product Descr to the lists for table display
                                        ndcList.add(ui.getNDC());
                                        descrList.add(ui.getProductName());
                                }
                        }
                 }
                 // A pallet without a case or unit gets a blank NDC and description, so the lists
                 // stay in step with the pallets.
                 if (ndcList.size() == caseCounts.size()) {
                        ndcList.add("");
                        descrList.add("");
                 }
                 // Add next set of cases / units per pallet info entry to arrayList
                 caseCounts.add(pi.getCasesPerPallet());
                 unitCounts.add(pi.getUnitsPerPallet());
         }
      }

      // Header rows follow the same two-row layout as the data rows below: NDC, cases and units,
      // then the description.
      String display = "<p><table class=\"scanData\"><tr><th width=70%>NDC</th><th width=15%>Cases</th><th width=15%>Units</th></tr>"
               + "<tr><th colspan=3>Item Description</th></tr>";

      // Append HTML for the NDC, CASES, UNITS and PRODUCT DESCRIPTION to the Display Data String,
      // alternating the row style per pallet
      for (int i = 0; i < palletInfoArray.length; i++) {
         // Rows alternate by pallet index. Pallets 0, 2, 4 get the "even" class, so with three
         // pallets the first and third are shaded. Each pallet adds two rows: NDC, cases and
         // units, then the description.
         int mod2 = i % 2;
         if (mod2 == 0) display += "<tr class=\"even\"><td>"; else display += "<tr><td>";
         display += ndcList.get(i);
         display += "</td><td>";
         display += caseCounts.get(i);
         display += "</td><td>";
         display += unitCounts.get(i);
         display += "</td></tr>";

         if (mod2 == 0) display += "<tr class=\"even\">"; else display += "<tr>";
         display += "<td colspan=3>";
         display += descrList.get(i);
         display += "</td></tr>";
      }
      display += "</td></tr>";
      display += "</table>";
      // Set the display string data
      formData.setDisplayData(display);

      log.exiting(this.getClass().getName(), "buildDisplayData", target);
      return target;
   }

   /**
    * Undo function: remove last entry in the tag array
    * @param tagDetailsMap The session scoped map of PalletInfo objects
    * @param formData FormData object containing form specific data
    * @param errors Messages if any for display and collection
    * @return target name of the next view to call on
    */
   protected String processUndo(Map<String, PalletInfo> tagDetailsMap, FormData formData, ActionErrors errors) {
      String target = GET_PALLET_PAGE; // What page to load at the end of execution
      String barCodeToRemove = null;

      log.entering(this.getClass().getName(), "processUndo", formData);

      if ((tagDetailsMap == null) || (formData == null)) {
         log.severe("Input arguments are not as expected. Null argument(s) passed in");
         return target;
      }

      // There needs to be at least one scanned pallet to undo
      if (tagDetailsMap.size() == 0) {
         log.warning("Nothing to undo!");
         formData.setLastError("Nothing to undo!");
      } else {

         // Get the barcodes from the session map
         Object barcodeArray[] = tagDetailsMap.keySet().toArray();

         if (barcodeArray.length > 0) {
            // Save the end of the array
            barCodeToRemove = (String)barcodeArray[barcodeArray.length-1];

            if (barCodeToRemove != null) {

               // Remove barcode and PalletInfo Barcode from session scope objects
               if(!removePalletBarCodeDetailsFromSession(tagDetailsMap, formData, barCodeToRemove, PALLET_TAG_DETAILS_MAP)) {
                   target = REDISPLAY;
                   return target;
               }

               // Re-read the barcodes after the removal
               Object newBarCodeList[] = tagDetailsMap.keySet().toArray();
               // The count is taken after the removal, so undoing the only pallet sets it to 0.
               formData.setNumTagsScanned(tagDetailsMap.size());
               // When pallets remain, the current pallet becomes the one the map now iterates last
               // and the table is rebuilt. When none remain, only the tag fields are cleared.
               if (newBarCodeList.length > 0) {
                  formData.setPalletTag((String)newBarCodeList[newBarCodeList.length - 1]);
                  // Build the UI display to inform user what tags have been scanned so far
                  buildDisplayData(tagDetailsMap, formData, errors);
               } else {
                  // Clear the scanned tag from formData
                  formData.setSerialNumber("");
                  formData.setPalletTag("");
               }
            }
         }
      }
      log.exiting(this.getClass().getName(), "processUndo", "target=" + target);
      return target;
   }


}
