/*
 * Stand-in for the reusable component Aggregation, which no registry serves: puts the event's tags
 * under the one its metadata names PARENTTAG, moving them from any old parent, and records it.
 */
package com.ibm.premises.reusable.aggregation;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.StubHome;
import com.ibm.sensorevent.model.ISensorEvent;

public class AggregationBean extends StubHome implements AggregationHome, Aggregation {

	public Aggregation create() {
		return this;
	}

	public void aggregateEvent(ISensorEvent event) {
		Repository.get().aggregate(event, true);
	}
}
