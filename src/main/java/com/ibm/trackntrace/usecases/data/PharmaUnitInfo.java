/*
 * Carries the details for one drug unit (product code, name, lot, expiry and order number)
 * together with the URNs of the unit, its direct parent and its topmost parent. All of them are
 * plain strings, with no validation or parsing.
 */
package com.ibm.trackntrace.usecases.data;

public class PharmaUnitInfo {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public PharmaUnitInfo(String urn)
	{
		this.unitURN = urn;
	}
	
	/**
	 * Leaves every field null, including the unit URN, which setUnitURN can fill in later.
	 */
	public PharmaUnitInfo()
	{
		
	}
	
	
	private String NDC;
	private String productName;
	/**
	 * Stored as text only; no date parsing or format check happens here.
	 */
	private String expiryDate;
	private String lotNumber;
	private String unitURN;
	private String parentURN;	//This is the direct parent of the unit
	private String rootParentURN;	//This is the topmost parent of the unit
	private String orderNumber; //This is the purchase order number of the unit
	
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public String getLotNumber() {
		return lotNumber;
	}
	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}
	public String getNDC() {
		return NDC;
	}
	/**
	 * The parameter's name differs from the field only in case, so the plain assignment writes the
	 * field without needing this.
	 */
	public void setNDC(String ndc) {
		NDC = ndc;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setUnitURN(String urn) {
		this.unitURN = urn;
	}
	public String getParentURN() {
		return parentURN;
	}
	public void setParentURN(String parentURN) {
		this.parentURN = parentURN;
	}
	public String getUnitURN() {
		return unitURN;
	}
	public String getRootParentURN() {
		return rootParentURN;
	}
	public void setRootParentURN(String rootParentURN) {
		this.rootParentURN = rootParentURN;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	
	
	
	
}
