/*
 * Stand-in for the sensor-event model library, which no registry serves: its checked exception.
 */
package com.ibm.sensorevent.model.generic;

public class SensorEventException extends Exception {

	private static final long serialVersionUID = 1L;

	public SensorEventException(String message) {
		super(message);
	}
}
