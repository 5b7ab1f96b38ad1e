/*
 * Stand-in for the reusable component EPC, which no registry serves: its remote type. No job
 * calls it, so nothing implements it or binds it.
 */
package com.ibm.premises.reusable.epc;

import java.rmi.RemoteException;
import java.util.HashMap;

public interface EPC {

	String[] epcgenMap(HashMap<String, String> metaData) throws RemoteException;
}
