/*
 * Stand-in for the sensor-event model library, which no registry serves: writes an event as XML.
 */
package com.ibm.sensorevent.model.converter;

import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.SensorEventException;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;

import java.util.Map;

public class XMLConverter {

	private static final XMLConverter INSTANCE = new XMLConverter();

	public static XMLConverter getInstance() {
		return INSTANCE;
	}

	public String toXMLString(ISensorEvent event) throws SensorEventException {
		if (event == null || event.getHeader() == null) {
			throw new SensorEventException("No event to convert");
		}
		StringBuilder xml = new StringBuilder("<event sourceId=\"").append(escape(event.getHeader().getSourceId()))
				.append("\" eventType=\"").append(escape(event.getHeader().getEventType())).append("\">");
		if (event.getPayload() instanceof PassiveRFIDAggregatedTagReadPayload) {
			for (PassiveRFIDTagRead read : ((PassiveRFIDAggregatedTagReadPayload) event.getPayload()).getTagReads()) {
				xml.append("<tag>").append(escape(read.getStringAttributeValue("taguri"))).append("</tag>");
			}
		}
		for (Map.Entry<String, String> entry : event.getPayloadMetaData().getStringAttributes().entrySet()) {
			xml.append("<metadata name=\"").append(escape(entry.getKey())).append("\">")
					.append(escape(entry.getValue())).append("</metadata>");
		}
		return xml.append("</event>").toString();
	}

	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
