/*
 * Drives the damaged-goods screens through Browser and checks the backend afterwards through Tags.
 * Scanned cases must leave their pallet and get a damaged disposition, while rebuilding a pallet
 * finds the cases left unscanned. Each test first notes the event count so that only events it
 * caused are examined.
 */
package com.ibm.trackntrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.premises.reusable.Repository;

import java.util.List;

import org.junit.Test;

/** Damaged cases and the damaged pallet rebuild. */
public class DamagedTest {

	/**
	 * A damaged case has no parent, its unit stays inside it, and the first new event carrying the
	 * unit has the damaged disposition.
	 */
	private static void assertDamaged(String caseUrn, String unitUrn, int since) {
		assertNull(Tags.parent(caseUrn));
		assertEquals(caseUrn, Tags.parent(unitUrn));
		List<Repository.Event> events = Tags.eventsWith(unitUrn, since);
		assertEquals("urn:epcglobal:disp:non_sellable_damaged", events.get(0).metaData.get("disposition"));
	}

	@Test
	public void scannedCasesAreMarkedDamaged() throws Exception {
		int since = Repository.get().events().size();
		Browser worker = Browser.signIn("worker");
		// Case 1,1 is scanned and then cancelled, and the last assertion shows it is still on
		// pallet 1.
		worker.click("Damaged");
		worker.scan("GotItem", Tags.caseOf(1, 1));
		worker.click("Cancel");
		worker.click("Damaged");
		worker.scan("GotItem", Tags.caseOf(6, 1));
		// An unreadable scan reports the barcode but keeps the cases scanned so far, so the count
		// below is 2.
		worker.scan("GotItem", "xyz");
		assertTrue(worker.page().contains("unknown type of barcode xyz"));
		worker.scan("GotItem", Tags.caseOf(6, 2));
		assertTrue(worker.page().contains("Cases: 2, pallet " + Tags.palletUrn(6)));
		worker.click("Done");
		assertEquals("DamagedConfirm", worker.screen());
		worker.click("Confirm");
		assertEquals("DamagedScanItem", worker.screen());
		assertDamaged(Tags.caseUrn(6, 1), Tags.unitUrn(6, 1, 2), since);
		assertDamaged(Tags.caseUrn(6, 2), Tags.unitUrn(6, 2, 1), since);
		assertEquals(Tags.palletUrn(1), Tags.parent(Tags.caseUrn(1, 1)));
	}

	@Test
	public void rebuildMarksTheCasesNotScannedDamaged() throws Exception {
		int since = Repository.get().events().size();
		Browser worker = Browser.signIn("worker");
		worker.click("Damaged");
		worker.scan("GotItem", Tags.caseOf(7, 2));
		worker.click("Rebuild");
		// A case barcode at the pallet prompt is refused.
		worker.scan("GotPallet", Tags.caseOf(7, 1));
		assertTrue(worker.page().contains("Please scan a pallet barcode."));
		worker.scan("GotPallet", Tags.pallet(7));
		worker.scan("GotCase", Tags.caseOf(7, 1));
		// Case 1,2 is not on pallet 7, so Done stays on the case screen with the message below
		// until Undo drops that scan.
		worker.scan("GotCase", Tags.caseOf(1, 2));
		worker.click("Done");
		assertEquals("DamagedRebuildScanCase", worker.screen());
		assertTrue(worker.page().contains("The user may not add new cases during damage rebuild !"));
		worker.click("Undo");
		worker.click("Done");
		assertEquals("DamagedRebuildConfirm", worker.screen());
		// Of pallet 7's cases 701 and 702, only 702 was not scanned in the rebuild, so it is the
		// one listed for confirmation.
		assertTrue(worker.page().contains(Tags.caseUrn(7, 2)));
		worker.click("Confirm");
		assertEquals("DamagedScanItem", worker.screen());
		assertDamaged(Tags.caseUrn(7, 2), Tags.unitUrn(7, 2, 2), since);
		worker.click("Done");
		assertEquals("DamagedScanItem", worker.screen());
		assertEquals(Tags.palletUrn(7), Tags.parent(Tags.caseUrn(7, 1)));
	}

	@Test
	public void rebuildWithEveryCaseScannedFindsNoDamage() throws Exception {
		Browser worker = Browser.signIn("worker");
		worker.click("Damaged");
		worker.click("Rebuild");
		// Pallet 1 holds only cases 101 and 102, so scanning both leaves nothing to confirm and
		// Done returns straight to the scan screen.
		worker.scan("GotPallet", Tags.pallet(1));
		worker.scan("GotCase", Tags.caseOf(1, 1));
		worker.scan("GotCase", Tags.caseOf(1, 2));
		worker.click("Done");
		assertEquals("DamagedScanItem", worker.screen());
		assertTrue(worker.page().contains("none is damaged"));
		assertEquals(Tags.palletUrn(1), Tags.parent(Tags.caseUrn(1, 2)));
	}
}
