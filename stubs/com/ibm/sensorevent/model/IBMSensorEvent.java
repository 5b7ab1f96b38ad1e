/*
 * Stand-in for the sensor-event model library, which no registry serves: the event implementation.
 */
package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;
import com.ibm.sensorevent.model.generic.StringAttributes;

import java.util.HashMap;
import java.util.Map;

public class IBMSensorEvent implements ISensorEvent {

	private final Header header = new Header();
	private final StringAttributes payloadMetaData = new StringAttributes();
	private final Map<String, StringAttributes> groups = new HashMap<String, StringAttributes>();
	private IPayload payload;

	public static ISensorEvent getInstance() throws SensorEventException {
		return new IBMSensorEvent();
	}

	public Header getHeader() {
		return header;
	}

	public IPayload getPayload() {
		return payload;
	}

	public void setPayload(IPayload payload) {
		this.payload = payload;
	}

	public StringAttributes getPayloadMetaData() {
		return payloadMetaData;
	}

	public StringAttributes getGroup(String name) {
		return groups.computeIfAbsent(name, n -> new StringAttributes());
	}
}
