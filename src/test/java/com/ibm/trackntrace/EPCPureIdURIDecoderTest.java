/*
 * Checks EPCPureIdURIDecoder in three cases. Its main prints a fixed decoded SGTIN line, and an
 * SSCC URN from Tags splits into company prefix, extension digit and serial. A URN of another
 * scheme is refused with UseCaseException.
 */
package com.ibm.trackntrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.trackntrace.usecases.UseCaseException;
import com.ibm.trackntrace.utils.EPCPureIdURIDecoder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The URN decoder. */
public class EPCPureIdURIDecoderTest {

	@Test
	public void mainPrintsTheDecodedSgtin() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main writes to System.out, so its output is captured and the real stream is restored in
		// finally even if main throws.
		System.setOut(new PrintStream(printed));
		try {
			EPCPureIdURIDecoder.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains(
				"Company Prefix=038541 Item Ref=6210299 Serial Number=123456789 NDC=8541210299"));
	}

	@Test
	public void decodesAnSscc() throws Exception {
		EPCPureIdURIDecoder pallet = new EPCPureIdURIDecoder(Tags.palletUrn(7));
		assertEquals("0312345", pallet.getCompanyPrefix());
		assertEquals("0", pallet.getExtensionDigit());
		// palletUrn(7) ends in .0000000007. The first digit after the dot is the extension digit
		// and the nine after it are the serial.
		assertEquals("000000007", pallet.getSerialNumber());
	}

	@Test(expected = UseCaseException.class)
	public void refusesAnotherKindOfUrn() throws Exception {
		new EPCPureIdURIDecoder("urn:epc:id:grai:0312345.00001.42");
	}
}
