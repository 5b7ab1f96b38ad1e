/*
 * Stand-in for the reusable component Observation, which no registry serves: its remote type.
 */
package com.ibm.premises.reusable.observation;

import com.ibm.sensorevent.model.ISensorEvent;

import java.rmi.RemoteException;

public interface Observation {

	void observeEvent(ISensorEvent event) throws RemoteException;
}
