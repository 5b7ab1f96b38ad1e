package com.ibm.trackntrace.usecases.data;

import java.util.ArrayList;

/**
 * Pallet record holding its cases, expected case and unit counts, and owning order. The counts are
 * 0 until set; nothing here compares them with cases.size().
 */
public class PalletInfo {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * The only constructor, so cases always starts as an empty list unless setCases later passes
	 * null.
	 */
	public PalletInfo(String palletURN)
	{
		this.palletURN = palletURN;
		this.cases = new ArrayList<CaseInfo>();
	}
	
	
	private int casesPerPallet = 0;	//This contains the cases per pallet information for check
	private int unitsPerPallet = 0;
	private String palletURN = null;
	private boolean homogenous = true; //This indicates whether the pallet is homogenous; assumed until shown otherwise
	private ArrayList<CaseInfo> cases = null; //This is the array list that contains the cases associated with the pallet 
	/**
	 * Stays null until setOrder is called.
	 */
	private OrderInfo order = null; //This aggregates the order to the pallet data
	
	

	public boolean isHomogenous() {
		return homogenous;
	}



	public void setHomogenous(boolean homogenous) {
		this.homogenous = homogenous;
	}



	public String getPalletURN() {
		return palletURN;
	}

	public void setPalletURN(String palletURN) {
		this.palletURN = palletURN;
	}

	public ArrayList<CaseInfo> getCases() {
		return cases;
	}

	/**
	 * The list is stored as given, not copied; null is allowed and addCaseToPallet recreates a
	 * list.
	 */
	public void setCases(ArrayList<CaseInfo> cases) {
		this.cases = cases;
	}

	public int getCasesPerPallet() {
		return casesPerPallet;
	}

	public void setCasesPerPallet(int casesPerPallet) {
		this.casesPerPallet = casesPerPallet;
	}



	public OrderInfo getOrder() {
		return order;
	}



	public void setOrder(OrderInfo order) {
		this.order = order;
	}



	public int getUnitsPerPallet() {
		return unitsPerPallet;
	}



	public void setUnitsPerPallet(int unitsPerPallet) {
		this.unitsPerPallet = unitsPerPallet;
	}
	

	//This will add a case of drug to this pallet
	public void addCaseToPallet(CaseInfo caseInfo) {
		//If there is a list of cases on the pallet then add it if not then create a new ArrayList and add the first element to it
		if(cases != null) {
			// No duplicate check: adding the same case twice lists it twice.
			cases.add(caseInfo);
		}else
		{
			cases = new ArrayList<CaseInfo>();
			cases.add(caseInfo);
		}
	}
	
}
