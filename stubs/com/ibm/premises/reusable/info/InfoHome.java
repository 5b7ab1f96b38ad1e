/*
 * Stand-in for the reusable component Info, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.info;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface InfoHome extends EJBHome {

	Info create() throws CreateException, RemoteException;
}
