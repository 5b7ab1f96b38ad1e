/*
 * Covers shipping, receiving and the error page. ship signs in, opens an order for
 * Tags.DESTINATION and scans pallets, leaving the caller on the pallet scan screen before Confirm.
 * Each test then reads the backend events added after its own starting count. Receiving needs a
 * confirmed shipment, so its test ships first and takes the count afterwards.
 */
package com.ibm.trackntrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.premises.reusable.Repository;

import java.util.List;

import org.junit.Test;

/** Shipping, receiving and the error page. */
public class ShippingReceivingTest {

	/**
	 * Fails at once unless a valid order and destination reach ShippingScanPallet.
	 */
	private static Browser ship(String order, int... pallets) throws Exception {
		Browser worker = Browser.signIn("worker");
		worker.click("Shipping");
		worker.click("GotOrder", "orderNumber", order, "destinationId", Tags.DESTINATION);
		assertEquals("ShippingScanPallet", worker.screen());
		for (int pallet : pallets) {
			worker.scan("GotPallet", Tags.pallet(pallet));
		}
		return worker;
	}

	@Test
	public void shipsOneTransferEventPerPalletWithTheOrder() throws Exception {
		int since = Repository.get().events().size();
		Browser worker = ship("PO-1001", 1);
		assertTrue(worker.page().contains("Pallets scanned: 1, cases: 2, units: 4"));
		// Pallet 1 holds product A. The row starts with 1234567801, which is what getNDC takes
		// from its GTIN 10312345678019 (characters 3 to 12), followed by the case and unit counts.
		assertTrue(worker.page().contains("<tr class=\"even\"><td>1234567801</td><td>2</td><td>4</td></tr>"));
		// A scanner prefix before the pallet barcode is stripped, so the scan still counts as a
		// pallet.
		worker.scan("GotPallet", "]C1" + Tags.pallet(2));
		assertTrue(worker.page().contains("Pallets scanned: 2"));
		// 12345 starts with neither 00 nor 01, so no URN is found and the count stays at 2.
		worker.scan("GotPallet", "12345");
		assertTrue(worker.page().contains("Null URN for scanned barcode"));
		assertTrue(worker.page().contains("Pallets scanned: 2"));
		worker.click("Confirm");
		assertEquals("Shipping", worker.screen());
		for (int pallet = 1; pallet <= 2; pallet++) {
			List<Repository.Event> events = Tags.eventsWith(Tags.palletUrn(pallet), since);
			assertEquals(1, events.size());
			assertEquals("urn:epcglobal:bizstep:transfer", events.get(0).metaData.get("bizStep"));
			assertEquals("PO-1001", events.get(0).metaData.get("bizTransaction"));
			// The single transfer event carries the pallet's whole content down to its units, such
			// as unit 2 of case 2.
			assertTrue(events.get(0).epcs.contains(Tags.unitUrn(pallet, 2, 2)));
		}
	}

	@Test
	public void undoDropsTheLastPallet() throws Exception {
		Browser worker = ship("PO-1002", 1, 2);
		worker.click("Undo");
		assertTrue(worker.page().contains("Pallets scanned: 1"));
		worker.click("Undo");
		// Two pallets need two Undo clicks, and the third finds the list empty.
		worker.click("Undo");
		assertTrue(worker.page().contains("Nothing to undo!"));
	}

	@Test
	public void orderAndDestinationAreChecked() throws Exception {
		Browser worker = Browser.signIn("worker");
		worker.click("Shipping");
		worker.click("GotOrder", "orderNumber", "", "destinationId", Tags.DESTINATION);
		assertTrue(worker.page().contains("Order number is required."));
		worker.click("GotOrder", "orderNumber", "PO-1003", "destinationId", "");
		assertTrue(worker.page().contains("Destination is required."));
		// A well-formed destination that the backend does not know is refused, after the two
		// required-field checks.
		worker.click("GotOrder", "orderNumber", "PO-1003", "destinationId", "urn:epc:id:sgln:0312345.09999.0");
		assertTrue(worker.page().contains("Destination not found in backend"));
		assertEquals("Shipping", worker.screen());
	}

	@Test
	public void receivesTwoShippedPalletsInOneSession() throws Exception {
		ship("PO-2002", 1, 2).click("Confirm");
		// Counting starts after the shipment, so only receiving events are examined.
		int since = Repository.get().events().size();
		Browser worker = Browser.signIn("worker");
		worker.click("Receiving");
		// A pallet barcode not among the ten in Tags gives the backend error and keeps the
		// receiving screen.
		worker.scan("GotPallet", "00003123450000000110");
		assertEquals("Receiving", worker.screen());
		assertTrue(worker.page().contains("Backend error. Report to Administrator"));
		for (int pallet = 1; pallet <= 2; pallet++) {
			worker.scan("GotPallet", Tags.pallet(pallet));
			assertEquals("ReceivingShowPallet", worker.screen());
			assertTrue(worker.page().contains("Order PO-2002"));
			assertTrue(worker.page().contains("Cases: 2, units: 4"));
			assertTrue(worker.page().contains("1234567801"));
			assertTrue(worker.page().contains("Amoxicillin 500 mg capsules, 30"));
			worker.click("Confirm");
			assertEquals("Receiving", worker.screen());
			List<Repository.Event> events = Tags.eventsWith(Tags.palletUrn(pallet), since);
			assertEquals(1, events.size());
			assertEquals("urn:epcglobal:bizstep:receiving", events.get(0).metaData.get("bizStep"));
			assertEquals("PO-2002", events.get(0).metaData.get("bizTransaction"));
		}
	}

	@Test
	public void actionWithoutAPageShowsTheErrorPage() throws Exception {
		Browser worker = Browser.signIn("worker");
		// This is a hand-made post without the page's hidden fields. This screen and command lead
		// to no page, and the next post lacks a command altogether.
		worker.post("/Receiving.do", "screen", "ReceivingOrderWarning", "command", "Confirm", "serialNumber", "x",
				"station", Browser.STATION);
		assertTrue(worker.page().contains("<h2>Error</h2>"));
		assertTrue(worker.page().contains("ReceivingAction chose no page to show"));
		worker.post("/Receiving.do", "screen", "Receiving", "station", Browser.STATION);
		assertTrue(worker.page().contains("<h2>Error</h2>"));
		assertTrue(worker.page().contains("An unexpected error occurred: java.lang.NullPointerException"));
	}
}
