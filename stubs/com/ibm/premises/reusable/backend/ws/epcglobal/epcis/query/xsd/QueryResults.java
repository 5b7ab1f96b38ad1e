/*
 * Stand-in for the EPCIS query service's client types, which no registry serves: the answer of
 * poll, its body a SOAP element.
 */
package com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd;

import javax.xml.soap.SOAPElement;

public class QueryResults {

	private final SOAPElement resultsBody;

	public QueryResults(SOAPElement resultsBody) {
		this.resultsBody = resultsBody;
	}

	public SOAPElement getResultsBody() {
		return resultsBody;
	}
}
