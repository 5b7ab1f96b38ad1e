/*
 * Stand-in for the barcode parser library, which no registry serves: a barcode that can't be read.
 */
package com.ibm.annap.barcode.parser;

public class BarCodeParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public BarCodeParserException(String message) {
		super(message);
	}
}
