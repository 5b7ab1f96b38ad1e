/*
 * Holds an order identifier with two lists of pallet EPC strings, one for the pallets expected on
 * the order and one for those received. It is a plain data holder with no logic comparing the two
 * lists.
 */
package com.ibm.trackntrace.usecases.data;

import java.util.ArrayList;

public class OrderInfo {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public OrderInfo(String id)
	{
		this.orderID = id;
		this.expectedPalletEPCs = new ArrayList<String> ();
		this.receivedPalletEPCs = new ArrayList<String> ();
	}
	
	/**
	 * Leaves the ID null but still creates both lists, so the getters return non-null lists unless
	 * a setter later stores null.
	 */
	public OrderInfo()
	{
		this.orderID = null;
		this.expectedPalletEPCs = new ArrayList<String>();
		this.receivedPalletEPCs = new ArrayList<String>();
	}
	
	
	String orderID;
	ArrayList<String> expectedPalletEPCs;
	ArrayList<String> receivedPalletEPCs; 


	/**
	 * Returns the stored list itself, so anything the caller adds changes this order's contents.
	 */
	public ArrayList<String> getExpectedPalletEPCs() {
		return expectedPalletEPCs;
	}

	public void setExpectedPalletEPCs(ArrayList<String> expectedPalletEPCs) {
		this.expectedPalletEPCs = expectedPalletEPCs;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public ArrayList<String> getReceivedPalletEPCs() {
		return receivedPalletEPCs;
	}

	public void setReceivedPalletEPCs(ArrayList<String> receivedPalletEPCs) {
		this.receivedPalletEPCs = receivedPalletEPCs;
	}
	
	
	
	
	
}
