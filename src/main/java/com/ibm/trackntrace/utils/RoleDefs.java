/*
 * Names of the application's security roles as string constants, checked by RoleValidation through
 * HttpServletRequest.isUserInRole.
 */
package com.ibm.trackntrace.utils;

/**
 * Trackntrace security roles
 *
 */
public class RoleDefs {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";


    public static final String ADMIN = "administrator";
    public static final String SUPER = "supervisor";
    public static final String DAMAGED = "damaged";
    public static final String SHIPPER = "shipper";
    public static final String RECEIVER = "receiver";
    public static final String SPLITTER = "splitter";
    public static final String SAMPLER = "sampler";
    public static final String RETURNS = "returns";
    public static final String RECOMMISSION = "recommission";
    public static final String REPRINT = "reprint";
    /**
     * Not a role itself: RoleValidation treats it as matching a user who holds any role listed in
     * allRoles.
     */
    public static final String ANY = "any";// wild card

    /**
     * Lists every role except ANY; a new role must be added here too, or ANY checks will not
     * accept users who hold only that role.
     */
    public static final String [] allRoles = {ADMIN, SUPER, DAMAGED, SHIPPER, RECEIVER, SPLITTER, SAMPLER, RETURNS, RECOMMISSION, REPRINT};
            
}
