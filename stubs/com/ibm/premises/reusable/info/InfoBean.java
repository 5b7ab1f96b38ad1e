/*
 * Stand-in for the reusable component Info, which no registry serves: one map of product data
 * (productCode, drugName, lot) per tag of the event that the repository knows.
 */
package com.ibm.premises.reusable.info;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.StubHome;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfoBean extends StubHome implements InfoHome, Info {

	public Info create() {
		return this;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object>[] getInfoEvent(ISensorEvent event) {
		List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
		for (String urn : Repository.tagsOf(event)) {
			Map<String, Object> info = Repository.get().info(urn);
			if (info != null) {
				infos.add(info);
			}
		}
		return infos.toArray(new Map[infos.size()]);
	}
}
