/*
 * Stand-in for the reusable component Disaggregation, which no registry serves: its remote type.
 */
package com.ibm.premises.reusable.disaggregation;

import com.ibm.sensorevent.model.ISensorEvent;

import java.rmi.RemoteException;

public interface Disaggregation {

	void disaggregateEvent(ISensorEvent event) throws RemoteException;
}
