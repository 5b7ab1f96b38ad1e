/*
 * Stand-in for the sensor-event model library, which no registry serves: a payload of a single
 * tag read.
 */
package com.ibm.sensorevent.model.payload;

import com.ibm.sensorevent.model.IPayload;

public class PassiveRFIDTagReadPayload implements IPayload {

	private final PassiveRFIDTagRead tagRead;

	public PassiveRFIDTagReadPayload(PassiveRFIDTagRead tagRead) {
		this.tagRead = tagRead;
	}

	public PassiveRFIDTagRead getTagRead() {
		return tagRead;
	}
}
