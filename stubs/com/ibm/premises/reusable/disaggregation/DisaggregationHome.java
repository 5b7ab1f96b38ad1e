/*
 * Stand-in for the reusable component Disaggregation, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.disaggregation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DisaggregationHome extends EJBHome {

	Disaggregation create() throws CreateException, RemoteException;
}
