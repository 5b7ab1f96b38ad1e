/*
 * Handles the returns workflow for a scanning station as a Struts action: execute reads the
 * command from the form, checks that the user holds the returns role, and dispatches to
 * processTag, processScanDone or processUndo. Scanned barcodes accumulate in a map from barcode to
 * PharmaUnitInfo that lives in the HTTP session, so it persists across requests until a
 * disposition is confirmed or the user cancels. Each helper updates the shared FormData (counts,
 * last tag, error text) and returns either null for success or a target name. execute then maps
 * that result to a forward. buildDisplayData renders the current map contents as an HTML table
 * into the form.
 */
package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.usecases.Returns;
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

public class ReturnsAction extends BXActionBase {

	  public static final String COPYRIGHT =
		    "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	  // Screens that are displayed from here
	  private static final String MAIN_MENU = "GotoMainMenu";
	  private static final String RETURNS_MENU = "ReturnsMenu";
	  private static final String GET_CASE_PAGE = "ReturnsScanCase";
	  private static final String GET_UNIT_PAGE = "ReturnsScanUnit";
	  /**
	   * Session attribute name for the barcode-to-unit map; the same key must be used when
	   * creating, adding to and removing from the map.
	   */
	  private static final String TAG_DETAILS_MAP = "ReturnsTagDetailsMap";
	  /**
	   * Command values sent by the scan pages; processTag also uses UNIT_COMMAND to decide whether
	   * unit or case fields are updated.
	   */
	  private static final String UNIT_COMMAND = "GotUnit";
	  private static final String CASE_COMMAND = "GotCase"; 
	  /**
	   * Screen values compared against formData.getScreen() to choose between parent (case) and
	   * unit URNs and which count to refresh.
	   */
	  private static final String UNIT_SCREEN = "ReturnsUnit";
	  private static final String CASE_SCREEN = "ReturnsCase"; 

	  // Uses the logger inherited from the base action
	  static {
		  log = Logger.getLogger(Constants.LOG_RETURNS);
	  }
	  
	  /**
	   * Converts the scanned serial number to an EPC pure-identity URN, looks up its details
	   * through a Returns use case and stores them in the session map. On success it returns null
	   * after updating the unit or case count and tag, then rebuilding the display table. On a
	   * null barcode, a failed conversion or a failed lookup it returns REDISPLAY, which execute
	   * turns back into the same scan page.
	   */
	  protected String processTag (Map<String, PharmaUnitInfo> tagDetailsMap, FormData formData, ActionErrors errors)
	  {
		  	String target = null;
		  	String thisUrn = null;
		  	String thisTag = null;

		    log.entering(this.getClass().getName(), "processTag", new Object[] { tagDetailsMap, formData, errors});

		    thisTag = formData.getSerialNumber();
		    if (thisTag == null) {
		      log.warning("Passed in barcode is null!");
		      formData.setLastError("Null Barcode scanned in");
		      target = REDISPLAY;
		      return target;
		    }
		    thisUrn = BarcodeUtils.convertBarcodeToEPCpureID(thisTag, formData);
		    
		    // A null URN returns without setting lastError here, so any message comes from the
		    // conversion helper, which is given formData.
		    if (thisUrn == null) {
		      log.finest("convertBarcodeToEPCpureID returned an null urn for barcode="+thisTag);
		      target = REDISPLAY;
		      return target;
		    }
		    if (addBarCodeDetailsToSession(tagDetailsMap, thisTag, thisUrn, TAG_DETAILS_MAP, formData,
		                                   new Returns(formData.getStation(), formData.getBizLocation(), formData.getTimeZoneOffset()),
		                                   true)) {
			    //Add returned tag in approriate field
			    if (formData.getCommand().equals(UNIT_COMMAND)) {
			    	// The count is the whole map size, so after three distinct scans the unit
			    	// count shows 3.
			    	formData.setUnitCount(tagDetailsMap.size());
			    	formData.setUnitTag(thisTag);
			    } else {
			    	formData.setCaseCount(tagDetailsMap.size());
			    	formData.setCaseTag(thisTag);
			    }
		      buildDisplayData(tagDetailsMap, formData, errors);
		    } else {
		      log.fine("addBarCodeDetailsToSession failed! setting display to current screen");
		      formData.setLastError("Unable to retrieve barcode details from backend!");
		      target = REDISPLAY;
		    }
		    log.exiting(this.getClass().getName(), "processTag", "target=" + target);
		    return target;
		  }
	  
	  /**
	   * Collects one URN per map entry and asks the Returns use case to confirm the chosen
	   * disposition for all of them in one call. Returns null both on success and when
	   * confirmation reports false; in the latter case only lastError is set and the map is kept
	   * for a retry. Only a UseCaseException yields REDISPLAY. An empty map skips the backend call
	   * entirely.
	   */
	  protected String processScanDone (Map<String, PharmaUnitInfo> tagDetailsMap, FormData formData, ActionErrors errors)
	  {
		  	String target = null;

		    log.entering(this.getClass().getName(), "processScanDone", formData);
		    try 
		    {
		      Object[] barcodes = tagDetailsMap.keySet().toArray();
		      ArrayList<String> urns = new ArrayList<String>();

		      for (int i = 0 ; i < barcodes.length ; i++)
		      {
		    	String barcode = (String) barcodes[i];
		        PharmaUnitInfo unitInfo = tagDetailsMap.get(barcode);

		        log.finest ("Retrieved unitInfo=" + unitInfo + " for barcode " + barcode);
		        // On the case screen each entry contributes its parent URN, so a whole case is
		        // returned; on any other screen each entry contributes its own unit URN.
		        if (formData.getScreen().equals(CASE_SCREEN))
		        {
		          urns.add(unitInfo.getParentURN());
		        }
		        else
		        {
		          urns.add(unitInfo.getUnitURN());
		        }
		       
		      }

		      if (urns.size() > 0) {
		    	Returns returns = new Returns(formData.getStation(), formData.getBizLocation(), formData.getTimeZoneOffset());
		    	// Any disposition other than "return" (compared ignoring case) falls through to
		    	// the destroy value.
		    	Returns.ReturnsDisposition disp = Returns.ReturnsDisposition.Destory; 
		    	if (formData.getDisposition().equalsIgnoreCase("return"))
		    		disp = Returns.ReturnsDisposition.Return;

		    	if (returns.confirmReturnsDisposition(urns, disp)) {
		          log.fine("returns succeeded URNs = " + urns.toString());
		          // Clearing the session map after a confirmed return starts the next batch empty.
		          tagDetailsMap.clear();
		        } else {
		          log.severe("Returns failed for URNS= "+urns.toString());
		          formData.setLastError("Returns Failed! Report to Administrator");
		        }
		      }
		    } catch (UseCaseException e) {
		      log.severe("Caught use case exception during Sampling. " +
		             e.getMessage());
		      e.printStackTrace();
		      target = REDISPLAY;
		      formData.setLastError("Serious error occured. Please report to Administrator");
		    }

		    log.exiting(this.getClass().getName(), "processScanDone", "target=" + target);
		    return target;
	}
	  
	  /**
	   * Removes the map entry whose key is last in the map's key iteration order, then refreshes
	   * the count and tag for the current screen from the remaining keys. With two case tags A and
	   * B, undo removes B, sets the case count to 1, shows A and returns the case scan page. When
	   * the map becomes empty the tag is blanked and the returns menu is the target. A failed
	   * removal returns REDISPLAY at once, without rebuilding the display.
	   */
	  protected String processUndo (Map<String, PharmaUnitInfo> tagDetailsMap, FormData formData, ActionErrors errors)
	  {
		  	String          target = RETURNS_MENU;
		    String          lastBarcode = null;
		    
		    log.entering(this.getClass().getName(), "processUndo", formData);
		    if ((tagDetailsMap == null) || (formData == null)) {
		        log.severe("Input arguments are not as expected. Null argument(s) passed in");
		        return target;
		    }
		    
		    if (tagDetailsMap.size() == 0) {
		        log.warning("Nothing to undo!");
		        formData.setLastError("Nothing to undo!");
		    } else {
		          Object[] barcodes = tagDetailsMap.keySet().toArray();
		          if (barcodes.length > 0) {
		            // Which barcode counts as "last" depends on the iteration order of the map
		            // created in the session.
		            lastBarcode = (String) barcodes[barcodes.length - 1];
		            if (lastBarcode != null) {
		              if (! removeBarCodeDetailsFromSession(tagDetailsMap, formData, lastBarcode, TAG_DETAILS_MAP)) {
		                target = REDISPLAY;
		                return target;
		              } else {
		                //Update the last scanned item
		                Object[] newBarcodeList = tagDetailsMap.keySet().toArray();
		                if (formData.getScreen().equalsIgnoreCase(CASE_SCREEN)) {
		                    formData.setCaseCount(tagDetailsMap.size());
		                    if (newBarcodeList.length > 0) {
		                      formData.setCaseTag((String) newBarcodeList[newBarcodeList.length -1]);
		                      target = GET_CASE_PAGE;
		                    } else {
		                      formData.setCaseTag("");
		                    }
		                } else {
		                    if (formData.getScreen().equalsIgnoreCase(UNIT_SCREEN)) {
		                      formData.setUnitCount(tagDetailsMap.size());

		                      if (newBarcodeList.length > 0) {
		                        formData.setUnitTag((String) newBarcodeList[newBarcodeList.length -1]);
		                        target = GET_UNIT_PAGE;
		                      } else {
		                        formData.setUnitTag("");
		                      }
		                    } 
		                    else {
		                      target = RETURNS_MENU;
		                    }
		                }
		              }
		              buildDisplayData(tagDetailsMap, formData, errors);
		            }
		          }
		        }
		    log.exiting(this.getClass().getName(), "processUndo", "target=" + target);
		    return target;
		  }

	  
	  /**
	   * Order matters: the barcode prefix is stripped before any handler reads the serial number,
	   * and the session map is fetched before the role check so every branch can use it. Scan
	   * commands always come back to their own scan page. After Done, success goes to the menu,
	   * while REDISPLAY goes to whichever scan page still has a non-zero count.
	   */
	  @Override
	  protected ActionForward execute(ActionMapping mapping,
                                    FormData formData,
                                    HttpServletRequest request,
                                    HttpServletResponse response,
                                    ActionErrors errors)
  throws Exception
  {
  	ActionForward forward = new ActionForward();
  	String target = null;
  	String screen = formData.getScreen();
  	String command = formData.getCommand();

  	log.entering(this.getClass().getName(), "execute", formData);

  	// The stripped value is written back so processTag converts the bare barcode.
  	formData.setSerialNumber(BarcodeUtils.stripBarcodePrefix(formData.getSerialNumber()));
  	Map<String, PharmaUnitInfo> tagDetailsMap =
                            createTagDetailsMapInSession(request, TAG_DETAILS_MAP);

  	System.out.println("command = " + command);
  	//Make Sure the user is Validated for 'Returns' operations
				if (! RoleValidation.validate(request, RoleDefs.RETURNS)) {
					// Failing the role check overrides every command, including Cancel, so the
					// session map is left untouched.
					target = MAIN_MENU;
				} else if (command.equals(CASE_COMMAND)) {
  		target = processTag (tagDetailsMap, formData, errors);
  		if (target == null) {
  			target = GET_CASE_PAGE;
  		} else if (target.equals(REDISPLAY)) {
  			target = GET_CASE_PAGE;
  		}
  	} else if (command.equals(UNIT_COMMAND)) {
  		target = processTag (tagDetailsMap, formData, errors);
  		if (target == null) {
  			target = GET_UNIT_PAGE;
  		} else if (target.equals(REDISPLAY)) {
  			target = GET_UNIT_PAGE;
  		}
  	} else if (command.equals("Done")) {
  		target = processScanDone (tagDetailsMap, formData, errors);
  		if (target == null) {
  			target = RETURNS_MENU;
  		} else {
  			// This message replaces the more specific one processScanDone set in its catch block.
  			formData.setLastError("processScanDone failed.");
  			if (formData.getCaseCount() > 0) {
  				target = GET_CASE_PAGE;
  			}
  			else if (formData.getUnitCount() > 0) {
  				target = GET_UNIT_PAGE;
  			} else {
  				target = RETURNS_MENU;
  			}
  		}
  	} else if (command.equals("Undo")) {
  		target = processUndo (tagDetailsMap, formData, errors);
  		if (target == null) {
  			formData.setLastError("processUndo failed.");
  			target = RETURNS_MENU;
  		}
  	} else if (command.equals("Cancel")) {
  		if (tagDetailsMap != null) {
  			// Cancel discards all scanned entries without contacting the backend.
  			tagDetailsMap.clear();
  		}
  		target = RETURNS_MENU;
  	} else if (command.equals("MainMenu")) {
  		target = MAIN_MENU;
  	}

	// Only an unrecognised command leaves target null. That case records a global error and
	// returns the empty ActionForward created at the start.
	if (target != null) {
			forward = mapping.findForward (target);
			request.setAttribute (Constants.FORM_DATA_ATTR, formData);
	} else {
			errors.add(ActionErrors.GLOBAL_MESSAGE,
		             new ActionError
		             (Constants.UNKNOWN_COMMAND_4,
		              request.getRequestURI(), screen, command, this.getClass().getName()));
	}

	log.exiting(this.getClass().getName(), "execute", "target=" + target +
		     "; forward=" + forward);
  	return forward;
  }

  
  /**
   * Builds an HTML table with two rows per unit, an NDC row and a description row spanning three
   * columns, and stores it as the form's display data. An empty map stores an empty string. It
   * always returns null.
   */
  protected String buildDisplayData (Map<String, PharmaUnitInfo> map, FormData formData,
          ActionErrors errors)
  {
	  log.entering(this.getClass().getName(), "buildDisplayData", new Object[] {map, formData, errors});

	  String target = null;
	  ArrayList<String> ndc = new ArrayList<String>();
	  ArrayList<String> des = new ArrayList<String>();

	  // Iterate over the map. Create an array list of NDCs and product names
	  Object[] unitInfoArray = map.values().toArray();
	  if (unitInfoArray.length != 0) {
		  for (int i = 0; i < unitInfoArray.length; i++) {
			  PharmaUnitInfo unit = (PharmaUnitInfo) unitInfoArray[i];
			  ndc.add(unit.getNDC());
			  des.add(unit.getProductName());
		  }
		  String display = "<p><table class=\"scanData\">" +
		  "<tr><th width=70%>NDC</th></tr>" +
		  "<tr><th colspan=3>Item Description</th></tr>";

		  for (int i=0; i<unitInfoArray.length; i++) {
	        // The low bit of i alternates the row style. For three units, units 0 and 2 get the
	        // "even" class on both of their rows, and unit 1 gets plain rows.
	        int k = i&1; // used to set even and odd backgrounds
	        if (k == 0) display = display + "<tr class=\"even\"><td>"; // check CSS for detail
	        else display = display + "<tr><td>";
	        display = display + ndc.get(i)+"</td></tr>";
	        if (k == 0) display = display + "<tr class=\"even\">";
	        else display = display + "<tr>";
	        display = display + "<td colspan=3>" + des.get(i) + "</td></tr>";
		  }
		  display = display + "</td></tr></table>";
		  formData.setDisplayData(display);
	  } else {
          log.warning ("TagDetailsMap is empty! Setting form unit information display data to null");
          formData.setDisplayData("");
	  }

	  log.exiting(this.getClass().getName(), "buildDisplayData", target);
	  return target;
  }
  
  
}
