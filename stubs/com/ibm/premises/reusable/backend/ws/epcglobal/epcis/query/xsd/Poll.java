/*
 * Stand-in for the EPCIS query service's client types, which no registry serves: the argument of
 * poll, a named query with its parameters.
 */
package com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd;

public class Poll {

	private String queryName;
	private QueryParam[] params;

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public QueryParam[] getParams() {
		return params;
	}

	public void setParams(QueryParam[] params) {
		this.params = params;
	}
}
