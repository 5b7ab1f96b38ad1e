/*
 * Stand-in for the reusable component Aggregation, which no registry serves: puts the event's tags
 * under the one its metadata names PARENTTAG, moving them from any old parent, and records it.
 */
package com.ibm.premises.reusable.aggregation;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.StubHome;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.List;
import java.util.Map;

public class AggregationBean extends StubHome implements AggregationHome, Aggregation {

	public Aggregation create() {
		return this;
	}

	public void aggregateEvent(ISensorEvent event) {
		Map<String, String> metaData = event.getPayloadMetaData().getStringAttributes();
		List<String> children = Repository.tagsOf(event);
		children.remove(metaData.get("PARENTTAG"));
		Repository.get().aggregate(metaData.get("PARENTTAG"), children, true);
		Repository.get().record("AggregationEvent", "ADD", children, metaData);
	}
}
