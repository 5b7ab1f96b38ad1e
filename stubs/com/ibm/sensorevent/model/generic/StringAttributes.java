/*
 * Stand-in for the sensor-event model library, which no registry serves: named string attributes,
 * kept in the order they were added.
 */
package com.ibm.sensorevent.model.generic;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringAttributes {

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public void addStringAttribute(String name, String value) throws SensorEventException {
		if (name == null) {
			throw new SensorEventException("An attribute needs a name");
		}
		attributes.put(name, value);
	}

	public String getStringAttributeValue(String name) {
		return attributes.get(name);
	}

	public Map<String, String> getStringAttributes() {
		return attributes;
	}
}
