/*
 * Stand-in for the sensor-event model library, which no registry serves: a tag, described by
 * string attributes such as "taguri".
 */
package com.ibm.sensorevent.model.payload;

import com.ibm.sensorevent.model.generic.SensorEventException;
import com.ibm.sensorevent.model.generic.StringAttributes;

public class EPCTag extends StringAttributes {

	public static EPCTag getInstance() throws SensorEventException {
		return new EPCTag();
	}
}
