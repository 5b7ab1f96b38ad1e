/*
 * Stand-in for the EPCIS query service, which no registry serves: poll answers SimpleEventQuery and
 * SimpleMasterDataQuery from the in-memory repository instead of calling the endpoint.
 */
package com.ibm.premises.reusable.backend.ws.epcglobal.epcis.wsdl;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.NoSuchNameException;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.Poll;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.QueryParam;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.QueryResults;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

public class EPCISServiceBindingStub {

	private final URL endpoint;

	public EPCISServiceBindingStub(URL endpoint) {
		this.endpoint = endpoint;
	}

	public QueryResults poll(Poll poll) throws RemoteException, NoSuchNameException {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		// Later steps read only eventType, EQ_action, EQ_bizStep, MATCH_epc, orderDirection,
		// eventCountLimit, vocabularyName and EQ_name; other EPCIS filters such as GE_eventTime or
		// EQ_disposition have no effect here.
		for (QueryParam param : poll.getParams()) {
			params.put(param.getName(), values((SOAPElement) param.getValue()));
		}
		try {
			SOAPFactory factory = SOAPFactory.newInstance();
			if ("SimpleEventQuery".equals(poll.getQueryName())) {
				return new QueryResults(events(factory, params));
			}
			if ("SimpleMasterDataQuery".equals(poll.getQueryName())) {
				return new QueryResults(masterData(factory, params));
			}
		} catch (SOAPException e) {
			throw new RemoteException("Query at " + endpoint + " failed", e);
		}
		throw new NoSuchNameException(poll.getQueryName());
	}

	/** A parameter's value: the texts of its string children, or its own text when it has none. */
	private static List<String> values(SOAPElement value) {
		List<String> values = new ArrayList<String>();
		for (Iterator<?> it = value.getChildElements(); it.hasNext();) {
			Object child = it.next();
			if (child instanceof SOAPElement) {
				values.add(((SOAPElement) child).getValue());
			}
		}
		if (values.isEmpty()) {
			values.add(value.getValue());
		}
		return values;
	}

	private static boolean matches(Map<String, List<String>> params, String name, List<String> candidates) {
		// For MATCH_epc this is exact string equality, whereas EPCIS also accepts EPC patterns
		// with wildcards there.
		return !params.containsKey(name) || !Collections.disjoint(params.get(name), candidates);
	}

	private SOAPElement events(SOAPFactory factory, Map<String, List<String>> params) throws SOAPException {
		List<Repository.Event> found = new ArrayList<Repository.Event>();
		for (Repository.Event event : Repository.get().events()) {
			if (matches(params, "eventType", Collections.singletonList(event.type))
					&& matches(params, "EQ_action", Collections.singletonList(event.action))
					&& matches(params, "EQ_bizStep", Collections.singletonList(event.metaData.get("bizStep")))
					&& matches(params, "MATCH_epc", event.epcs)) {
				found.add(event);
			}
		}
		if (params.containsKey("orderDirection") && "DESC".equals(params.get("orderDirection").get(0))) {
			Collections.reverse(found);
		}
		if (params.containsKey("eventCountLimit")) {
			found = found.subList(0, Math.min(found.size(), Integer.parseInt(params.get("eventCountLimit").get(0))));
		}
		SOAPElement list = factory.createElement("EventList");
		for (Repository.Event event : found) {
			SOAPElement element = list.addChildElement(event.type);
			// This is the time the repository recorded the event, written as milliseconds since
			// the epoch, where EPCIS gives an XML dateTime.
			element.addChildElement("eventTime").addTextNode(String.valueOf(event.eventTime));
			SOAPElement epcList = element.addChildElement("epcList");
			for (String epc : event.epcs) {
				epcList.addChildElement("epc").addTextNode(String.valueOf(epc));
			}
			element.addChildElement("action").addTextNode(event.action);
			element.addChildElement("bizStep").addTextNode(String.valueOf(event.metaData.get("bizStep")));
			element.addChildElement("disposition").addTextNode(String.valueOf(event.metaData.get("disposition")));
			if (event.metaData.get("bizTransaction") != null) {
				SOAPElement transaction = element.addChildElement("bizTransactionList").addChildElement("bizTransaction");
				transaction.addAttribute(factory.createName("type"), event.metaData.get("bizTransactionType"));
				transaction.addTextNode(event.metaData.get("bizTransaction"));
			}
		}
		return list;
	}

	private SOAPElement masterData(SOAPFactory factory, Map<String, List<String>> params) throws SOAPException {
		SOAPElement list = factory.createElement("VocabularyList");
		for (String name : params.getOrDefault("vocabularyName", Collections.<String>emptyList())) {
			SOAPElement vocabulary = list.addChildElement("Vocabulary");
			vocabulary.addAttribute(factory.createName("type"), name);
			SOAPElement elements = vocabulary.addChildElement("VocabularyElementList");
			for (String id : Repository.get().vocabulary(name)) {
				if (matches(params, "EQ_name", Collections.singletonList(id))) {
					elements.addChildElement("VocabularyElement").addAttribute(factory.createName("id"), id);
				}
			}
		}
		return list;
	}
}
