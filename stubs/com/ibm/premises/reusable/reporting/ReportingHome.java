/*
 * Stand-in for the reusable component Reporting, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.reporting;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ReportingHome extends EJBHome {

	Reporting create() throws CreateException, RemoteException;
}
