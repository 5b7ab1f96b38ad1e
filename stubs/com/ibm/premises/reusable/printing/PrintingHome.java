/*
 * Stand-in for the reusable component Printing, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.printing;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PrintingHome extends EJBHome {

	Printing create() throws CreateException, RemoteException;
}
