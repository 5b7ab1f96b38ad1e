/*
 * Holds one form's worth of request values as JavaBean properties for a Struts action. Struts
 * builds it with the no-argument constructor, calls reset, then fills each property whose setter
 * name matches a request parameter, and calls validate when the mapping asks for it. Actions and
 * views then read and write the same getters and setters. No property does any checking or
 * conversion here. The static DEFAULT_DEBUG flag is shared by all instances and seeds debug both
 * at construction and in every reset.
 */
package com.ibm.trackntrace.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Uses bean naming throughout, so a property such as prod_code is reached by a request parameter
 * or expression named prod_code through getProd_code and setProd_code.
 */
public class FormData extends ActionForm {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp" + " 5724-Y62 WebSphere Sensor Events" + " (c) Copyright Example Corp. 2009 " + " All rights reserved." + " US Government Users Restricted Rights" + " - Use, duplication or disclosure restricted by" + " GSA ADP Schedule Contract with Example Corp.";

	/**
	 * ActionForm is Serializable, so a fixed value lets a form kept in a session still deserialize
	 * after recompiles that leave the fields compatible.
	 */
	private static final long serialVersionUID = -8225264406734986464L;

	/**
	 * Static and not final, so setDEFAULT_DEBUG changes it for every instance. An existing form's
	 * debug picks up the new value only when that form is next reset, while any form built
	 * afterwards starts with it.
	 */
	private static boolean DEFAULT_DEBUG = false;

	/**
	 * Copied from DEFAULT_DEBUG when the instance is created. setDebug overrides it until the next
	 * reset.
	 */
	private boolean debug = DEFAULT_DEBUG;

	private String station = null;

	private String printer = null;

	private String bizLocation = null;
	
	private String timeZoneOffset = null;
	
	private String screen = null;

	private String command = null;

	private String message = null;

	private String userName = null;

	private String userId = null;

	private String destinationId = null;

	private String disposition = null;

	private String serialNumber = null;

	private String epcUrn = null;

	private String palletTag = null;

	private String palletUrn = null;

	private String caseTag = null;

	private String caseUrn = null;

	private String unitTag = null;

	private String unitUrn = null;

	private String orderNumber = null;

	private String lastOrderNum = null;

	/**
	 * The int counters start at 0 and reset returns them to 0. No setter checks sign or range, so
	 * any int, including a negative one, is stored as given.
	 */
	private int caseCount = 0;

	private int unitCount = 0;

	private int childCount = 0;

	private int palletNum = 0;

	private int palletCnt = 0;

	private int numTagsScanned = 0;

	private boolean needTagCounter = false;
	
	//Property element values
	private String prod_code = null;
	/**
	 * This group, from prod_code through temp_label9, is not cleared by reset. Its values
	 * therefore carry over from request to request whenever Struts reuses this instance.
	 */
	private String prod_name = null;
	private String prod_version = null;
	private String prod_updateTime = null;
	private String label_type = null;
	private String label_display = null;
	private String label_updateTime = null;
	private String temp_name = null;
	private String temp_version = null;
	private String temp_updateTime = null;
	private String temp_label1 = null;
	private String temp_label2 = null;
	private String temp_label3 = null;
	private String temp_label4 = null;
	private String temp_label5 = null;
	private String temp_label6 = null;
	private String temp_label7 = null;
	private String temp_label8 = null;
	private String temp_label9 = null;
	/**
	 * Unlike the group above, req_url and displayData are cleared by reset.
	 */
	private String req_url = null;
	private String displayData = null;
    private String lastError = null;

	/**
	 * Holds the array reference exactly as given. With Struts population, a repeated request
	 * parameter named tagList fills it with every value in request order.
	 */
	private String[] tagList = null;

	/**
	 * Builds one line with most fields as name=value, and a null field prints as the word null.
	 * tagList prints only as its length, for example 3 for a three-element array, so the tag
	 * values themselves never appear in the output.
	 */
	public String toString() {
		return "FormData {Debug=" + debug + "; station=" + station + "; printer=" + printer + "; screen=" + screen + "; bizLocation=" + bizLocation + "; timeZoneOffset=" + timeZoneOffset + "; command=" + command + "; message=" + message + "; userName=" + userName + "; userId=" + userId + "; destinationId=" + destinationId + "; disposition=" + disposition + "; serialNumber=" + serialNumber + "; epcUrn=" + epcUrn + "; palletTag=" + palletTag + "; palletUrn=" + palletUrn + "; caseTag=" + caseTag + "; caseUrn=" + caseUrn + "; unitTag=" + unitTag + "; unitUrn=" + unitUrn + "; caseCount=" + caseCount + "; unitCount=" + unitCount + "; childCount=" + childCount + "; palletNum=" + palletNum + "; palletCnt=" + palletCnt + "; orderNumber=" + orderNumber + "; lastOrderNum=" + lastOrderNum + "; numTagsScanned=" + numTagsScanned + "; needTagCounter=" + needTagCounter + "; prod_code=" + prod_code + "; prod_name=" + prod_name + "; prod_version=" + prod_version + "; label_type=" + label_type + "; label_display=" + label_display + "; label_updateTime=" + label_updateTime + "; temp_name=" + temp_name + "; temp_version=" + temp_version + "; temp_updateTime=" + temp_updateTime + "; temp_label1=" + temp_label1 + "; temp_label2=" + temp_label2 + "; temp_label3=" + temp_label3 + "; temp_label4=" + temp_label4 + "; temp_label5=" + temp_label5 + "; temp_label6=" + temp_label6 + "; temp_label7=" + temp_label7 + "; temp_label8=" + temp_label8 + "; temp_label9=" + temp_label9 + "; req_url=" + req_url + "; displayData=" + displayData + "; lastError=" + lastError + "; tagList=" + (tagList == null ? "null" : Integer.toString(tagList.length)) + "};";
	}

	/**
	 * Struts calls this before populating the form, so a parameter missing from the request reads
	 * as null or 0 instead of its earlier value. debug returns to the current DEFAULT_DEBUG, which
	 * is not necessarily false. bizLocation, timeZoneOffset and the prod_, label_ and temp_ fields
	 * are left untouched, so they keep their last values.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		debug = DEFAULT_DEBUG;
		station = null;
		printer = null;
		screen = null;
		command = null;
		message = null;
		userName = null;
		userId = null;
		destinationId = null;
		disposition = null;
		serialNumber = null;
		epcUrn = null;
		palletTag = null;
		palletUrn = null;
		caseTag = null;
		caseUrn = null;
		unitTag = null;
		unitUrn = null;
		caseCount = 0;
		unitCount = 0;
		childCount = 0;
		palletNum = 0;
		palletCnt = 0;
		orderNumber = null;
		lastOrderNum = null;
		numTagsScanned = 0;
		needTagCounter = false;
		req_url = null;
		displayData = null;
        lastError = null;
		tagList = null;
	}

	/**
	 * Always returns an empty ActionErrors, which Struts treats as success. As a result, no
	 * request is ever sent back to its input page because of this form.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return new ActionErrors();
	}

	/**
	 * Struts creates the form reflectively through this constructor. The field initializers supply
	 * every default, including debug, which takes the value DEFAULT_DEBUG has at that moment.
	 */
	public FormData() {
	}

	public static boolean isDEFAULT_DEBUG() {
		return DEFAULT_DEBUG;
	}

	/**
	 * Setting this to true before forms are built makes every new form, and every later reset,
	 * start with debug on.
	 */
	public static void setDEFAULT_DEBUG(boolean default_debug) {
		DEFAULT_DEBUG = default_debug;
	}

	/**
	 * Static accessor for the serialization constant. It is not a settable bean property, because
	 * it has no matching instance setter.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getCaseCount() {
		return caseCount;
	}

	public void setCaseCount(int caseCount) {
		this.caseCount = caseCount;
	}

	public String getCaseTag() {
		return caseTag;
	}

	public void setCaseTag(String caseTag) {
		this.caseTag = caseTag;
	}

	public String getCaseUrn() {
		return caseUrn;
	}

	public void setCaseUrn(String caseUrn) {
		this.caseUrn = caseUrn;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String getEpcUrn() {
		return epcUrn;
	}

	public void setEpcUrn(String epcUrn) {
		this.epcUrn = epcUrn;
	}

	
	/**
	 * Cleared by reset, so an error recorded while handling one request does not survive into the
	 * next population of this form.
	 */
	public String getLastError() {
		return lastError;
	}

	public void setLastError(String lastError) {
		this.lastError = lastError;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The parameter is called name, but Struts matches on the method name, so the request
	 * parameter that reaches this setter is userName.
	 */
	public void setUserName(String name) {
		userName = name;
	}

	public boolean isNeedTagCounter() {
		return needTagCounter;
	}

	public void setNeedTagCounter(boolean needTagCounter) {
		this.needTagCounter = needTagCounter;
	}

	public int getNumTagsScanned() {
		return numTagsScanned;
	}

	/**
	 * Stored as given. Nothing here ties the count to the length of tagList, so the two can
	 * differ.
	 */
	public void setNumTagsScanned(int numTagsScanned) {
		this.numTagsScanned = numTagsScanned;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getPalletTag() {
		return palletTag;
	}

	public void setPalletTag(String palletTag) {
		this.palletTag = palletTag;
	}

	public String getPalletUrn() {
		return palletUrn;
	}

	public void setPalletUrn(String palletUrn) {
		this.palletUrn = palletUrn;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	/**
	 * Returns the stored array itself, so element changes a caller makes are visible through this
	 * form. It is null when never set or after reset.
	 */
	public String[] getTagList() {
		return tagList;
	}

	/**
	 * Keeps the caller's array reference without copying, so later changes to that array by the
	 * caller also show up here.
	 */
	public void setTagList(String tagList[]) {
		this.tagList = tagList;
	}

	public int getUnitCount() {
		return unitCount;
	}

	public void setUnitCount(int unitCount) {
		this.unitCount = unitCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDisplayData() {
		return displayData;
	}

	public void setDisplayData(String displayData) {
		this.displayData = displayData;
	}

	public String getUnitTag() {
		return unitTag;
	}

	public void setUnitTag(String unitTag) {
		this.unitTag = unitTag;
	}

	public String getUnitUrn() {
		return unitUrn;
	}

	public void setUnitUrn(String unitUrn) {
		this.unitUrn = unitUrn;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getDisposition() {
		return disposition;
	}

	public void setDisposition(String disposition) {
		this.disposition = disposition;
	}

	public int getPalletCnt() {
		return palletCnt;
	}

	public void setPalletCnt(int palletCnt) {
		this.palletCnt = palletCnt;
	}

	public int getPalletNum() {
		return palletNum;
	}

	public void setPalletNum(int palletNum) {
		this.palletNum = palletNum;
	}

	public String getLastOrderNum() {
		return lastOrderNum;
	}

	public void setLastOrderNum(String lastOrderNum) {
		this.lastOrderNum = lastOrderNum;
	}

	public String getLabel_display() {
		return label_display;
	}

	public void setLabel_display(String label_display) {
		this.label_display = label_display;
	}

	public String getLabel_type() {
		return label_type;
	}

	public void setLabel_type(String label_type) {
		this.label_type = label_type;
	}

	public String getLabel_updateTime() {
		return label_updateTime;
	}

	public void setLabel_updateTime(String label_updateTime) {
		this.label_updateTime = label_updateTime;
	}

	public String getProd_code() {
		return prod_code;
	}

	public void setProd_code(String prod_code) {
		this.prod_code = prod_code;
	}

	public String getProd_name() {
		return prod_name;
	}

	public void setProd_name(String prod_name) {
		this.prod_name = prod_name;
	}

	public String getProd_updateTime() {
		return prod_updateTime;
	}

	public void setProd_updateTime(String prod_updateTime) {
		this.prod_updateTime = prod_updateTime;
	}

	public String getProd_version() {
		return prod_version;
	}

	public void setProd_version(String prod_version) {
		this.prod_version = prod_version;
	}

	/**
	 * Each of the nine temp_label properties is a plain field with no checks, and reset leaves all
	 * nine unchanged.
	 */
	public String getTemp_label1() {
		return temp_label1;
	}

	public void setTemp_label1(String temp_label1) {
		this.temp_label1 = temp_label1;
	}

	public String getTemp_label2() {
		return temp_label2;
	}

	public void setTemp_label2(String temp_label2) {
		this.temp_label2 = temp_label2;
	}

	public String getTemp_label3() {
		return temp_label3;
	}

	public void setTemp_label3(String temp_label3) {
		this.temp_label3 = temp_label3;
	}

	public String getTemp_label4() {
		return temp_label4;
	}

	public void setTemp_label4(String temp_label4) {
		this.temp_label4 = temp_label4;
	}

	public String getTemp_label5() {
		return temp_label5;
	}

	public void setTemp_label5(String temp_label5) {
		this.temp_label5 = temp_label5;
	}

	public String getTemp_label6() {
		return temp_label6;
	}

	public void setTemp_label6(String temp_label6) {
		this.temp_label6 = temp_label6;
	}

	public String getTemp_label7() {
		return temp_label7;
	}

	public void setTemp_label7(String temp_label7) {
		this.temp_label7 = temp_label7;
	}

	public String getTemp_label8() {
		return temp_label8;
	}

	public void setTemp_label8(String temp_label8) {
		this.temp_label8 = temp_label8;
	}

	public String getTemp_label9() {
		return temp_label9;
	}

	public void setTemp_label9(String temp_label9) {
		this.temp_label9 = temp_label9;
	}

	public String getTemp_name() {
		return temp_name;
	}

	public void setTemp_name(String temp_name) {
		this.temp_name = temp_name;
	}

	public String getTemp_updateTime() {
		return temp_updateTime;
	}

	public void setTemp_updateTime(String temp_updateTime) {
		this.temp_updateTime = temp_updateTime;
	}

	public String getTemp_version() {
		return temp_version;
	}

	public void setTemp_version(String temp_version) {
		this.temp_version = temp_version;
	}

	public String getPrinter() {
		return printer;
	}

	public void setPrinter(String printer) {
		this.printer = printer;
	}

	public String getReq_url() {
		return req_url;
	}

	/**
	 * Cleared by reset, unlike the prod_, label_ and temp_ properties defined near it.
	 */
	public void setReq_url(String req_url) {
		this.req_url = req_url;
	}

	/**
	 * Survives reset, unlike station and printer, so a value set once remains until a setter or a
	 * new form instance replaces it.
	 */
	public String getBizLocation() {
		return bizLocation;
	}

	public void setBizLocation(String bizLocation) {
		this.bizLocation = bizLocation;
	}

	/**
	 * Kept as the raw string. Nothing here parses it or checks that it forms a valid offset, and
	 * reset does not clear it.
	 */
	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}
}
