/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.ibm.trackntrace.usecases;

public class UseCaseException extends Exception {
	
	public UseCaseException(String msg) {
		
		super(msg);
	
	}


	private static final long serialVersionUID = -8347309390426830614L;
}
