/*
 * Stand-in for the reusable component Disaggregation, which no registry serves: takes the event's
 * tags from the one its metadata names PARENTTAG and records it.
 */
package com.ibm.premises.reusable.disaggregation;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.StubHome;
import com.ibm.sensorevent.model.ISensorEvent;

public class DisaggregationBean extends StubHome implements DisaggregationHome, Disaggregation {

	public Disaggregation create() {
		return this;
	}

	public void disaggregateEvent(ISensorEvent event) {
		Repository.get().aggregate(event, false);
	}
}
