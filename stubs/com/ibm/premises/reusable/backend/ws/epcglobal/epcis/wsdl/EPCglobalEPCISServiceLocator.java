/*
 * Stand-in for the EPCIS query service's client, which no registry serves: the JAX-RPC service
 * bound in JNDI, giving a port for an endpoint.
 */
package com.ibm.premises.reusable.backend.ws.epcglobal.epcis.wsdl;

import java.net.URL;

import org.apache.axis.client.Service;

public class EPCglobalEPCISServiceLocator extends Service {

	private static final long serialVersionUID = 1L;

	public EPCISServiceBindingStub getEPCglobalEPCISServicePort(URL endpoint) {
		return new EPCISServiceBindingStub(endpoint);
	}
}
