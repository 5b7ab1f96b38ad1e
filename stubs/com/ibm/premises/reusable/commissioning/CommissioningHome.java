/*
 * Stand-in for the reusable component Commissioning, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.commissioning;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CommissioningHome extends EJBHome {

	Commissioning create() throws CreateException, RemoteException;
}
