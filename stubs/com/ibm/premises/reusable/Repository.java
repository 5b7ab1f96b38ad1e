/*
 * Stand-in for the backend that the reusable components and the EPCIS repository share, which no
 * registry serves: an in-memory repository of tags (each with its parent and product data), of
 * master data vocabularies and of the events received. It starts from stubs/repository.txt and
 * every answer is computed from that data and the events sent to it since.
 */
package com.ibm.premises.reusable;

import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Repository {

	/** A tag: its current parent (null at the top) and its product data. */
	public static class Tag {
		String parent;
		final Map<String, Object> info = new HashMap<String, Object>();
	}

	/** An event as the repository recorded it. */
	public static class Event {
		public final String type;
		public final String action;
		public final List<String> epcs;
		public final Map<String, String> metaData;
		public final long eventTime = System.currentTimeMillis();

		Event(String type, String action, List<String> epcs, Map<String, String> metaData) {
			this.type = type;
			this.action = action;
			this.epcs = epcs;
			this.metaData = metaData;
		}
	}

	private static Repository instance;

	private final Map<String, Tag> tags = new LinkedHashMap<String, Tag>();
	private final Map<String, List<String>> vocabularies = new HashMap<String, List<String>>();
	private final List<Event> events = new ArrayList<Event>();

	public static synchronized Repository get() {
		if (instance == null) {
			instance = new Repository();
		}
		return instance;
	}

	private Repository() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Repository.class.getResourceAsStream("/repository.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split(";", -1);
				if (f[0].equals("tag")) {
					Tag tag = new Tag();
					tag.parent = f[2].isEmpty() ? null : f[2];
					tag.info.put("urn:epcglobal:hls:1:productCode", f[3]);
					tag.info.put("lot", f[4]);
					tag.info.put("urn:epcglobal:product:drugName", f[5]);
					tags.put(f[1], tag);
				} else if (f[0].equals("vocabulary")) {
					vocabularies.computeIfAbsent(f[1], v -> new ArrayList<String>()).add(f[2]);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Unable to read repository.txt", e);
		}
	}

	/** The URNs of the tags an event carries, in order. */
	public static List<String> tagsOf(ISensorEvent event) {
		List<String> urns = new ArrayList<String>();
		for (PassiveRFIDTagRead read : ((PassiveRFIDAggregatedTagReadPayload) event.getPayload()).getTagReads()) {
			urns.add(read.getStringAttributeValue("taguri"));
		}
		return urns;
	}

	public synchronized boolean isKnown(String urn) {
		return tags.containsKey(urn);
	}

	public synchronized Map<String, Object> info(String urn) {
		Tag tag = tags.get(urn);
		return tag == null ? null : new HashMap<String, Object>(tag.info);
	}

	/** The direct parent, or the topmost one when root; null for a top-level or unknown tag. */
	public synchronized String parentOf(String urn, boolean root) {
		Tag tag = tags.get(urn);
		String parent = tag == null ? null : tag.parent;
		while (root && parent != null && tags.containsKey(parent) && tags.get(parent).parent != null) {
			parent = tags.get(parent).parent;
		}
		return parent;
	}

	/** The direct children, or all descendants without children of their own when leaves. */
	public synchronized List<String> childrenOf(String urn, boolean leaves) {
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, Tag> entry : tags.entrySet()) {
			if (urn.equals(entry.getValue().parent)) {
				List<String> below = leaves ? childrenOf(entry.getKey(), true) : null;
				if (below == null || below.isEmpty()) {
					result.add(entry.getKey());
				} else {
					result.addAll(below);
				}
			}
		}
		return result;
	}

	/**
	 * Puts the event's tags under the one its metadata names PARENTTAG, moving them from any old
	 * parent, or takes them from it when not add; then records the event.
	 */
	public synchronized void aggregate(ISensorEvent event, boolean add) {
		Map<String, String> metaData = event.getPayloadMetaData().getStringAttributes();
		String parent = metaData.get("PARENTTAG");
		List<String> children = tagsOf(event);
		children.remove(parent);
		for (String child : children) {
			Tag tag = tags.get(child);
			if (tag != null && add) {
				tag.parent = parent;
			} else if (tag != null && parent != null && parent.equals(tag.parent)) {
				tag.parent = null;
			}
		}
		record("AggregationEvent", add ? "ADD" : "DELETE", children, metaData);
	}

	public synchronized void record(String type, String action, List<String> epcs, Map<String, String> metaData) {
		events.add(new Event(type, action, epcs, new HashMap<String, String>(metaData)));
	}

	/** The events received, oldest first. */
	public synchronized List<Event> events() {
		return new ArrayList<Event>(events);
	}

	public synchronized List<String> vocabulary(String name) {
		return vocabularies.getOrDefault(name, new ArrayList<String>());
	}
}
