/*
 * Stand-in for the reusable component Info, which no registry serves: its remote type.
 */
package com.ibm.premises.reusable.info;

import com.ibm.sensorevent.model.ISensorEvent;

import java.rmi.RemoteException;
import java.util.Map;

public interface Info {

	Map<String, Object>[] getInfoEvent(ISensorEvent event) throws RemoteException;
}
