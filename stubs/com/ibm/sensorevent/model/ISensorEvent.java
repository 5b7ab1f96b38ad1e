/*
 * Stand-in for the sensor-event model library, which no registry serves: an event with a header,
 * a payload, the payload's metadata and named groups of string attributes.
 */
package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.StringAttributes;

public interface ISensorEvent {

	Header getHeader();

	IPayload getPayload();

	void setPayload(IPayload payload);

	StringAttributes getPayloadMetaData();

	StringAttributes getGroup(String name);

	/** Where the event comes from and what kind of event it is. */
	class Header {
		private String sourceId;
		private String eventType;

		public String getSourceId() {
			return sourceId;
		}

		public void setSourceId(String sourceId) {
			this.sourceId = sourceId;
		}

		public String getEventType() {
			return eventType;
		}

		public void setEventType(String eventType) {
			this.eventType = eventType;
		}
	}
}
