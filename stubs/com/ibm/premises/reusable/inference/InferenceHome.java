/*
 * Stand-in for the reusable component Inference, which no registry serves: its EJB home.
 */
package com.ibm.premises.reusable.inference;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface InferenceHome extends EJBHome {

	Inference create() throws CreateException, RemoteException;
}
