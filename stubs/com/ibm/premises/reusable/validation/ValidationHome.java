/*
 * Stand-in for the reusable component Validation, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.validation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ValidationHome extends EJBHome {

	Validation create() throws CreateException, RemoteException;
}
