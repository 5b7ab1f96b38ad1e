/*
 * Stand-in for the reusable component Locating, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.locating;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface LocatingHome extends EJBHome {

	Locating create() throws CreateException, RemoteException;
}
