/*
 * Stand-in for the barcode parser library, which no registry serves: reads 00 followed by an
 * SSCC-18 (extension digit, company prefix, serial reference, check digit).
 */
package com.ibm.annap.barcode.parser.sscc18;

import com.ibm.annap.barcode.parser.AbstractBarCodeParser;
import com.ibm.annap.barcode.parser.BarCodeParserException;

public class SSCC18BarCodeParser extends AbstractBarCodeParser {

	private final String sscc;

	public SSCC18BarCodeParser(String barcode) throws BarCodeParserException {
		if (getEncodingType(barcode) != encodingTypes.SSCC || barcode.length() != 20) {
			throw new BarCodeParserException("Not an SSCC-18 barcode: " + barcode);
		}
		sscc = barcode.substring(2);
		checkDigits(sscc);
	}

	public String getCompanyPrefix() {
		return sscc.substring(1, 1 + COMPANY_PREFIX_LENGTH);
	}

	public String getSerialNumber() {
		return sscc.substring(1 + COMPANY_PREFIX_LENGTH, 17);
	}

	public String getCheckDigit() {
		return sscc.substring(17);
	}

	public String getEPC() {
		return "urn:epc:id:sscc:" + getCompanyPrefix() + "." + sscc.charAt(0) + getSerialNumber();
	}
}
