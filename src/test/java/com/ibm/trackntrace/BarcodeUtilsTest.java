/*
 * Checks the barcode rules behind every scan screen. BarcodeUtils strips scanner prefixes and
 * turns the pallet, case and unit barcodes built by Tags into the URNs Tags expects. For
 * unreadable input it returns null and records the reason on the FormData passed in.
 */
package com.ibm.trackntrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.utils.BarcodeUtils;

import org.junit.Test;

/** The barcode rules every scan screen rests on. */
public class BarcodeUtilsTest {

	@Test
	public void scannerPrefixesAreStripped() {
		assertEquals(Tags.pallet(1), BarcodeUtils.stripBarcodePrefix("]C1" + Tags.pallet(1)));
		assertEquals(Tags.caseOf(1, 1), BarcodeUtils.stripBarcodePrefix("]d2" + Tags.caseOf(1, 1)));
		assertEquals(Tags.unitOf(1, 1, 1), BarcodeUtils.stripBarcodePrefix("]C0" + Tags.unitOf(1, 1, 1)));
		// A bare prefix with nothing after it comes back unchanged, not as an empty string.
		assertEquals("]C1", BarcodeUtils.stripBarcodePrefix("]C1"));
	}

	@Test
	public void palletsCasesAndUnitsBecomeTheirUrns() {
		FormData form = new FormData();
		assertEquals(Tags.palletUrn(10), BarcodeUtils.convertBarcodeToEPCpureID(Tags.pallet(10), form));
		assertEquals(Tags.caseUrn(3, 2), BarcodeUtils.convertBarcodeToEPCpureID(Tags.caseOf(3, 2), form));
		assertEquals(Tags.unitUrn(2, 1, 2), BarcodeUtils.convertBarcodeToEPCpureID(Tags.unitOf(2, 1, 2), form));
		// A null last error shows that successful conversions leave no error on the form.
		assertNull(form.getLastError());
	}

	@Test
	public void unreadableBarcodesGiveNoUrnAndSayWhy() {
		FormData form = new FormData();
		// This differs from Tags.pallet(1) only in its final digit, so the SSCC check digit no
		// longer matches.
		assertNull(BarcodeUtils.convertBarcodeToEPCpureID("00003123450000000012", form));
		assertEquals("invalid pallet barcode", form.getLastError());
		assertNull(BarcodeUtils.convertBarcodeToEPCpureID("0110312345678018211", form));
		assertEquals("invalid case or unit barcode", form.getLastError());
		// An empty barcode starts with neither 00 nor 01. The message ends with the barcode
		// itself, which is empty here, hence the trailing space.
		assertNull(BarcodeUtils.convertBarcodeToEPCpureID("", form));
		assertEquals("unknown type of barcode ", form.getLastError());
	}
}
