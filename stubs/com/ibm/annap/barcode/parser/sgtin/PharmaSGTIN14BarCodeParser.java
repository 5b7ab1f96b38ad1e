/*
 * Stand-in for the barcode parser library, which no registry serves: reads 01, a GTIN-14 built on
 * an NDC (indicator, 03, the 10-digit NDC, check digit), then 21 and the serial number.
 */
package com.ibm.annap.barcode.parser.sgtin;

import com.ibm.annap.barcode.parser.AbstractBarCodeParser;
import com.ibm.annap.barcode.parser.BarCodeParserException;

public class PharmaSGTIN14BarCodeParser extends AbstractBarCodeParser {

	private final String gtin;
	private final String serial;

	public PharmaSGTIN14BarCodeParser(String barcode) throws BarCodeParserException {
		if (getEncodingType(barcode) != encodingTypes.SGTIN || barcode.length() < 19
				|| !barcode.startsWith("21", 16)) {
			throw new BarCodeParserException("Not a GTIN-14 barcode with a serial number: " + barcode);
		}
		gtin = barcode.substring(2, 16);
		serial = barcode.substring(18);
		checkDigits(gtin);
		if (!gtin.startsWith("03", 1)) {
			throw new BarCodeParserException("Not a pharmaceutical GTIN: " + gtin);
		}
	}

	public String getNDC() {
		return gtin.substring(3, 13);
	}

	public String getPackagingTypeDigit() {
		return gtin.substring(0, 1);
	}

	public String getSerialNumber() {
		return serial;
	}

	public String getEPC() {
		return "urn:epc:id:sgtin:" + gtin.substring(1, 1 + COMPANY_PREFIX_LENGTH) + "." + gtin.charAt(0)
				+ gtin.substring(1 + COMPANY_PREFIX_LENGTH, 13) + "." + serial;
	}
}
