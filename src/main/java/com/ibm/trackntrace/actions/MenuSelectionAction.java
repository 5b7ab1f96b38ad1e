/*
 * Routes a submitted menu or scan screen to a named Struts forward, picking the forward from the
 * screen the request came from and the command it carries. execute reads the screen, command and
 * user name from the form data. If the user name is missing, it fills it in from the request's
 * authenticated remote user. It then walks nested checks: first the global MainMenu command, then
 * a per-screen table of commands, with a role check guarding each function. A role denial writes a
 * message to the form's last error and falls back to the main or desktop menu. When a forward name
 * is found, the form data is published as a request attribute for the next page; otherwise an
 * error is queued in the passed-in ActionErrors.
 */
package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.utils.Constants;
import com.ibm.trackntrace.utils.RoleDefs;
import com.ibm.trackntrace.utils.RoleValidation;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This contains the logic to implement the Main Menu menu selection page.
 */
public class MenuSelectionAction extends BXActionBase {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Corp "
            + "5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with Example Corp.";

    // assigns the logger field inherited from BXActionBase
    static {
        log = Logger.getLogger(Constants.LOG_MENUS);
    }

    /**
     * Menu selection among different functions.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, FormData formData, HttpServletRequest request,
        HttpServletResponse response, ActionErrors errors) throws Exception {

        // Starts as an empty forward rather than null, so when no target is chosen the caller
        // still gets a non-null ActionForward back, together with the error added near the end.
        ActionForward forward = new ActionForward();
        String target = null;

        String screen = formData.getScreen();
        String command = formData.getCommand();
        String user = formData.getUserName();
        
        log.entering(getClass().getName(), "execute", formData);

        // An empty string counts the same as null here. The fallback uses the
        // container-authenticated name, and writing it back into the form keeps it for later
        // screens. In the servlet API, getRemoteUser can itself return null when the request is
        // not authenticated.
        if (user == null || user.length() == 0) {
            user = request.getRemoteUser();
            formData.setUserName(user);
            log.log(Level.INFO, "menuSelectionAction: user ='" + user + "'");
        }

        String station = formData.getStation();
        // The station is only logged; none of the routing below depends on it.
        log.log(Level.INFO, "station='" + station + "'");

        // handle global commands first
        if (target == null) {

            // Both values are needed for every string comparison below. A missing one sends the
            // user to the main menu with a generic message instead of risking a
            // NullPointerException on equals.
            if (command == null || screen == null) {
                formData.setLastError("Transient internal error - check server logs.");
                target = "GotoMainMenu";
            } else {
                // MainMenu is honoured from any screen before any role check, so a user can always
                // return to the main menu even when denied everything else.
                if (command.equals("MainMenu")) {
                    target = "GotoMainMenu";
                    }
                else
                {
                    // Each main-menu function checks its own role before routing. A denial names
                    // the rejected command in the last error and stays on the main menu. A command
                    // not listed here leaves target null, which leads to the unknown-command error
                    // further down.
                    if (screen.equals("MainMenu")) {
                        if (command.equals("Shipping")) {
                            if (!RoleValidation.validate(request, RoleDefs.SHIPPER)) {
                                formData.setLastError("Role is not authorized: " + command);
                                target = "GotoMainMenu";
                            } else {
                                target = "ShippingGetOrder";
                            }
                        } else if (command.equals("Receiving")) {
                            if (!RoleValidation.validate(request, RoleDefs.RECEIVER)) {
                                formData.setLastError("Role is not authorized: " + command);
                                target = "GotoMainMenu";
                            } else {
                                target = "ReceivingScanPallet";
                            }
                        } else if (command.equals("SplitPallet")) {
                            if (!RoleValidation.validate(request, RoleDefs.SPLITTER)) {
                                formData.setLastError("Role is not authorized: " + command);
                                target = "GotoMainMenu";
                            } else {
                                target = "SplitPalletScanNewPallet";
                            }
                        } else if (command.equals("Samples")) {
                            if (!RoleValidation.validate(request, RoleDefs.SAMPLER)) {
                                formData.setLastError("Role is not authorized: " + command);
                                target = "GotoMainMenu";
                            } else {
                                target = "SamplesMenu";
                            }
                        } else if (command.equals("Returns")) {
                            if (!RoleValidation.validate(request, RoleDefs.RETURNS)) {
                                formData.setLastError("Role is not authorized: " + command);
                                target = "GotoMainMenu";
                            } else {
                                target = "ReturnsMenu";
                            }
                        } else if (command.equals("Reprint")) {
                            if (!RoleValidation.validate(request, RoleDefs.REPRINT)) {
                                formData.setLastError("Role is not authorized: " + command);
                                target = "GotoMainMenu";
                            } else {
                                target = "ReprintScanItem";
                            }
                        }
                        
                        else if (command.equals("Damaged")) {

                            if (!RoleValidation.validate(request, RoleDefs.DAMAGED)) {

                                formData.setLastError("Role is not authorized: " + command);

                                target = "GotoMainMenu";
                            } else {
                                target = "DamagedScanItem";
                            }
                            
                        } else if (command.equals("Recommission")) {
                            if (!RoleValidation.validate(request, RoleDefs.RECOMMISSION)) {
                                formData.setLastError("Role is not authorized: " + command);
                                target = "GotoMainMenu";
                            } else {
                                target = "RecommissionMenu";
                            }
                        } else if (command.equals("Logout")) {
                            // Logout only blanks the name and id held in the form and returns to
                            // the main menu. If the same form comes back with an empty name, the
                            // check at the top refills it from getRemoteUser.
                            formData.setUserName("");
                            formData.setUserId("");
                            target = "GotoMainMenu";
                        }
                    } else if (screen.equals("Shipping")) {
                        // The role is checked again on every sub-screen submission, not only on
                        // entry from the main menu, so a request posted straight to this screen is
                        // also checked. Sub-screens use the shared constant message rather than
                        // naming the command.
                        if (!RoleValidation.validate(request, RoleDefs.SHIPPER)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {

                            // GotPallet and GotOrder both lead to the same pallet scan forward.
                            if (command.equals("GotPallet")) {
                                target = "ShippingScanPallet";
                            } else if (command.equals("GotOrder")) {
                                target = "ShippingScanPallet";
                            }
                        }
                    } else if (screen.equals("ShippingShowPallet")) {
                        // This screen has no command table. An authorized request leaves target
                        // null and ends with the unknown-command error. MainMenu is not affected,
                        // because it was already routed near the top.
                        if (!RoleValidation.validate(request, RoleDefs.SHIPPER)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        }
                    } else if (screen.equals("Receiving")) {
                        if (!RoleValidation.validate(request, RoleDefs.RECEIVER)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {

                            // Only GotPallet is routed for receiving; any other command falls
                            // through to the unknown-command error.
                            if (command.equals("GotPallet")) {
                                target = "ReceivingShowPallet";
                            }
                        }
                    } else if (screen.equals("SplitPallet")) {
                        if (!RoleValidation.validate(request, RoleDefs.SPLITTER)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {
                            // GetSSC restarts at the new-pallet scan, while GotPallet moves on to
                            // scanning cases onto that pallet.
                            if (command.equals("GetSSC")) {
                                target = "SplitPalletScanNewPallet";
                            } else if (command.equals("GotPallet")) {
                                target = "SplitPalletScanCase";
                            }
                        }
                    } else if (screen.equals("SamplesMenu")) {
                        if (!RoleValidation.validate(request, RoleDefs.SAMPLER)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {
                            // The samples and returns menus each choose between case-level and
                            // unit-level scanning. The samples and returns scan screens then loop
                            // back to those same scan forwards.
                            if (command.equals("SampleCases")) {
                                target = "SamplesScanCase";
                            } else if (command.equals("SampleUnits")) {
                                target = "SamplesScanUnit";
                            }
                        }
                    } else if (screen.equals("ReturnsMenu")) {
                        if (!RoleValidation.validate(request, RoleDefs.RETURNS)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {
                            if (command.equals("ReturnCases")) {
                                target = "ReturnsScanCase";
                            } else if (command.equals("ReturnUnits")) {
                                target = "ReturnsScanUnit";
                            }
                        }
                    } else if (screen.equals("Samples")) {
                        if (!RoleValidation.validate(request, RoleDefs.SAMPLER)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {
                            // After a case or unit has been scanned, the same scan forward is
                            // targeted again, so the user can keep scanning items one after
                            // another.
                            if (command.equals("GotCase")) {
                                target = "SamplesScanCase";
                            } else if (command.equals("GotUnit")) {
                                target = "SamplesScanUnit";
                            }
                        }
                    } else if (screen.equals("Damaged")) {
                        if (!RoleValidation.validate(request, RoleDefs.DAMAGED)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {
                            // GotItem routes back to the same scan forward for damaged items, and
                            // the reprint branch below does the same for reprints.
                            if (command.equals("GotItem")) {
                                target = "DamagedScanItem";
                            }
                        }
                    } else if (screen.equals("Reprint")) {
                        if (!RoleValidation.validate(request, RoleDefs.REPRINT)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {
                            if (command.equals("GotItem")) {
                                target = "ReprintScanItem";
                            }
                        }
                    } else if (screen.equals("Recommission")) {
                        if (!RoleValidation.validate(request, RoleDefs.RECOMMISSION)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoMainMenu";
                        } else {
                            // GotPallet and GotCase both continue to case scanning for
                            // recommissioning.
                            if (command.equals("GotPallet")) {
                                target = "RecommissionScanCase";
                            } else if (command.equals("GotCase")) {
                                target = "RecommissionScanCase";
                            }
                        }
                    } else if (screen.equals("DesktopMenu")) {
                        // Desktop administration requires the admin role. Unlike the handheld
                        // screens, a denial returns to the desktop menu rather than the main menu.
                        if (!RoleValidation.validate(request, RoleDefs.ADMIN)) {
                            formData.setLastError(Constants.ROLE_NOT_AUTHORIZED);
                            target = "GotoDesktopMenu";
                        } else {
                        	// Most desktop commands map to a forward of the same name. The
                        	// exceptions are the three section entries (PrintAdmin, ProductCodes,
                        	// ProductLabels) and DesktopMenu, which map to differently named
                        	// forwards.
                        	if (command.equals("PrintAdmin")) {
                                target = "DesktopPrintAdmin";
                            } else if (command.equals("ProductCodes")) {
                                target = "DesktopProductAdmin";
                            } else if (command.equals("ProductLabels")) {
                                target = "DesktopLabelAdmin";
                            }else if (command.equals("DesktopAddPrintTemplate")) {
                                target = "DesktopAddPrintTemplate";
                            }else if (command.equals("DesktopEditPrintTemplate")) {
                                target = "DesktopEditPrintTemplate";
                            }else if (command.equals("DesktopDeletePrintTemplate")) {
                                target = "DesktopDeletePrintTemplate";
                            }else if (command.equals("DesktopListAllPrintTemplate")) {
                                target = "DesktopListAllPrintTemplate";
                            }else if (command.equals("DesktopAddProduct")){
                            	target = "DesktopAddProduct";
                            }else if (command.equals("DesktopEditProduct")){
                            	target = "DesktopEditProduct";
                            }else if (command.equals("DesktopDeleteProduct")){
                            	target = "DesktopDeleteProduct";
                            }else if (command.equals("DesktopListAllProduct")){
                            	target = "DesktopListAllProduct";
                            }else if (command.equals("DesktopAddLabel")){
                            	target = "DesktopAddLabel";
                            }else if (command.equals("DesktopEditLabel")){
                            	target = "DesktopEditLabel";
                            }else if (command.equals("DesktopDeleteLabel")){
                            	target = "DesktopDeleteLabel";
                            }else if (command.equals("DesktopListAllLabel")){
                            	target = "DesktopListAllLabel";
                            }else if (command.equals("DesktopMenu")) {
                                target = "GotoDesktopMenu";
                            } 
                        }
                    } else {
                        // An unrecognised screen queues an error carrying the request URI, screen,
                        // command and class name. Target stays null, so the check below also
                        // queues the unknown-command error with the same four values.
                        errors.add(ActionErrors.GLOBAL_MESSAGE,
                            new ActionError(Constants.UNKNOWN_SCREEN_4, request.getRequestURI(), screen, command, getClass()
								.getName()));
                    }
                }
            }
        }

        // Handle error conditions not handled above yet.
        if (target == null && command.equals("MainMenu")) {
            // Reached safely only because target is non-null whenever command was null (that case
            // set GotoMainMenu above), so the equals call is short-circuited away.
            target = "GotoMainMenu";
        }

        if (target != null) {
            // The forward is looked up by its logical name in the action mapping, so each target
            // string must match a forward declared for this action.
            forward = mapping.findForward(target);

            // Publishing the form under this attribute lets the forwarded page read the user name
            // and any last-error message set above. For example, after a Shipping denial it shows
            // the message on the main menu.
            request.setAttribute(Constants.FORM_DATA_ATTR, formData);
        } else {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                new ActionError(Constants.UNKNOWN_COMMAND_4, request.getRequestURI(), screen, command, getClass().getName()));
        }

        // Logs the chosen target and forward on exit. Both appear as null or empty when routing
        // failed, which pairs with the error queued just above.
        log.exiting(getClass().getName(), "execute", "target=" + target + "; forward=" + forward);
        return forward;
    }
}
