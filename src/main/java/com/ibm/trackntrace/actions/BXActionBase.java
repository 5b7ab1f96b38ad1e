package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.usecases.AbstractUseCase;
import com.ibm.trackntrace.usecases.UseCaseException;
import com.ibm.trackntrace.usecases.data.CaseInfo;
import com.ibm.trackntrace.usecases.data.PalletInfo;
import com.ibm.trackntrace.usecases.data.PharmaUnitInfo;
import com.ibm.trackntrace.utils.Constants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public abstract class BXActionBase extends Action {
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor 5724-Y62 WebSphere Sensor Events (c) Copyright Example Vendor Corp. 2009  " +
			"All rights reserved. US Government Users Restricted Rights - Use, duplication or " +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	protected static Logger log = null;
	protected MessageResources msgs = null;
	protected final static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	protected static final String REDISPLAY = "Redisplay";
	protected static final String ERROR_PAGE = "Error";
	protected static final String GLOBAL_ERROR_PAGE = "GlobalError";
	
	/**
	 * This never returns null. A missing key or a missing bundle yields a readable placeholder
	 * string instead.
	 */
	protected String getMessage(String key) {
		log.entering(this.getClass().getName(), "getMessage(key="+key+")");
		String text = null;
		if (msgs != null) {
			text = msgs.getMessage(key);
			if (text == null) {
				text = "Failed to find "+key+" key.";
			}
		}
		else {
			text = "failed to find ApplicationResources bundle for messages.";
		}
		log.exiting(this.getClass().getName(), "getMessage(key="+key+")", text);
		return text;
	}
	
	/**
	 * A null list counts as not containing the value, so the result is true. The scan stops at the
	 * first equal entry. value must be non-null when the list has entries. Null entries in the
	 * list are compared without error.
	 */
	protected boolean arrayDoesNotContain(String [] list, String value) {
		boolean result = true;
		if (list != null) {
			int i = 0;
			while (i < list.length && result) {
				if (value.equals(list[i])) {
					result = false;
				}
				else {
					i++;
				}
			}
		}
		return result;
	}

    /**
     * The four parallel arrays must keep the same length, because ndcs drives the loop. Each item
     * produces two table rows: NDC, cases and units first, then the description across all three
     * columns.
     */
    protected String buildDisplayData(FormData form, ActionErrors messages) {
        String forward = null;
        
        String[] ndcs = {"00000-000-00", "11111-111-11", "22222-222-22", "33333-333-33"};
        String[] cases = {"1", "3", "9", "12"};
        String[] units = {"48", "150", "9", "144"};
        String[] items = {"Drug A 300mg 10 pills", "Drug B 300mg 20 pills", "Drug C 300mg 30 pills", "Drug E 300mg 40 pills"};
        
        String buffer = "<p><table class=\"scanData\"><tr><th width=70%>NDC</th><th width=15%>Cases</th><th width=15%>Units </th></tr>" +
                        "<tr><th colspan=3>Item Description</th></tr>";
        

        for (int i = 0; i < ndcs.length; i++) {
            
            // Indexes 0 and 2 get the "even" class, and both rows of one item share it, so the
            // pair shades as one block.
            int x = i & 1; // bitwise and to see if odd or even
            
            if(x == 0) {
                buffer += "<tr class=\"even\"><td>";
            } else {
                buffer += "<tr><td>";
            }
            
            buffer += ndcs[i] + "</td><td>" + cases[i] + "</td><td>" + units[i] + "</td></tr>";
            
            
            if(x == 0) {
                buffer += "<tr class=\"even\">";
            } else {
                buffer += "<tr>";
            }
            
            buffer += "<td colspan=3>" + items[i] + "</td></tr>";
            
        }
        
        buffer += "</td></tr></table>";
        
        form.setDisplayData(buffer);
        
        return forward;
	}
    
    /**
     * Subclasses add user-facing errors to the shared messages instead of throwing. Returning null
     * routes to the Error page.
     */
    protected abstract ActionForward execute(ActionMapping mapping, 
                                             FormData form, 
                                             HttpServletRequest request,
                                             HttpServletResponse response, 
                                             ActionErrors messages) throws Exception;
                                       

	/**
	 * Wraps the subclass execute so that any Throwable, or a form that is not a FormData, becomes
	 * a global message and never propagates to Struts. Messages are logged and saved to the
	 * request before the forward is returned.
	 */
	public ActionForward execute(ActionMapping mapping, 
								 ActionForm form, 
                                 HttpServletRequest request,
				                 HttpServletResponse response) throws Exception{

		ActionErrors messages = new ActionErrors();
		// This starts null, so a wrong form type or an exception, like a null forward from the
		// subclass execute, falls through to the Error and GlobalError forwards below.
		ActionForward forward = null;
		// getMessage reads msgs, so it gives the placeholder texts until this line has run for a
		// request.
		msgs = getResources(request);

		try {
			if (form instanceof FormData) {
				FormData formData = (FormData)form;
				forward = execute(mapping, formData, request, response, messages);
			}
			else {
				messages.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(Constants.ACTION_WRONG_FORM_3, 
							 request.getRequestURI(), FormData.class.getName(), form.getClass().getName()));
			}
		}
		catch (Throwable t) {
			log.log(Level.SEVERE, "Exception caught while processing request", t);
			messages.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(Constants.ACTION_EXCEPTION_1, t.toString()));
		}
		
		// A null forward from the subclass is sent to the mapping's "Error" forward.
		// buildDisplayData always returns null, so returning its result ends up here.
		if (forward == null) {
			messages.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(Constants.ACTION_NO_FORWARD_3, 
						 request.getRequestURI(), this.getClass().getName(), form.getClass().getName()));
			forward = mapping.findForward(ERROR_PAGE);
		}
		
		// This is reached only when the mapping also has no "Error" forward defined.
		if (forward == null) {
			messages.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(Constants.ACTION_NO_ERROR_FORWARD_3, 
						 request.getRequestURI(), this.getClass().getName(), form.getClass().getName()));
			forward = mapping.findForward(GLOBAL_ERROR_PAGE);
		}
		
		// The messages are saved only when something was recorded, so a clean request leaves no
		// error bean in the request.
		if (!(messages.isEmpty())) {
 			Iterator msg_iter = messages.get();
 			while (msg_iter.hasNext()) {
 				ActionError msg = (ActionError) msg_iter.next();
 				log.warning("Error recorded:  "+msg.getKey()+"; "+arrayToString(msg.getValues(), ", "));
 			}
 			this.saveErrors(request, messages);
 		}
				
		log.exiting(this.getClass().getName(), "execute", "forward="+forward.getName());
		return forward;

	}
     

	/**
	 * A null or empty array gives "null", and each null element prints as "null". For example,
	 * {"a", null, 3} with ", " gives "a, null, 3".
	 */
	private String arrayToString(Object[] array, String separator) {
		StringBuffer buffer = new StringBuffer();
		
		if (array != null && array.length > 0) {
			
			Object item = array[0];
			if (item != null) {
				buffer.append(item);
			}
			else {
				buffer.append("null");
			}
			
			for (int i = 1; i < array.length; i++) {
				buffer.append(separator);
				item = array[i];
				if (item != null) {
					buffer.append(item);
				}
				else {
					buffer.append("null");
				}
			}
		}
		else {
			buffer.append("null");
		}
		
		return buffer.toString();
	}
	
	/**
	 * Remove a barcode from the map that stores the barcode details in the session
	 * @param tagDetailsMap - reference to map which contains all the scanned barcodes
	 * @param formData - current instance of the FormData Object
	 * @param currentTag - The barcode to remove
	 * @param mapName - name of the map, used for logging
	 * @return true if removed successfully else false
	 */
	protected boolean removeBarCodeDetailsFromSession(Map<String,PharmaUnitInfo> tagDetailsMap, 
			                                          FormData formData,
												      String currentTag, 
												      String mapName) {
		log.entering(this.getClass().getName(),
        			 "removeBarCodeDetailsFromSession",
        			new Object[]{tagDetailsMap, formData});
		boolean result = false;
		// A null tag returns false without setting a last error.
		if(currentTag != null) {
			if(tagDetailsMap.containsKey(currentTag)) {
				log.finest("Removing barcode " + currentTag + " from " + mapName);
				tagDetailsMap.remove(currentTag);
				result = true;
			} else {
				log.severe("The " + mapName+ " doesn't contain the key " + currentTag + " Existing entries " + tagDetailsMap.toString());
				log.severe("Its possible the session might have expired since the " + mapName + " was created. The size of the map is" + tagDetailsMap.size());
				formData.setLastError("Session might have expired. Please contact an administrator");
			}
		}
		log.exiting(this.getClass().getName(), 
        			 "removeBarCodeDetailsFromSession",
        			 result);
		return result;
	}
	
	/**
	 * Remove a barcode from the map that stores the pallet barcode details in the session
	 * @param tagDetailsMap - reference to map which contains all the scanned barcodes
	 * @param formData - current instance of the FormData Object
	 * @param currentTag - The barcode to remove
	 * @param mapName - name of the map, used for logging
	 * @return true if removed successfully else false
	 */
	protected boolean removePalletBarCodeDetailsFromSession(Map<String,PalletInfo> tagDetailsMap, 
			                                          FormData formData,
												      String currentTag, 
												      String mapName) {
		log.entering(this.getClass().getName(),
        			 "removePalletBarCodeDetailsFromSession",
        			new Object[]{tagDetailsMap, formData});
		boolean result = false;
		// A null tag returns false without setting a last error.
		if(currentTag != null) {
			if(tagDetailsMap.containsKey(currentTag)) {
				log.finest("Removing barcode " + currentTag + " from " + mapName);
				tagDetailsMap.remove(currentTag);
				result = true;
			} else {
				log.severe("The " + mapName+ " doesn't contain the key " + currentTag + " Existing entries " + tagDetailsMap.toString());
				log.severe("Its possible the session might have expired since the " + mapName + " was created. The size of the map is" + tagDetailsMap.size());
				formData.setLastError("Session might have expired. Please contact an administrator");
			}
		}
		log.exiting(this.getClass().getName(), 
        			 "removePalletBarCodeDetailsFromSession",
        			 result);
		return result;
	}

	/**
	 * Add information related to the barcode, namely the PharmaUnitInfo Object, to the map.
	 * There are two steps involved, first it would check for existance of an entry with the given barcode
	 * in the current Map. If not present it would use the UseCaseObject to retrieve information about the barcode
	 *  from the backend and store the results in the map.
	 *  
	 * @param tagDetailsMap  - Current Map which contains details about currently scanned barcodes
	 * @param currentTag - The current scan barcode
	 * @param urn - The URN of the current barcode
	 * @param mapName - name of the map, used for logging
	 * @param formData - current instance of the FormData Object
	 * @param useCase -  reference to the instance of the UseCase abstraction
	 * @param needParentData - whether the parent information should be retrieved as well
	 * @return true if successfully upto date the Map, false in case of any exceptions
	 */
	protected boolean addBarCodeDetailsToSession(Map<String,PharmaUnitInfo> tagDetailsMap, 
									String currentTag, 
									String urn,
									String mapName,
									FormData formData,
									AbstractUseCase useCase,
									boolean needParentData) {
    	log.entering(this.getClass().getName(),
       			 "addBarCodeDetailsToSession",
       			new Object[]{tagDetailsMap, currentTag, urn, mapName});

        boolean result = true;
        try {
        	// Any null argument returns false without setting a last error on the form.
        	if(currentTag != null && urn != null && useCase != null) {
        		/* If the currentTag is not in the map add it */
        		if(!tagDetailsMap.containsKey(currentTag)) {
        			PharmaUnitInfo info = null;
        			if(needParentData){
            			info = useCase.getItemAndParentInfo(urn);
            		} else {
            			info = useCase.getItemInfo(urn);
            		}
        			// A null reply is handled like a backend failure, and nothing is stored for
        			// the tag.
        			if(info != null) {
        				log.fine("Adding barcode= " + currentTag + " and PharmaUnitInfo =" + info.getNDC() + " to the tagDetailsMap");
	        			tagDetailsMap.put(currentTag, info);
        			} else {
        				result = false;
        				log.severe("Received a NULL PharmaUnitInfo Object");
        				formData.setLastError("Unable to retrieve barcode information. Backend not responsive.");
        			}
        		} else {
        			log.finest("The barcode " + currentTag + " already exists in the " + mapName);
        		}
        	} else {
        		result = false;
        	}
    	}
        catch (UseCaseException e) {
			log.severe(e.getMessage());
			e.printStackTrace();
			result = false;
			formData.setLastError("Unable to retrieve barcode information. Backend not responsive.");
		}
        log.exiting(this.getClass().getName(),
        			"addBarCodeDetailsToSession",
                    result);
        return result;
	}
	
	/**
	 * Add information related to the pallet barcode, namely the PalletInfo Object, to the map.
	 * There are two steps involved, first it would check for existance of an entry with the given barcode
	 * in the current Map. If not present it would use the UseCaseObject to retrieve information about the barcode
	 *  from the backend and store the results in the map.
	 *  
	 * @param tagDetailsMap  - Current Map which contains details about currently scanned barcodes
	 * @param currentTag - The current scan barcode
	 * @param urn - The URN of the current barcode
	 * @param mapName - name of the map, used for logging
	 * @param formData - current instance of the FormData Object
	 * @param useCase -  reference to the instance of the UseCase abstraction
	 * @return true if successfully upto date the Map, false in case of any exceptions
	 */
	protected boolean addPalletBarCodeDetailsToSession(Map<String, PalletInfo> tagDetailsMap, 
									String currentTag, 
									String urn,
									String mapName,
									FormData formData,
									AbstractUseCase useCase) {
    	log.entering(this.getClass().getName(),
       			 "addPalletBarCodeDetailsToSession",
       			new Object[]{tagDetailsMap, currentTag, urn, mapName});

        boolean result = true;
        PalletInfo info = null;
        try {
        	// Unlike the unit variant, a null tag or urn leaves result true, and there is no null
        	// check on useCase.
        	if(currentTag != null && urn != null) {
        		/* If the currentTag is not in the map add it */
        		if(!tagDetailsMap.containsKey(currentTag)) {
        			info = useCase.getPalletDetails(urn);
        			// getLevel returns only this logger's own level and null when it is inherited.
        			// So this extra detail is built only when FINEST is set directly on this
        			// logger.
        			if(log.getLevel() == Level.FINEST && info != null) {
        				ArrayList<CaseInfo> list = info.getCases();
        				if(list != null && list.size() > 1) {
        					ArrayList<PharmaUnitInfo> units = list.get(0).getUnits();
        					if(units != null && units.size() > 0) {
        						log.fine("Adding barcode= " + currentTag + " and PalletInfo: NDC =" + units.get(0).getNDC() + " to the tagDetailsMap");
        					}
        				}
        			}
        			// A null reply is handled like a backend failure, and nothing is stored for
        			// the tag.
        			if(info != null) {
        				tagDetailsMap.put(currentTag, info);
        			} else {
        				result = false;
        				formData.setLastError("Please Contact administrator. Backend not responsive.");
        			}
        			
        		} else {
        			log.finest("The barcode " + currentTag + " already exists in the " + mapName);
        		}
        	}
    	}
        catch (UseCaseException e) {
			log.severe(e.getMessage());
			e.printStackTrace();
			result = false;
			formData.setLastError("Please Contact administrator. Backend not responsive.");
		}
        log.exiting(this.getClass().getName(),
        			"addPalletBarCodeDetailsToSession",
                    result);
        return result;
	}
	

	/**
	 * Gets the map stored under mapName or creates it. The session holds this same instance, so
	 * puts and removes through the returned map change the session without another setAttribute.
	 * LinkedHashMap keeps scan order. An attribute of another value type under this name fails
	 * only when its values are read.
	 */
	Map<String,PharmaUnitInfo> createTagDetailsMapInSession(HttpServletRequest request, String mapName) {
		log.entering(this.getClass().getName(),
				 "createTagDetailsMapInSession",
				new Object[]{request, mapName});
		Map<String,PharmaUnitInfo> tagDetailsMap = null;		    					
        tagDetailsMap = (Map<String, PharmaUnitInfo>) request.getSession().getAttribute(mapName);
        /* Create the map in the session if it is not there yet, otherwise reuse the existing one */
        if(tagDetailsMap == null){
        	log.fine( mapName + " doesn't exist in the session. sessionID=" + request.getSession().getId());
            tagDetailsMap = new LinkedHashMap<String, PharmaUnitInfo>();
            request.getSession().setAttribute(mapName, tagDetailsMap);
        } else {
        	log.fine( mapName + " exists in the session " + request.getSession().getId() + " The current size of the map is " + tagDetailsMap.size());
        }
        log.exiting(this.getClass().getName(),
				 "createTagDetailsMapInSession",
				 tagDetailsMap);
		return tagDetailsMap;
	}
	
	
	/**
	 * Same get-or-create as for unit maps. The pallet and unit maps must use different names,
	 * because the cast does not check value types.
	 */
	Map<String,PalletInfo> createPalletTagDetailsMapInSession(HttpServletRequest request, String mapName) {
		log.entering(this.getClass().getName(),
				 "createPalletTagDetailsMapInSession",
				new Object[]{request, mapName});
		Map<String,PalletInfo> tagDetailsMap = null;		    					
        tagDetailsMap = (Map<String, PalletInfo>) request.getSession().getAttribute(mapName);
        /* Create the map in the session if it is not there yet, otherwise reuse the existing one */
        if(tagDetailsMap == null){
        	log.fine( mapName + " doesn't exist in the session. sessionID=" + request.getSession().getId());
            tagDetailsMap = new LinkedHashMap<String, PalletInfo>();
            request.getSession().setAttribute(mapName, tagDetailsMap);
        } else {
        	log.fine( mapName + " exists in the session " + request.getSession().getId() + " The current size of the map is " + tagDetailsMap.size());
        }
        log.exiting(this.getClass().getName(),
				 "createPalletTagDetailsMapInSession",
				 tagDetailsMap);
		return tagDetailsMap;
	}
	

    /**
     * Checks to see if the format of the barcode is that of a pallet,
     * i.e. whether the barcode starts with the prefix 00.
     */
	protected boolean isPalletBarcode(String barCode) {
		log.entering(this.getClass().getName(),
	        	     "isPalletBarcode",
	        	     barCode);
		boolean result = false;
		if(barCode.startsWith("00")) {
			result = true;
		}
		log.exiting(this.getClass().getName(),
                    "isPalletBarcode",
                    result);
		return result;
	}
 }
