/*
 * Stand-in for the reusable component Observation, which no registry serves: records an object
 * event (OBSERVE) of the event's tags with its payload metadata.
 */
package com.ibm.premises.reusable.observation;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.StubHome;
import com.ibm.sensorevent.model.ISensorEvent;

public class ObservationBean extends StubHome implements ObservationHome, Observation {

	public Observation create() {
		return this;
	}

	public void observeEvent(ISensorEvent event) {
		Repository.get().record("ObjectEvent", "OBSERVE", Repository.tagsOf(event),
				event.getPayloadMetaData().getStringAttributes());
	}
}
