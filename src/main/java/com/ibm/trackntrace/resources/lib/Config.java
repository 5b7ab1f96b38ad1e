package com.ibm.trackntrace.resources.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Named settings that the host fills and binds at java:comp/env/PropertiesRef, read by
 * PropertiesHelper (for example RFIDIC_Query_Service_Endpoint).
 */
public class Config {

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
