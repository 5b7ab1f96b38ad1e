/*
 * Stand-in for the EPCIS query service's client types, which no registry serves: the fault for a
 * query name the service does not offer.
 */
package com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd;

public class NoSuchNameException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoSuchNameException(String queryName) {
		super("No such query: " + queryName);
	}
}
