/*
 * Stand-in for the reusable component Validation, which no registry serves: its remote type.
 */
package com.ibm.premises.reusable.validation;

import com.ibm.sensorevent.model.ISensorEvent;

import java.rmi.RemoteException;

public interface Validation {

	boolean validateEvent(ISensorEvent event) throws RemoteException;
}
