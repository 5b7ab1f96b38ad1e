/*
 * Stand-in for the reusable component Aggregation, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.aggregation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AggregationHome extends EJBHome {

	Aggregation create() throws CreateException, RemoteException;
}
