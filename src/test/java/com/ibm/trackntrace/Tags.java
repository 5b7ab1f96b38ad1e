package com.ibm.trackntrace;

import com.ibm.premises.reusable.Repository;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of stubs/repository.txt: pallet n (1 to 9) holds cases n01 and n02, case c holds units
 * c1 and c2; pallet 10 is empty. Pallets 3, 5, 7 and 9 hold product B, the others product A.
 */
final class Tags {

	static final String DESTINATION = "urn:epc:id:sgln:0312345.00002.0";

	private static final String[] PALLETS = { "00003123450000000011", "00003123450000000028",
			"00003123450000000035", "00003123450000000042", "00003123450000000059", "00003123450000000066",
			"00003123450000000073", "00003123450000000080", "00003123450000000097", "00003123450000000103" };

	private static boolean productB(int pallet) {
		return pallet % 2 == 1 && pallet > 1;
	}

	static String pallet(int n) {
		return PALLETS[n - 1];
	}

	static String palletUrn(int n) {
		return String.format("urn:epc:id:sscc:0312345.0%09d", n);
	}

	/** Case k of pallet n. */
	static String caseOf(int n, int k) {
		return "01" + (productB(n) ? "10312345679023" : "10312345678019") + "21" + (n * 100 + k);
	}

	static String caseUrn(int n, int k) {
		return "urn:epc:id:sgtin:0312345.1" + (productB(n) ? "67902" : "67801") + "." + (n * 100 + k);
	}

	/** Unit j of case k of pallet n. */
	static String unitOf(int n, int k, int j) {
		return "01" + (productB(n) ? "00312345679026" : "00312345678012") + "21" + ((n * 100 + k) * 10 + j);
	}

	static String unitUrn(int n, int k, int j) {
		return "urn:epc:id:sgtin:0312345.0" + (productB(n) ? "67902" : "67801") + "." + ((n * 100 + k) * 10 + j);
	}

	/** The events the backend recorded since the given count, whose tags include the URN. */
	static List<Repository.Event> eventsWith(String urn, int since) {
		List<Repository.Event> found = new ArrayList<>();
		List<Repository.Event> events = Repository.get().events();
		for (Repository.Event event : events.subList(since, events.size())) {
			if (event.epcs.contains(urn)) {
				found.add(event);
			}
		}
		return found;
	}

	static String parent(String urn) {
		return Repository.get().parentOf(urn, false);
	}
}
