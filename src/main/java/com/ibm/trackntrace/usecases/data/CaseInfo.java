package com.ibm.trackntrace.usecases.data;

import java.util.ArrayList;

/**
 * In-memory record of one case: its URN, parent pallet URN, expected units per case and the units
 * it holds.
 */
public class  CaseInfo {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Both constructors start with an empty unit list; the no-argument one leaves caseURN null.
	 */
	public CaseInfo(String urn)
	{
		this.caseURN = urn;
		this.units = new ArrayList<PharmaUnitInfo>();
	}
	
	public CaseInfo()
	{
		this.units = new ArrayList<PharmaUnitInfo>();

	}
	

	private int unitsPerCase = 0;	//This contains the units per case information for check
	private String caseURN = null;
	private String parentURN = null; //This is the parent pallet's urn
	/**
	 * Starts true and only setHomogenous changes it; nothing in this class checks the units.
	 */
	private boolean homogenous = true; //Indicates whether the case is homogenous
	private ArrayList<PharmaUnitInfo> units; //This is the list of units associated with the case 
	
	

	public String getCaseURN() {
		return caseURN;
	}

	public void setCaseURN(String caseURN) {
		this.caseURN = caseURN;
	}

	public boolean isHomogenous() {
		return homogenous;
	}
	

	public int getUnitsPerCase() {
		return unitsPerCase;
	}

	public void setUnitsPerCase(int unitsPerCase) {
		this.unitsPerCase = unitsPerCase;
	}

	public ArrayList<PharmaUnitInfo> getUnits() {
		return units;
	}

	/**
	 * The list is kept as given, not copied, and may be null; addUnitToCase then starts a new
	 * list.
	 */
	public void setUnits(ArrayList<PharmaUnitInfo> units) {
		this.units = units;
	}

	public void setHomogenous(boolean homogenous) {
		this.homogenous = homogenous;
	}



	public String getParentURN() {
		return parentURN;
	}



	public void setParentURN(String parentURN) {
		this.parentURN = parentURN;
	}

	//This will add a drug unit to this case
	public void addUnitToCase(PharmaUnitInfo unit) {
		// Recreates the list if setUnits was given null, so adding never fails on a missing list.
		if(units != null) {
			units.add(unit);
		}else
		{
			units=new ArrayList<PharmaUnitInfo>(); 
			units.add(unit);
		}
	} 
	
	
}
