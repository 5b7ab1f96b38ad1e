/*
 * Stand-in for the sensor-event model library, which no registry serves: the payload of an event.
 */
package com.ibm.sensorevent.model;

public interface IPayload {
}
