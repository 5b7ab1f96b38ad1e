/*
 * Stand-in for the reusable component Aggregation, which no registry serves: its remote type.
 */
package com.ibm.premises.reusable.aggregation;

import com.ibm.sensorevent.model.ISensorEvent;

import java.rmi.RemoteException;

public interface Aggregation {

	void aggregateEvent(ISensorEvent event) throws RemoteException;
}
