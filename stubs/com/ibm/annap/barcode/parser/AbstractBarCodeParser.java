/*
 * Stand-in for the barcode parser library, which no registry serves. A barcode's GS1 application
 * identifier tells its kind: 00 starts an SSCC-18 (a pallet), 01 a GTIN-14 with its serial after
 * 21 (a case or unit). The parsers check the GS1 check digit and give the EPC pure-identity URN.
 */
package com.ibm.annap.barcode.parser;

public abstract class AbstractBarCodeParser {

	public enum encodingTypes { SSCC, SGTIN, UNKNOWN }

	/** Length of the company prefix: 03 and a 5-digit labeler code. */
	protected static final int COMPANY_PREFIX_LENGTH = 7;

	public static encodingTypes getEncodingType(String barcode) {
		if (barcode != null && barcode.startsWith("00")) {
			return encodingTypes.SSCC;
		}
		if (barcode != null && barcode.startsWith("01")) {
			return encodingTypes.SGTIN;
		}
		return encodingTypes.UNKNOWN;
	}

	/**
	 * Checks that the data is all digits and that its last digit is the GS1 check digit of the
	 * others: from the right, digits are weighted 3, 1, 3, ... and the check digit brings the sum
	 * to a multiple of 10.
	 */
	protected static void checkDigits(String data) throws BarCodeParserException {
		if (!data.matches("[0-9]+")) {
			throw new BarCodeParserException("Not all digits: " + data);
		}
		int sum = 0;
		for (int i = data.length() - 2, weight = 3; i >= 0; i--, weight = 4 - weight) {
			sum += (data.charAt(i) - '0') * weight;
		}
		if ((10 - sum % 10) % 10 != data.charAt(data.length() - 1) - '0') {
			throw new BarCodeParserException("Wrong check digit: " + data);
		}
	}

	public abstract String getSerialNumber();

	public abstract String getEPC();
}
