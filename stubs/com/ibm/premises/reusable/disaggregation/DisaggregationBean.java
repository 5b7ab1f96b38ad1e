/*
 * Stand-in for the reusable component Disaggregation, which no registry serves: takes the event's
 * tags from the one its metadata names PARENTTAG and records it.
 */
package com.ibm.premises.reusable.disaggregation;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.StubHome;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.List;
import java.util.Map;

public class DisaggregationBean extends StubHome implements DisaggregationHome, Disaggregation {

	public Disaggregation create() {
		return this;
	}

	public void disaggregateEvent(ISensorEvent event) {
		Map<String, String> metaData = event.getPayloadMetaData().getStringAttributes();
		List<String> children = Repository.tagsOf(event);
		children.remove(metaData.get("PARENTTAG"));
		Repository.get().aggregate(metaData.get("PARENTTAG"), children, false);
		Repository.get().record("AggregationEvent", "DELETE", children, metaData);
	}
}
