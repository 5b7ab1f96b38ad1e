/*
 * Stand-in for the reusable component EPC, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.epc;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface EPCHome extends EJBHome {

	EPC create() throws CreateException, RemoteException;
}
