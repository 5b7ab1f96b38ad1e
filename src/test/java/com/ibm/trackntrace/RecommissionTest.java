/*
 * Drives the two recommission flows and checks the repository afterwards through Tags. Cases
 * scanned for a pallet move onto it together with their units. Units scanned for a case move into
 * it, and Undo removes only the latest scan.
 */
package com.ibm.trackntrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.premises.reusable.Repository;

import org.junit.Test;

/** Recommission. */
public class RecommissionTest {

	@Test
	public void casesGoOntoTheScannedPalletWithTheirUnits() throws Exception {
		int since = Repository.get().events().size();
		Browser worker = Browser.signIn("worker");
		worker.click("Recommission");
		worker.click("RecommissionCases");
		worker.scan("GotPallet", Tags.pallet(9));
		assertEquals("CasesForPallet", worker.screen());
		worker.scan("GotCasesForPallet", Tags.caseOf(8, 1));
		worker.scan("GotCasesForPallet", Tags.caseOf(8, 2));
		worker.click("Done");
		assertEquals("RecommissionMenu", worker.screen());
		// The first new event for case 801 does not carry case 901, which was already on pallet 9,
		// so the event lists only the moved cases and not the whole pallet.
		assertFalse(Tags.eventsWith(Tags.caseUrn(8, 1), since).get(0).epcs.contains(Tags.caseUrn(9, 1)));
		for (int k = 1; k <= 2; k++) {
			assertEquals(Tags.palletUrn(9), Tags.parent(Tags.caseUrn(8, k)));
			assertEquals(Tags.caseUrn(8, k), Tags.parent(Tags.unitUrn(8, k, 1)));
		}
	}

	@Test
	public void unitsGoIntoTheScannedCaseAndUndoDropsTheLastScan() throws Exception {
		Browser worker = Browser.signIn("worker");
		worker.click("Recommission");
		worker.click("RecommissionUnits");
		// An unreadable case barcode leaves the flow on the case prompt.
		worker.scan("GotCase", "xyz");
		assertEquals("RecommissionScanCase", worker.screen());
		worker.scan("GotCase", Tags.caseOf(9, 2));
		assertEquals("UnitsForCase", worker.screen());
		worker.scan("GotUnitsForCase", Tags.unitOf(9, 1, 1));
		worker.scan("GotUnitsForCase", Tags.unitOf(9, 1, 2));
		worker.scan("GotUnitsForCase", Tags.unitOf(4, 2, 2));
		// Undo drops unit 4,2,2, the last scan, so the count falls from 3 to 2 and the final
		// assertions find that unit still in case 402.
		worker.click("Undo");
		assertTrue(worker.page().contains("units: 2"));
		worker.click("Done");
		assertEquals(Tags.caseUrn(9, 2), Tags.parent(Tags.unitUrn(9, 1, 1)));
		assertEquals(Tags.caseUrn(9, 2), Tags.parent(Tags.unitUrn(9, 1, 2)));
		assertEquals(Tags.caseUrn(4, 2), Tags.parent(Tags.unitUrn(4, 2, 2)));
		assertEquals(Tags.palletUrn(9), Tags.parent(Tags.caseUrn(9, 2)));
	}
}
