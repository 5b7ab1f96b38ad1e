/*
 * Stand-in for the EPCIS query service's client types, which no registry serves: one query
 * parameter, its value a SOAP element.
 */
package com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd;

public class QueryParam {

	private String name;
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
