package com.ibm.trackntrace.usecases;

import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.NoSuchNameException;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.Poll;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.QueryParam;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.QueryResults;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.wsdl.EPCISServiceBindingStub;
import com.ibm.trackntrace.usecases.util.PropertiesHelper;
import com.ibm.trackntrace.utils.Constants;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sends transfer events for pallets and checks destinations against BusinessLocation master data.
 */
public class Shipping extends AbstractUseCase {

	/* Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Names AbstractUseCase, so the entering and exiting records for this class report that name.
	 */
	private String clsName = AbstractUseCase.class.getName();

	/**
	 * ISO 8601 date time format
	 */
	public final String ISO8601DateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * theLogger
	 */
	private static Logger theLogger = Logger.getLogger(Shipping.class.getName());

	/**
	 * Constructor
	 * 
	 * @param locationID
	 *            _ID to the geographical location where the shipping
	 *            process is taking place
	 * @param bizLoc
	 *            - _ID to the business encompassing the geographical location
	 *            specified.
	 * @param timeZoneOffset
	 *            _ The time-zone offset from GMT of the time zone the shipping
	 *            event is taking place.
	 */

	public Shipping(String locationID, String bizLoc, String timeZoneOffset) {
		this.location = locationID;
		this.businessLocation = bizLoc;
		this.timeZoneOffset = timeZoneOffset;
	}

	/**
	 * This method is called to validate a destinations authenticity by querying
	 * the in-scope attributes in the backend store
	 * 
	 * @param destinationID
	 * @return true if the destination was found in the backend
	 * @throws UseCaseException
	 */
	public boolean validateDestination(String destinationID)
	throws UseCaseException {
		methodName = "validateDestination";
		theLogger.entering(clsName, methodName, destinationID);
		boolean result = false;

		// Every exception in this block, including the missing-endpoint one, is rethrown as a new
		// UseCaseException that carries only the message.
		try {
			// take application properties
			String endpoint = new PropertiesHelper().getRFIDICQueryEndpoint();
			// Without a configured query endpoint, the method fails before any web service call.
			if (endpoint == null) {
				throw new UseCaseException("Unable to retrieve RFIDIC Query endpoint");
			}
			EPCISServiceBindingStub epcisWSStub = getEPCISServiceStub(endpoint);
			SOAPFactory factory = SOAPFactory.newInstance();

			// Prepare query params
			Poll pollArg = new Poll();
			// SimpleMasterDataQuery with vocabularyName and EQ_name asks for the BusinessLocation
			// element with exactly this name.
			pollArg.setQueryName(Constants.MASTER_DATA_QUERY);

			ArrayList<QueryParam> params = new ArrayList<QueryParam>();
			ArrayList<String> paramVals = new ArrayList<String>();
			QueryParam param = new QueryParam();

			param.setName(Constants.VOCABULARY_NAME_KEY);
			paramVals.clear();
			paramVals.add(Constants.BUSINESS_LOCATION_VOCABULARY);
			param.setValue(createParamList(factory, paramVals));
			params.add(param);

			// A new QueryParam is needed per parameter because the array holds references. Reusing
			// param would make both entries the same object.
			param = new QueryParam();
			param.setName(Constants.VOCABULARY_EQ_NAME_KEY);
			paramVals.clear();
			paramVals.add(destinationID);
			param.setValue(createParamList(factory, paramVals));
			params.add(param);

			QueryParam[] paramArray = new QueryParam[params.size()];
			params.toArray(paramArray);
			pollArg.setParams(paramArray);

			theLogger.fine("Invoking webservice at endpoint " + endpoint);
			QueryResults results = epcisWSStub.poll(pollArg);
			SOAPElement body = results.getResultsBody();
			theLogger.fine("Query result body is: " + body.toString());

			// Only the first VocabularyElement is checked, and its id is compared ignoring case.
			NodeList nodeList = body.getElementsByTagName("VocabularyElement");
			if (nodeList != null) {
				Node node = nodeList.item(0);
				if (node != null) {
					Element elem = ((Element) node);
					String value = elem.getAttribute("id");
					theLogger.fine("node name=" + elem.getNodeName()
							+ " value=" + value);

					if (value.equalsIgnoreCase(destinationID)) {
						theLogger.info("Destination " + destinationID
								+ " found in the backend");
						result = true;
					} else {
						theLogger.warning("Destination " + destinationID
								+ " NOT FOUND in the backend");
					}
				} else {
					theLogger
					.severe("Null node encountered. Destination ID not found "
							+ destinationID);
				}
			} else {
				theLogger.warning("Destination ID " + destinationID
						+ " not found in the backend!");
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			throw new UseCaseException(e.getMessage());
		} catch (NoSuchNameException e) {
			e.printStackTrace();
			throw new UseCaseException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new UseCaseException(e.getMessage());
		} finally {
			// Runs on both success and failure, so every call logs its exit.
			theLogger.exiting(clsName, methodName);
		}

		return result;
	}

	/**
	 * confirmShipping()
	 * 
	 * @param palletUrns
	 *            : The pallet Urns to have a Transfer Event generated
	 * @param transferOrderId
	 *            :The Transfer Order ID that the transfer was initiated for,
	 *            When the next event is trigger, we pass in this same value.
	 * @param destinationId
	 *            :The destination of the shipment.
	 * @return boolean True if successful.
	 * @throws UseCaseException
	 */
	public boolean confirmShipping(ArrayList<String> palletUrns,
			String transferOrderId, String destinationId)
	throws UseCaseException {
		// Never changed afterwards, so the method returns true whenever no exception is thrown.
		boolean result = true;
		methodName = "confirmShipping";
		theLogger.entering(clsName, methodName, new Object[] { palletUrns,
				transferOrderId, destinationId });

		for (int i = 0; i < palletUrns.size(); i++) {
			ArrayList<String> tagList = null;
			/*
			 * Get all children of the pallet with code of 1. Items should
			 * never bear Urns. Only Case and Pallets.
			 */
			tagList = getChildren(palletUrns.get(i), false, true);

			// A pallet whose lookup returns null gets no transfer event. An empty list still
			// yields an event for the pallet and its cases.
			if (tagList != null) {
				/*
				 * Get all children of the pallet with code of 0. Case may also
				 * bear Urns.
				 */
				ArrayList<String> caseList = getChildren(palletUrns.get(i),
						false, false);

				// Case-level children are optional. A null result adds nothing.
				if (caseList != null) {
					tagList.addAll(caseList);
				}
				tagList.add(palletUrns.get(i));

				/*
				 * Trasnfer event Generate Shipping Event.
				 */
				Map<String, String> metaData = new HashMap<String, String>();
				metaData.put("bizStep", Constants.BusinessSteps.TRANSFER);
				metaData.put("disposition", Constants.Disposition.IN_PROGRESS);
				metaData.put("readPoint", this.location);
				if (this.businessLocation != null) {
					metaData.put("bizLocation", this.businessLocation);
				} else {
					theLogger.warning("Business location information missing from WAS resource environment");
				}
				// The transfer order is recorded with the "to" transaction type, the same type
				// that Receiving and Returns set when they find a transaction for an EPC.
				metaData.put("bizTransactionType", Constants.RFIDIC_BIZ_TRANSACTION_TYPE);
				metaData.put("bizTransaction", transferOrderId);

				metaData.put("eventTimeZoneOffset", this.timeZoneOffset);
				// One transfer event per pallet, covering the pallet, its cases and their
				// children.
				observe(tagList, metaData);
			}
		}
		theLogger.exiting(clsName, methodName, result);
		return result;
	}

}
