/*
 * Decides whether the logged-in user of a request holds a given role, using the servlet
 * container's role lookup; when the security_on flag is false, every check passes.
 */
package com.ibm.trackntrace.utils;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class RoleValidation {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    // logger

    private static final Logger log = Logger.getLogger(Constants.LOG_ROLEVAL);

    // Return codes

    public static final int SUCCESS = 0;
    public static final int INVALID_USER = 1;
    public static final int UNAUTHORIZED_USER = 2;

    // Role validation is turned on
    private static final boolean security_on = true;
    
    /**
     * Returns false for a null request, a request with no remote user or a null role. ANY passes
     * if the user holds at least one role from RoleDefs.allRoles, checked in array order and
     * stopping at the first match. Any other name goes straight to isUserInRole.
     */
    public static boolean validate(HttpServletRequest req, String role) {
        boolean result = false;
        log.entering(RoleValidation.class.getName(), "validate(role=" + role + ")");
        if (!security_on) {
            // every role is accepted
            result = true;
        } else if (req == null || req.getRemoteUser() == null) {
            result = false;
        } else if (RoleDefs.ANY.equals(role)) {
            for (String r : RoleDefs.allRoles) {
                if (req.isUserInRole(r)) {
                    result = true;
                    break;
                }
            }
        } else if (role != null) {
            result = req.isUserInRole(role);
        }
            
        log.exiting(RoleValidation.class.getName(), "validate result=" + result);
        
        return result;
    }

}
