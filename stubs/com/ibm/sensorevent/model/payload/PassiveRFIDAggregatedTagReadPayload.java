/*
 * Stand-in for the sensor-event model library, which no registry serves: a payload of several tag
 * reads.
 */
package com.ibm.sensorevent.model.payload;

import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.generic.SensorEventException;

import java.util.ArrayList;
import java.util.List;

public class PassiveRFIDAggregatedTagReadPayload implements IPayload {

	private final List<PassiveRFIDTagRead> tagReads = new ArrayList<PassiveRFIDTagRead>();

	public static PassiveRFIDAggregatedTagReadPayload getInstance(String eventType) throws SensorEventException {
		return new PassiveRFIDAggregatedTagReadPayload();
	}

	public void addTagRead(PassiveRFIDTagRead tagRead) {
		tagReads.add(tagRead);
	}

	public List<PassiveRFIDTagRead> getTagReads() {
		return tagReads;
	}
}
