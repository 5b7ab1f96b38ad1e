/*
 * Stand-in for the reusable component Observation, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.observation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ObservationHome extends EJBHome {

	Observation create() throws CreateException, RemoteException;
}
