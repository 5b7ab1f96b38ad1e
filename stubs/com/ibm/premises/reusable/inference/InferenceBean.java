/*
 * Stand-in for the reusable component Inference, which no registry serves: infers parents and
 * children from the repository's current hierarchy. The options it is not told about are ignored.
 */
package com.ibm.premises.reusable.inference;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.StubHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InferenceBean extends StubHome implements InferenceHome, Inference {

	public Inference create() {
		return this;
	}

	public Map<String, Object>[] getParent(boolean option1, boolean option2, boolean option3, boolean rootParent,
			String[] urns) {
		List<String> parents = new ArrayList<String>();
		for (String urn : urns) {
			String parent = Repository.get().parentOf(urn, rootParent);
			if (parent != null) {
				parents.add(parent);
			}
		}
		return toMaps(parents);
	}

	public Map<String, Object>[] getChildren(boolean option1, boolean keepInferenceTag, boolean option3,
			boolean leafChildren, String[] urns) {
		List<String> children = new ArrayList<String>();
		for (String urn : urns) {
			if (keepInferenceTag && Repository.get().isKnown(urn)) {
				children.add(urn);
			}
			children.addAll(Repository.get().childrenOf(urn, leafChildren));
		}
		return toMaps(children);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object>[] toMaps(List<String> urns) {
		Map<String, Object>[] maps = new Map[urns.size()];
		for (int i = 0; i < maps.length; i++) {
			maps[i] = Collections.<String, Object>singletonMap("taguri", urns.get(i));
		}
		return maps;
	}
}
