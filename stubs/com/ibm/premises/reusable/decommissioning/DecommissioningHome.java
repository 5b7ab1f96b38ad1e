/*
 * Stand-in for the reusable component Decommissioning, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.decommissioning;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DecommissioningHome extends EJBHome {

	Decommissioning create() throws CreateException, RemoteException;
}
