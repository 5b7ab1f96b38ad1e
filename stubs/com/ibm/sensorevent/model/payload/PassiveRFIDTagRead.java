/*
 * Stand-in for the sensor-event model library, which no registry serves: one read of one or more
 * tags by a reader. Its attributes are those of the tags it read.
 */
package com.ibm.sensorevent.model.payload;

import com.ibm.sensorevent.model.generic.SensorEventException;

import java.util.ArrayList;
import java.util.List;

public class PassiveRFIDTagRead {

	private final List<EPCTag> tags = new ArrayList<EPCTag>();
	private String readerID;
	private long discovered;

	public static PassiveRFIDTagRead getInstance() throws SensorEventException {
		return new PassiveRFIDTagRead();
	}

	public void setReaderID(String readerID) {
		this.readerID = readerID;
	}

	public void setDiscovered(long discovered) {
		this.discovered = discovered;
	}

	public void addTag(EPCTag tag) {
		tags.add(tag);
	}

	public String getStringAttributeValue(String name) {
		for (EPCTag tag : tags) {
			String value = tag.getStringAttributeValue(name);
			if (value != null) {
				return value;
			}
		}
		return null;
	}
}
