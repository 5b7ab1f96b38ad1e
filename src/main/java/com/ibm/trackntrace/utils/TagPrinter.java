/*
 * Prints tags by building a printer command job and uploading it as a file over FTP.
 * printPalletTag places the barcode, the human-readable text and the serial number into the job
 * text and hands it to printTag, which opens an FTP URL on the printer host and writes the job
 * bytes. Both return null on success, or an error message or exception text on failure.
 */
package com.ibm.trackntrace.utils;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TagPrinter {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	// logger
    private static final Logger log = Logger.getLogger(Constants.LOG_REPRINT);

    
    public String printPalletTag(String printer, String human, String ser, String barcode) {
		String result = null;
		log.entering(this.getClass().getName(), "printPalletTag: printer=" + printer + " ser=" + ser + " barcode=" + barcode);

		// Print reference tag

		// The code below generates a vertical orientation
		String pjob = "^XA\r\n" + 
			"^BY3,,150^FO440,50^BCR,,N,N,Y,N^FD>;>8" + barcode + "^FS\r\n" +
			"^FO390,100^A0R,33,33^FD" + human + "^FS\r\n" + 
			"^FO289,45^A0R,33,33^FDSerial No: " + ser + "^FS\r\n" +
			"^XZ\r\n";
		// ser is passed on because printTag also uses it to name the uploaded file.
		result = printTag(printer, ser, pjob);

		log.exiting(this.getClass().getName(), "printPalletTag", "result=" + result);
		return result;
	}

    public String printTag(String printer, String ser, String printerOutput) {

		String 		result = null;
		log.entering(this.getClass().getName(), "printTag: printer=" + printer + " ser=" + ser + " output=" + printerOutput);
    	String username = "asdf";
    	String password = "asdf";

    	try{
        	// Upload the print job to the printer over FTP
        	File file = new File("/" + ser + "_Print.txt");
        	// File.getName drops the leading slash, so serial "123" uploads as "123_Print.txt";
        	// the ";type=i" suffix asks for a binary transfer, so the job bytes are sent as they
        	// are.
        	URL url = new URL("ftp://" + username + ":" + password + "@" + printer + "/" + file.getName() + ";type=i");
			if (url == null) {
				log.log(Level.SEVERE, "new URL failed\n");
				result = "new URL failed";
			} else {
				URLConnection urlc = url.openConnection();
				
				if (urlc == null) {
					log.log(Level.SEVERE, "openConnection failed\n");
					result = "openConnection failed";
				} else {
					OutputStream out = urlc.getOutputStream();
					if (out != null) {
						// Closed in finally, so a failed write still releases the connection.
						try {
							// getBytes uses the platform default charset, so non-ASCII characters
							// in the human text depend on the JVM's encoding.
							byte[] job = printerOutput.getBytes();
							for (int j = 0; j < job.length; j++) {
								out.write(job[j]);
							}
							out.flush();
						} finally {
							out.close();
						}
					} else {
						log.log(Level.SEVERE, "getOutputStream failed\n");
						result = "getOutputStream failed";
					}	
				}
				// Runs on success and also after the openConnection or getOutputStream failure
				// branches.
				log.finest("TagPrinter: sent print job: \r\n" + printerOutput);
			}
				
    	}catch(Exception e){
    		log.log(Level.SEVERE, "Exception taken: " + e + "\n");
    		// Any exception from building the URL, connecting or writing ends up here, so the
    		// caller gets its class name and message instead of null.
    		result = e.toString();
    	}
    		
		
		log.exiting(this.getClass().getName(), "printTag", "result=" + result);
		return result;

	}
}
