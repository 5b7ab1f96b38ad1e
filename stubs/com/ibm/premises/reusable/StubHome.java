/*
 * Stand-in for the reusable components' EJB container, which can't be had here: the components
 * run in this process, so their homes give out themselves and have no metadata or handles.
 */
package com.ibm.premises.reusable;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public abstract class StubHome implements EJBHome {

	public EJBMetaData getEJBMetaData() throws RemoteException {
		throw new RemoteException("An in-process component has no EJB metadata");
	}

	public HomeHandle getHomeHandle() throws RemoteException {
		throw new RemoteException("An in-process component has no home handle");
	}

	public void remove(Handle handle) throws RemoteException, RemoveException {
		throw new RemoveException("An in-process component can't be removed");
	}

	public void remove(Object primaryKey) throws RemoteException, RemoveException {
		throw new RemoveException("An in-process component can't be removed");
	}
}
