/*
 * Normalises scanned barcode text and turns it into EPC URNs. stripBarcodePrefix removes one
 * leading scanner prefix defined in Constants. convertBarcodeToEPCpureID asks
 * AbstractBarCodeParser for the encoding type, then parses SSCC values as pallets and SGTIN values
 * as cases or units. Parse failures are reported through the caller's FormData and a null result,
 * not by throwing.
 */
package com.ibm.trackntrace.utils;

import com.ibm.annap.barcode.parser.AbstractBarCodeParser;
import com.ibm.annap.barcode.parser.BarCodeParserException;
import com.ibm.annap.barcode.parser.sgtin.PharmaSGTIN14BarCodeParser;
import com.ibm.annap.barcode.parser.sscc18.SSCC18BarCodeParser;
import com.ibm.trackntrace.forms.FormData;

import java.util.logging.Logger;

public class BarcodeUtils {
  public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5724-Y62"
      + " WebSphere Sensor Events (c) Copyright Examplesoft Corp. 2009"
      + "  All rights reserved."
      + " US Government Users Restricted Rights"
      + " - Use, duplication or disclosure restricted"
      + " by GSA ADP Schedule Contract with Examplesoft Corp.";

  public static Logger log = Logger.getLogger(Constants.LOG_UTILS);
  public static String clsName = "BarcodeUtils";

  /**
   * Strip Unnecessary Characters and Datamatrix Prefixes
   * 
   * @param barcode the read barcode value
   * @return the value without the datamatrix prefix or the ]C1 / ]C0 prefix
   */
  public static String stripBarcodePrefix(String barcode) {
	log.entering(clsName,"stripBarcodePrefix",barcode);
    // Starts as the input, so null, a value with no known prefix, or a value no longer than a
    // prefix comes back unchanged.
    String strippedBarcode = barcode;
    // The checks run in a fixed order, ]C1 first, then ]d2, then ]C0, and only the first match is
    // removed.
    if (barcode != null && barcode.contains(Constants.ONE_TWENTY_EIGHT_BARCODE_PREFIX)
        && barcode.length() > Constants.ONE_TWENTY_EIGHT_BARCODE_PREFIX.length()) {
      // Every prefix is three characters, so this keeps everything after the first three; for
      // example "]C1001234" becomes "001234", while "]C1" alone fails the length test and is
      // returned as is.
      strippedBarcode = barcode.substring(
          Constants.ONE_TWENTY_EIGHT_BARCODE_PREFIX.length(), barcode
              .length());
    } else if (barcode != null
        && barcode.contains(Constants.DATAMATRIX_BARCODE_PREFIX)
        && barcode.length() > Constants.DATAMATRIX_BARCODE_PREFIX.length()) {
      strippedBarcode = barcode.substring(
          Constants.DATAMATRIX_BARCODE_PREFIX.length(), barcode.length());
    } else if (barcode != null
        && barcode.contains(Constants.ONE_TWENTY_EIGHT_BARCODE_PREFIX_VARIANT)
        && barcode.length() > Constants.ONE_TWENTY_EIGHT_BARCODE_PREFIX_VARIANT
            .length()) {
      strippedBarcode = barcode.substring(
          Constants.ONE_TWENTY_EIGHT_BARCODE_PREFIX_VARIANT.length(), barcode
              .length());
    }
	log.exiting(clsName,"stripBarcodePrefix",strippedBarcode);
    return strippedBarcode;
  } // stripBarcodePrefix

  /**
   * Convert barcode-encoded pallets, cases and units to EPCpureIDs
   * 
   * @param barcode
   *          The barcode to be translated
   * @param formData
   *          For setting error messages
   * @return The EPCpureID corresponding to the given barcode
   */
  public static String convertBarcodeToEPCpureID(String barcode,
      FormData formData) {
	log.entering(clsName,"convertBarcodeToEPCpureID",barcode);
    AbstractBarCodeParser.encodingTypes type = AbstractBarCodeParser.getEncodingType(barcode);
    // Stays null unless a parser succeeds, so a null return means the barcode was rejected and
    // formData now holds the reason.
    String urn = null;
    if (type.equals(AbstractBarCodeParser.encodingTypes.SSCC)) {
      // parse this barcode as if it was sscc18
      try {
        SSCC18BarCodeParser parser = new SSCC18BarCodeParser(barcode);
        log.finest("Raw barcode = " + barcode);
        log.finest("companyCode = " + parser.getCompanyPrefix());
        log.finest("serial number = " + parser.getSerialNumber());
        log.finest("checkdigit = " + parser.getCheckDigit());
        // getEPC is called once for this log line and again for the result.
        log.finest("EPC URN = " + parser.getEPC());
        urn = parser.getEPC();
      } catch (Exception e) {
        // formData is written only on failure paths, so it must be non-null whenever parsing can
        // fail. A successful call leaves its last error untouched.
        formData.setLastError("invalid pallet barcode");
        e.printStackTrace();
      }
    } else if (type.equals(AbstractBarCodeParser.encodingTypes.SGTIN)) {
      // parse this barcode as if it was sgtin14
      try {
        PharmaSGTIN14BarCodeParser parser = new PharmaSGTIN14BarCodeParser(
            barcode);
        log.finest("Raw barcode = " + barcode);
        log.finest("NDC = " + parser.getNDC());
        log.finest("serial number = " + parser.getSerialNumber());
        log.finest("pack type = " + parser.getPackagingTypeDigit());
        log.finest("EPC URN = " + parser.getEPC());
        urn = parser.getEPC();
      } catch (BarCodeParserException e) {
        formData.setLastError("invalid case or unit barcode");
        e.printStackTrace();
      }
    } else {
      // Any other encoding type gives a null result and an error message that includes the raw
      // barcode.
      formData.setLastError("unknown type of barcode " + barcode);
      log.severe("Unknown type of barcode, unable to parse barcode=" + barcode);
    }
	log.exiting(clsName,"convertBarcodeToEPCpureID",urn);
    return urn;
  }
}
