package com.ibm.trackntrace.usecases;

import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.NoSuchNameException;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.Poll;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.QueryParam;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.query.xsd.QueryResults;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.wsdl.EPCISServiceBindingStub;
import com.ibm.premises.reusable.backend.ws.epcglobal.epcis.wsdl.EPCglobalEPCISServiceLocator;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.XMLConverter;
import com.ibm.sensorevent.model.generic.SensorEventException;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;
import com.ibm.trackntrace.usecases.data.CaseInfo;
import com.ibm.trackntrace.usecases.data.OrderInfo;
import com.ibm.trackntrace.usecases.data.PalletInfo;
import com.ibm.trackntrace.usecases.data.PharmaUnitInfo;
import com.ibm.trackntrace.usecases.util.IBMSensorEventHelper;
import com.ibm.trackntrace.usecases.util.PropertiesHelper;
import com.ibm.trackntrace.usecases.util.RUCLocator;
import com.ibm.trackntrace.usecases.util.ResourceLocator;
import com.ibm.trackntrace.utils.Constants;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Encapsulates operations that are built on Sensor Event Reusable Micro Services and which are common to all the use cases
 * and provides a facility for doing common opertions like validation of the tag URN, getting child and parent tags etc. 
 * Concrete use classes extend this class and add the additional behaviour required for the respective use case.
 */
public abstract class AbstractUseCase {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor " +
		"Sample Product " +
		"(c) Copyright Example Vendor. All rights reserved.";

	// Supported Pack types
	public enum PACKTYPE { UNIT , CASE , PALLET, UNKNOWN_PACKAGE };


	protected String location;				 // the location where the use case is performed
	protected String businessLocation;		 // the business location where the use case is performed
	/**
	 * Instance state set just before each UseCaseException is thrown, so it holds the last failure
	 * from any method on this object. Only getPalletDetails clears it.
	 */
	protected String errorMessage = null;
	private   String clsName = AbstractUseCase.class.getName();
	/**
	 * Shared by every method that assigns it instead of declaring a local, so a nested call can
	 * replace the name a caller logs afterwards. For example, getPalletDetails logs its exit under
	 * whatever name its last such callee stored.
	 */
	protected String methodName = null;
	private final static Logger theLogger = Logger.getLogger( AbstractUseCase.class.getName() );
	
	// JNDI Service reference for injecting EPCIS WebService
	protected static final String SERVICEREF_EPCIS = "java:comp/env/service/EPCglobalEPCISService";

	protected String timeZoneOffset = null;
	
	/**
	 * @param urn
	 * @return PalletInfo
	 * @throws UseCaseException
	 */
	public PalletInfo getPalletDetails(String urn) throws UseCaseException {
		methodName   = "getPalletDetails";
		theLogger.entering(clsName, methodName, new Object[] { urn });

		// Cleared so that no message from an earlier call on this instance is left behind.
		errorMessage = null;
		
 
		// Check what is the pack type. 
		// For a pallet we
		// 1. get items (units) on the pallet
		// 2. get cases on the pallet.
		// 3. get the product info -  ndc, product name
		PACKTYPE packtype = PACKTYPE.UNKNOWN_PACKAGE;
		
		packtype = getPackType(urn);
		
		// Any tag without a single root parent passes this check, including one the backend does
		// not know. The getItemInfo null check below is what ends the call when the Info service
		// knows nothing about the tag.
		if ( !packtype.equals(PACKTYPE.PALLET) ) {
			throw new UseCaseException("This method expects a pallet URN. The URN " + urn + " passed in is not a pallet URN");
		}

		// Get Items Business (product) Info including NDC and product name
		PharmaUnitInfo tagInfo = getItemInfo( urn );
		if ( tagInfo == null ) {
			throw new UseCaseException("Unable to retrieve tag information from backend for URN=" + urn);   		
		}
		


		PalletInfo palletInfo = new PalletInfo(urn);

		// The order is the one of the pallet's last shipping (transfer) event.
		OrderInfo order = new OrderInfo(getBizTransactionByEPC(urn));
		palletInfo.setOrder(order);
		

		// -1 marks that the inference service returned no result at all, as opposed to 0 for an
		// empty child list.
		int numCases = -1;
		int numUnits = -1;
		
		// get the units on this pallet.
		ArrayList<String> units = getChildren( urn,false,true );

		if ( units != null ) {
			numUnits = units.size();
		}

		// get the cases on this pallet.
		ArrayList<String> cases = getChildren( urn,false,false);

		if ( cases != null ) {
			numCases = cases.size();
		}

		// How many cases and units are there on a pallet
		palletInfo.setCasesPerPallet( numCases );
		palletInfo.setUnitsPerPallet( numUnits );
		// The pallet is modeled as homogenous: one representative case holding one unit, both
		// carrying the pallet tag's own NDC and product name. The real quantities live only in the
		// per-pallet totals set above.
		palletInfo.setHomogenous(true);
		
		CaseInfo caseInfo = new CaseInfo();
		caseInfo.setHomogenous(true);
		PharmaUnitInfo unitInfo = new PharmaUnitInfo();
		
		unitInfo.setNDC(tagInfo.getNDC());
		unitInfo.setProductName(tagInfo.getProductName());	
		caseInfo.addUnitToCase(unitInfo);
		palletInfo.addCaseToPallet(caseInfo);
		theLogger.exiting(clsName, methodName,palletInfo);	
		return palletInfo;
	}


	
	
	/**
	 * Validate that the tag URN is of correct format
	 * @param urn
	 * @throws UseCaseException
	 */
	protected void validateURNFormat(String urn) throws UseCaseException {
		methodName = "validateURNFormat";
		theLogger.entering( clsName,methodName, new Object[]{urn} );
		if (urn != null) {
			// The urn should start with  urn:epc
					if (  urn.startsWith(Constants.EPC_URN_PREFIX)) {	
                         theLogger.exiting( clsName,methodName );

			} else {
                errorMessage = "The passed in URN " + urn + " is not a valid EPC URN. All EPC URNs should have the following prefix: " + Constants.EPC_URN_PREFIX; 
				theLogger.severe( errorMessage );
				throw new UseCaseException(errorMessage);
			}
		} else {
			// A null URN throws without the severe log that a bad prefix gets.
			errorMessage = "The passed in URN is Null !";
			throw new  UseCaseException(errorMessage);	
		}

	}

	/**
	 * Return a String representation of an ISensorEvent. Does not throw exceptions
	 * in the event there is an error converting the event to a string format.
	 * @param event - an ISensorEvent
	 * @return - a String presentation of the event ("null" returned if event is null; "<malformed ISensorEvent>" if there is an error).
	 */
	protected String eventToString( ISensorEvent event ) {
		methodName = "eventToString";
		theLogger.entering(clsName, methodName, event);
		
		StringBuffer buffer = new StringBuffer();
		
		if ( event != null ) {
			XMLConverter xconv = (XMLConverter) XMLConverter.getInstance();
			
			try {
				buffer.append( xconv.toXMLString(event) );
			}
			catch ( SensorEventException e ) {
				// Only SensorEventException is absorbed here. Other runtime exceptions from the
				// converter propagate to the caller.
				buffer.append( "<malformed ISensorEvent>" );
				theLogger.logp(Level.SEVERE, clsName, methodName, "Exception caught attempting to convert event to an XML string.", e);
			}			
		}
		else {
			buffer.append( "null" );
		}
		
		theLogger.exiting(clsName, methodName, buffer.toString());
		return buffer.toString();
	}
	
	/**
	 * Extract a list of EPC URNs from a Sensor Event. The implementation supports the following
	 * payloads: PassiveRFIDTagReadPayload and PassiveRFIDAggregatedTagReadPayload. 
	 * @param event - the Sensor Event from which the list of EPCs will be extracted.
	 * @return - the ArrayList of EPC URNs (empty list is returned if the event does not contain any EPCs)
	 */
	@SuppressWarnings("rawtypes")
	protected ArrayList<String> extractEPCList( ISensorEvent event ) {
		methodName = "extractEPCList";
		theLogger.entering(clsName, methodName, event );
		ArrayList<String> epcs = new ArrayList<String>();
		
		// A null event throws at getPayload, and a null payload throws at getClass in the else
		// branch. Both are caught and logged, so the method still returns a list: empty, or
		// holding the EPCs added before the failure.
		try {
			IPayload payloadObj = event.getPayload();
			
			if ( payloadObj instanceof PassiveRFIDAggregatedTagReadPayload ) {
				PassiveRFIDAggregatedTagReadPayload payload = (PassiveRFIDAggregatedTagReadPayload) payloadObj; 
		
				for ( Iterator iter=payload.getTagReads().iterator(); iter.hasNext(); ) {
					PassiveRFIDTagRead tagread = (PassiveRFIDTagRead) iter.next();
					epcs.add( tagread.getStringAttributeValue("taguri"));
				}
			}
			else if ( payloadObj instanceof PassiveRFIDTagReadPayload ) {
				PassiveRFIDTagReadPayload payload = (PassiveRFIDTagReadPayload) payloadObj; 
				PassiveRFIDTagRead tagread = (PassiveRFIDTagRead) payload.getTagRead();
				epcs.add( tagread.getStringAttributeValue("taguri"));
			}
			else {
				theLogger.logp(Level.WARNING, clsName, methodName, "Unsupported payload type:  " + payloadObj.getClass().getName());
			}
		}
		catch ( Exception e ) {
			theLogger.logp(Level.SEVERE, clsName, methodName, "Exception caught attempting to extract list of EPCs from event.", e );
			theLogger.logp(Level.SEVERE, clsName, methodName, "Event:" + eventToString(event));
		}
		finally {
			theLogger.exiting( clsName, methodName, epcs );
		}
		
		return epcs;
	}
	
	// converts a Map[] of metadata to an ArrayList of EPCs
	@SuppressWarnings("rawtypes")
	protected ArrayList<String> extractEPCList( Map[] epcMapArray ) {
		methodName = "extractEPCList";
		theLogger.entering(clsName, methodName, epcMapArray );

		ArrayList<String> epcs = new  ArrayList<String>();
		// A null array or a null map element throws NullPointerException. Maps with neither key
		// are skipped, so three maps where one lacks both keys yield a two-element list.
		for (int i = 0; i < epcMapArray.length; i++) {
			Map map = epcMapArray[i];
			String epc = null;	
			// When a map holds both keys, "taguri" wins over "tag".
			epc =(String) map.get("taguri");
			if (epc == null) {
			// If "taguri" is not found, look for "tag"	
			  epc = (String) map.get("tag");
			}
			theLogger.finest( ("epc =" + epc) );	
			if (epc != null) {
				epcs.add(epc);
			}
			
		}
		theLogger.exiting( clsName, methodName, epcs.toString() );
		return epcs;
	}
	
	/**
	 * This method verifies whether a tag exists in the system by invoking the EPC Validation micro-service.
	 * @param urn
	 * @throws UseCaseException
	 */	
	protected void checkTagExistence( String urn) 
	    throws UseCaseException
	{				
		methodName = "checkTagExistence";
		theLogger.entering( clsName, methodName, urn);
		// verify urn is of the correct format
		validateURNFormat(urn);
		
		// Create a Sensor Event for this tag
		ISensorEvent sensorEvent = null;
		ArrayList<String> tagList = new ArrayList<String>();
		tagList.add(urn);
		
		sensorEvent = IBMSensorEventHelper.createIBMSensorEvent(location, tagList, "default/rucaction/validation/");
		
		// A null event from the helper is reported before the Validation service is contacted.
		if (sensorEvent == null) {
			errorMessage = "ISenorEvent is null user agent = " + location + " urn =" + urn;			
			theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
			throw new  UseCaseException(errorMessage);	
		}
		
		try {
			if (!RUCLocator.getValidationRUC().validateEvent(sensorEvent)) {
				errorMessage = "The passed in urn="+ urn + " doesn't exist in the backend!";
				theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
				throw new  UseCaseException(errorMessage);	
			}
		} catch (Exception e) {
			errorMessage = "Unable to invoke to Validation RUC! Exception = " + e.getMessage();
			theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
			throw new  UseCaseException(errorMessage);
		} 

		
	}
	
	/**
	 * This method invokes the EPC inference micro-service to get the parent of a tag.
	 * @param urn
	 * @param rootParent - whether the root parent is requested instead of the direct parent
	 * @throws UseCaseException
	 * @return the parent tag, or null if no single parent was found
	 */
	public String getParent(String urn, boolean rootParent) 
	    throws UseCaseException 
	{
		String methodName = "getParent";
		theLogger.entering(clsName, methodName, urn );

		String parentTag = null;
		ISensorEvent sensorEvent = null;
		ArrayList<String> tagList = new ArrayList<String>();
		tagList.add(urn);
		sensorEvent = IBMSensorEventHelper.createIBMSensorEvent(location, tagList, "default/rucaction/inference/");
		if (sensorEvent == null) {
			errorMessage = "ISenorEvent is null user agent = " + location + " urn =" + urn;			
			theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
			theLogger.exiting( clsName, methodName, parentTag );
			throw new  UseCaseException(errorMessage);	
		}
		
		try {
			Map[] parentTagMap = RUCLocator.getInferenceRUC().getParent(true,false,false,rootParent, new String[] { urn });
			if (parentTagMap != null) {
              ArrayList<String> epcs = null;		
              epcs = extractEPCList(parentTagMap);
              // Exactly one extracted EPC is required. Zero entries, several entries, or entries
              // lacking both "taguri" and "tag" leave parentTag null.
              if (epcs != null && epcs.size() == 1) 
			  {
            	  parentTag = epcs.get(0); // return the element	
              } 
			}
		} catch (Exception e) {
			errorMessage = "Unable to invoke the Inference RUC! Exception = " + e.getMessage();
			theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
			throw new  UseCaseException(errorMessage);
		}
		finally {
			theLogger.exiting( clsName, methodName, parentTag );
		}
		return parentTag;
		
	}

	/**
	 * This method invokes the EPC Info micro-service to get the pharma business info about the tag.
	 * @param urn
	 * @return a PharmaUnitInfo object containing the detailed information about a particular tag.
	 * @throws UseCaseException
	 */
	public PharmaUnitInfo getItemInfo(String urn) 
		throws UseCaseException 
	{
		
		String methodName = "getItemInfo";
		theLogger.entering(clsName, methodName, urn );

		// This stays null when the Info service returns an empty list. getPalletDetails and
		// getItemAndParentInfo both treat that null as a failure.
		PharmaUnitInfo unitInfo = null;
		ISensorEvent sensorEvent = null;
		ArrayList<String> tagList = new ArrayList<String>();
		tagList.add(urn);
        // For us to call the Info microService all that we need pass in is a Sensor Event 		
		// which is passed in as an String EventType parameter.
		sensorEvent = IBMSensorEventHelper.createIBMSensorEvent(location, tagList, "com.ibm.premises.reusable.eventType");

		if (sensorEvent == null) {
			errorMessage = "ISenorEvent is null user agent = " + location + " urn =" + urn;			
			theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
			theLogger.exiting( clsName, methodName, urn );
			throw new  UseCaseException(errorMessage);	
		}
		
		try {
			// Invoke the Info Reusable MicroService
			Map<String,Object>[] infoList = RUCLocator.getInfoRUC().getInfoEvent(sensorEvent);
			// A null infoList is handled like an empty one below.
			theLogger.fine( "Info RUC returns an infoList of size " + (infoList == null ? 0 : infoList.length) );

			if (infoList != null && infoList.length > 0) {
				//  TODO What to do if infoList has more than one element.  
				// construct the tagInfo object.
				unitInfo = new PharmaUnitInfo(urn);
                // Only the first map is read, and any further maps are ignored. Keys absent from
                // it leave the matching PharmaUnitInfo field unset.
                Map<String,Object> infoMap = infoList[0];
				theLogger.fine( "Size of infoMap " + infoMap.size() + " List = " + infoList.toString() );
				String ndc = (String) infoMap.get(Constants.ProductAttributes.NDC);
				String desc = (String) infoMap.get(Constants.ProductAttributes.DRUG);
				String lot = (String) infoMap.get(Constants.ProductAttributes.LOT);
				if (ndc != null)
					unitInfo.setNDC(ndc);
				if (desc != null)
					unitInfo.setProductName(desc);
				if (lot != null)
					unitInfo.setLotNumber(lot);
	        
			} else {
				theLogger.warning( "No Information returned from the InfoRUC. Tag " + urn + " unknown to the backend"  );				
			}
			
		} catch (Exception e) {
			errorMessage = "Unable to invoke the Info RUC! Exception = " + e.getMessage();
			theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
			throw new  UseCaseException(errorMessage);
		} 
		
		return unitInfo;
	}


	/**
	 * 
	 * @param urn
	 * @param keepInferenceTag
	 * @param leafChildren - whether only the leaf children are requested
	 * @return ArrayList<String> a list of child tags
	 * @throws UseCaseException
	 */
	protected ArrayList<String> getChildren( String urn, boolean keepInferenceTag, boolean leafChildren) 
		throws UseCaseException 
	{
		String methodName = "getChildren";
		theLogger.entering( clsName, methodName, new Object[] { urn, leafChildren } );
 
		// This is null when the inference service returns null, and an empty list when it returns
		// no usable entries. Callers must handle both cases.
		ArrayList<String> childTags = null;
		ISensorEvent sensorEvent = null;
		ArrayList<String> tagList = new ArrayList<String>();
		tagList.add(urn);
		sensorEvent = IBMSensorEventHelper.createIBMSensorEvent(location, tagList, "default/rucaction/inference/");
		if (sensorEvent == null) {
			errorMessage = "ISenorEvent is null user agent = " + location + " urn =" + urn;			
			theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
			theLogger.exiting( clsName, methodName, urn );
			throw new  UseCaseException(errorMessage);	
		}
		
		try {
			Map<String,Object>[] childrenMap = RUCLocator.getInferenceRUC().getChildren(true,keepInferenceTag, true,leafChildren,new String[] { urn });
			if (childrenMap != null) {
				theLogger.fine( "size of chidrenMap =" + childrenMap.length );		
				childTags = extractEPCList(childrenMap);
			}
			
		} catch (Exception e) {
			errorMessage = "Unable to invoke to Inference RUC! Exception = " + e.getMessage();
			theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
			throw new  UseCaseException(errorMessage);
		} finally {
		   theLogger.exiting( clsName, methodName, childTags );
		}	
		return childTags; 
		
	}
	

	// observation has no return type
	/**
	 * 
	 * @param tagList
	 * @param metaData
	 * @throws UseCaseException
	 */
	protected void observe( ArrayList<String> tagList, Map<String,String> metaData ) 
		throws UseCaseException
	{
		String methodName = "observe";
		theLogger.entering(clsName, methodName, new Object[] { tagList, metaData } );
		
		ISensorEvent sensorEvent  = null;
		sensorEvent = IBMSensorEventHelper.createIBMSensorEvent(location, tagList, "default/rucaction/observation/");
		
		if ( sensorEvent != null ) {
			// Add optional metadata to the Sensor Event
			IBMSensorEventHelper.addMetaDataToEvent(sensorEvent, metaData);
           try { 	
			  RUCLocator.getObservationRUC().observeEvent(sensorEvent);
			} catch (Exception e) {
				errorMessage = "Unable to invoke to Observation RUC! Exception = " + e.getMessage();
				theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
				throw new  UseCaseException(errorMessage);
			}
           theLogger.exiting( clsName, methodName );
		} else {
			errorMessage = "createIBMSensorEvent returned a null sensor event. ";
			theLogger.logp( Level.SEVERE, clsName, methodName, errorMessage, new Object[] { tagList } );
			throw new UseCaseException( errorMessage );
		}
		
	}
	
	protected void disaggregate( ArrayList<String> tagList, Map<String,String> metaData) 
		throws UseCaseException
	{
		String methodName = "disaggregate";
		theLogger.entering(clsName, methodName, tagList );

		ISensorEvent sensorEvent  = null;
		sensorEvent = IBMSensorEventHelper.createIBMSensorEvent(location, tagList, "com.ibm.premises.reusable.eventType");

		if ( sensorEvent != null ) {
			// Add optional QuantityMetaData to the Sensor Event
			IBMSensorEventHelper.addMetaDataToEvent(sensorEvent, metaData);
           try { 	
			RUCLocator.getDisaggregationRUC().disaggregateEvent( sensorEvent );
			} catch (Exception e) {
				errorMessage = "Unable to invoke to Disaggregate RUC! Exception = " + e.getMessage();
				theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
				throw new  UseCaseException(errorMessage);
			} finally {
			   theLogger.exiting( clsName, methodName );
			}
		} else {
			errorMessage = "createIBMSensorEvent returned a null sensor event. ";
			theLogger.logp( Level.SEVERE, clsName, methodName, errorMessage, new Object[] { tagList } );
			throw new UseCaseException( errorMessage );
		}
	}
	
	protected void aggregate( ArrayList<String> tagList, Map<String,String> metadata) 
		throws UseCaseException
	{
		String methodName = "aggregate";
		theLogger.entering(clsName, methodName, tagList );

		ISensorEvent sensorEvent  = null;
		sensorEvent = IBMSensorEventHelper.createIBMSensorEvent(location, tagList, "com.ibm.premises.reusable.eventType");

		if ( sensorEvent != null ) {
			// Add optional QuantityMetaData to the Sensor Event
			IBMSensorEventHelper.addMetaDataToEvent(sensorEvent, metadata);
           try {
		    RUCLocator.getAggregationRUC().aggregateEvent( sensorEvent );
			} catch (Exception e) {
				errorMessage = "Unable to invoke to  RUC! Exception = " + e.getMessage();
				theLogger.logp(Level.SEVERE, clsName, methodName, errorMessage );
				throw new  UseCaseException(errorMessage);
			} finally {
			   theLogger.exiting( clsName, methodName );
			}
		} else {
			errorMessage = "createIBMSensorEvent returned a null sensor event. ";
			theLogger.logp( Level.SEVERE, clsName, methodName, errorMessage, new Object[] { tagList } );
			throw new UseCaseException( errorMessage );
		}
	}

	/**
	 * Gets type of a package: Unit, Case, Pallet. This information is sometimes required to dispatch to the appropriate
	 * overloaded use case method.
	 * @param urn - the urn of the package
	 * @return PACKTYPE.PALLET if the tag has no root parent, PACKTYPE.CASE if it has a parent and children, PACKTYPE.UNIT otherwise. 
	 * @throws UseCaseException 
	 */
	public PACKTYPE getPackType(String urn) 
		throws UseCaseException
	{
		methodName = "getPackType";
		theLogger.entering(clsName, methodName, urn);

		// UNKNOWN_PACKAGE is only the initial value. Every path below replaces it, so this method
		// never returns it.
		PACKTYPE packType = PACKTYPE.UNKNOWN_PACKAGE;
				
		// Check if this tag has a parent. 
		//   If there is no parent, that probably means its a pallet tag.
		// Otherwise the getChildren call determines whether
		// a child is present as well.
		String parent = getParent( urn , true );
		
		// getParent returns null both when there is no parent and when the inference result does
		// not reduce to exactly one EPC. So a tag unknown to the inference service, or one with an
		// ambiguous parent, is also classified as a pallet.
		if (parent == null) {
			theLogger.fine( "No root parent exists for " + urn  + " assuming this is a pallet tag." );				
			packType = PACKTYPE.PALLET;
		} else {
			// Determine if the component on the pallet is case or unit
			ArrayList<String> children = getChildren(urn, false,false); 
			// Null and empty both count as no children, so a tag with a root parent and nothing
			// below it is a unit.
			if (children != null && children.size() > 0) {
				theLogger.fine("Parent and a child exits for this urn " + urn + " assuming this is a case tag." );							
				packType = PACKTYPE.CASE;
			} else {
				theLogger.fine("No children exist for " + urn + " assuming this is a unit tag." );											
				packType = PACKTYPE.UNIT;				
			}
		}
		
		theLogger.exiting(clsName, methodName, packType);
		
		return packType;		
		
	}
	
	/**
	 * Obtains details about the item and parent info. The generated RecommissionedPackageEvent takes two parent URNs (case, pallet) to 
	 * enable the backend to process the event. This function can be called to obtain inferred information from the repository.
	 * @param urn for a tag.
	 * @return PharmaUnitInfo
	 * @throws UseCaseException
	 */
	public PharmaUnitInfo getItemAndParentInfo(String urn) 
			throws UseCaseException
	{
		String methodName = "getItemAndParentInfo";
		theLogger.entering(clsName, methodName, urn);

		PharmaUnitInfo unitInfo = null;
		
		if ( urn != null ) {
			PACKTYPE packtype = PACKTYPE.UNKNOWN_PACKAGE;
			
			packtype = getPackType( urn );
			
			// getPackType never returns UNKNOWN_PACKAGE, so in practice only a pallet is rejected
			// here.
			if ( packtype == PACKTYPE.PALLET   ||
				 packtype == PACKTYPE.UNKNOWN_PACKAGE ) {
				throw new UseCaseException("This use case supports only a case or unit tag to scanned and marked as recommissioned.");
			} else {
				// Get Product Information
				unitInfo = getItemInfo( urn );
				if ( unitInfo == null ){
					theLogger.severe("Unable to get item information for tag = " + urn);
					// An unknown tag yields a null return rather than an exception, so callers
					// must check for null.
					return unitInfo;
				}
				String palletTag = null;
				String caseTag = null;	
				
				if ( packtype == PACKTYPE.CASE ) {
					// For a case, the case itself is stored as the parent URN and its direct
					// parent as the root parent.
					unitInfo.setParentURN(urn);
					// Get the parent of a case.
					palletTag = getParent(urn, false); // not the root parent !	
					theLogger.fine( "Obtained pallet =" + palletTag + " for case =" + urn   );
					unitInfo.setRootParentURN(palletTag);
				} else if (packtype == PACKTYPE.UNIT ) {
					// Get the parent of a unit.			
					caseTag = getParent(urn, false);
					theLogger.fine("Obtained case =" + caseTag + " for unit =" + urn  );				
					if ( caseTag != null) {
						unitInfo.setParentURN(caseTag);
						// Get the parent of a case.
						palletTag = getParent(caseTag, false); // not the root parent !					
						theLogger.fine( "Obtained pallet =" + palletTag + " for case =" + caseTag   );
						unitInfo.setRootParentURN(palletTag);				
					} else {
						theLogger.severe("caseTag is null for unitTag =" + urn );										
					}
				}
			}	
			
		} else {
			// A null urn also returns null with only a warning, not an exception.
			theLogger.warning("A null urn passed in to the method!");
		}
		
		theLogger.exiting(clsName, methodName, unitInfo );
				
		return unitInfo;
	}

	/**
	 * Function executes an EPCIS query to determine the BizTransactionID of the latest OBSERVE (bizstep : transfer event)  in which 
	 * a pallet EPC participated.
	 * @param palletURN for which OrderID needs to be fetched. 
	 * @return orderID - BizTransaction (ORD_ID) String from the last OBSERVE (bizstep : transfer) in which this pallet participated 
	 * @throws UseCaseException
	 */
	public String getBizTransactionByEPC(String palletURN) 
	    throws UseCaseException
	{
		methodName = "getBizTransactionByEPC";
		theLogger.entering(clsName, methodName, palletURN);

		String orderID = null;
		
		//  Get bizTransaction via SimpleEventQuery
		//		Query Params
		// eventType           (ObjectEvent)
		// EQ_action           (OBSERVE)
		// EQ_bizStep          (urn:epcglobal:bizstep:transfer)
		// MATCH_epc           (the pallet URN)
		// orderBy             (event time)
		// orderDirection      (DESC - we need only one event)
		// eventCountLimit     (1)
		
		String endpoint = new PropertiesHelper().getRFIDICQueryEndpoint();		
		// This check happens before the try, so this UseCaseException reaches the caller
		// unwrapped.
		if (endpoint == null)
		{
			throw new  UseCaseException("Unable to retrieve RFIDIC Query endpoint");
		}
		try {
			EPCISServiceBindingStub epcisWSStub = getEPCISServiceStub(endpoint);

			// Create the argument for the Poll method.
			SOAPFactory factory = SOAPFactory.newInstance();
			Poll pollArg = new Poll();
			pollArg.setQueryName(Constants.SIMPLE_EVENT_QUERY);
			ArrayList<QueryParam> params  = new ArrayList<QueryParam>(); 
		   
			ArrayList<String> paramVals = new ArrayList<String>();
			QueryParam eventTypeParam = new QueryParam();
			eventTypeParam.setName(Constants.EVENT_TYPE);
			// The same list is reused for each parameter. This works because createParamList
			// copies every value into a new SOAP element before the list is cleared again.
			paramVals.clear();
			paramVals.add(Constants.OBJECT_EVENT);
			eventTypeParam.setValue(createParamList(factory, paramVals));		
			params.add(eventTypeParam);
			
			QueryParam actionParam = new QueryParam();
			actionParam.setName(Constants.EQ_ACTION);
			paramVals.clear();
			paramVals.add(Constants.OBSERVE);
			actionParam.setValue(createParamList(factory, paramVals));
			params.add(actionParam);

			QueryParam bizStepParam = new QueryParam();
			bizStepParam.setName(Constants.EQ_BIZSTEP);
			paramVals.clear();
			paramVals.add(Constants.BusinessSteps.TRANSFER);
			bizStepParam.setValue(createParamList(factory, paramVals));
			params.add(bizStepParam);	
			
			QueryParam epcParam = new QueryParam();
			epcParam.setName(Constants.MATCH_EPC);
			paramVals.clear();			
			paramVals.add(palletURN);
			epcParam.setValue(createParamList(factory, paramVals));
			params.add(epcParam);	

			// Scalar parameters use createParamValue, which puts the text directly in <value>. The
			// list-valued ones above use createParamList, which builds <value> with <string>
			// children.
			QueryParam orderByParam = new QueryParam();
			orderByParam.setName(Constants.ORDER_BY);
			orderByParam.setValue(createParamValue(factory, Constants.EVENT_TIME));
			params.add(orderByParam);
			
			QueryParam orderDirectionParam = new QueryParam();
			orderDirectionParam.setName(Constants.ORDER_DIRECTION);
			orderDirectionParam.setValue(createParamValue(factory, Constants.DESC));
			params.add(orderDirectionParam);
			
			// Together with orderBy eventTime and orderDirection DESC, a limit of 1 returns only
			// the most recent matching event.
			QueryParam countLimitParam = new QueryParam();
			countLimitParam.setName(Constants.EVENT_COUNT_LIMIT);		
			countLimitParam.setValue(createParamValue(factory, "1"));
			params.add(countLimitParam);

			QueryParam[] paramArray = new QueryParam[params.size()];
			params.toArray(paramArray);
			
			// create the message
			pollArg.setParams(paramArray);
			theLogger.fine( "Invoking webservice at endpoint " + endpoint);				

			// Call the Poll method.
			QueryResults results = epcisWSStub.poll( pollArg );

			// Process the response
			SOAPElement body = results.getResultsBody();
			
			theLogger.fine( "Query result body is: " + body.toString());	
			
			// Only the first bizTransactionList and its first child node are read. orderID stays
			// null when either is absent.
			NodeList nodeList = body.getElementsByTagName("bizTransactionList");				
			
			if (nodeList != null) {
				Node node = nodeList.item(0);
				if (node != null) {
					NodeList bizTransactionNodes = node.getChildNodes();	
					if (bizTransactionNodes != null) {
						theLogger.fine("Number of bizTransactionNodes = " + bizTransactionNodes.getLength());
						if (bizTransactionNodes.getLength()>0) {	
							// We expect only one bizTransaction (ORD_ID) per query
							 Node bizTransactionNode = bizTransactionNodes.item(0);
							theLogger.fine("bizTransactionNode " + bizTransactionNode.toString());
							// All descendant text of that node is concatenated, so nested markup
							// is flattened into one string.
							orderID = getTextContents(bizTransactionNode);
						}
					}
					
				} else {
					theLogger.severe("Null node encountered.  BizTransaction(orderID) can't be found for pallet " + palletURN );					
				}
			} else {
				theLogger.warning( "Can't find bizTransactionList in response. BizTransaction(orderID) can't be found for pallet " + palletURN );					
			}
			
		} catch (RemoteException e) {
			e.printStackTrace();
			throw  new UseCaseException(e.getMessage());
		} catch (NoSuchNameException e) {
			e.printStackTrace();
			throw  new UseCaseException(e.getMessage());
		} catch (Exception e) {
			// Every failure inside the try, including a null results body, becomes a
			// UseCaseException carrying only the original message. The stack trace goes to stderr
			// and the cause is not chained.
			e.printStackTrace();
			throw  new UseCaseException(e.getMessage());
		}
		finally {		
			theLogger.exiting( clsName, methodName, orderID );
		}
		return orderID;	
	}
	
	protected ArrayList<String> epcGen(Map<String, String> metaData) 
		throws UseCaseException
	{
		
		methodName = "epcGen";
		theLogger.entering( clsName, methodName, new Object[] { metaData } );
		ArrayList<String> commissionedEPCs = new ArrayList<String>();
		HashMap<String, String> map = new HashMap<String,String>();
        // metaData is copied into a HashMap for the EPC service. A null metaData throws
        // NullPointerException here, outside the try, so it is not wrapped in a UseCaseException.
        map.putAll(metaData);
		try 
		{ 
          String[] newEpcs = RUCLocator.getEPCRUC().epcgenMap(map);
		  // A null or empty result gives an empty list, not an exception.
		  if (newEpcs != null && newEpcs.length > 0) 
		  {
		   // Add the generated EPCs to an ArrayList.		  
		    for (int i=0;i < newEpcs.length; i++) {
		    	commissionedEPCs.add(newEpcs[i]);
		    }
		  }
		} catch (Exception e) {
			errorMessage = "Unable to invoke to EPC RUC! Exception = " + e.getMessage();
			e.printStackTrace();
			throw new  UseCaseException(errorMessage);
		}		
		theLogger.exiting(clsName, methodName, commissionedEPCs );
		return commissionedEPCs;
	}


    // Utility method Ideally the EPCIS query parameters should be an object related Java Pojo instead. The query
	// parameter arguments are being constructed as below. Alternatively we could use the same SOAP prolog, but a different payload 
	// for each of the epcis query types we support.
	protected SOAPElement createParamList(SOAPFactory factory, List values)
	throws SOAPException
	{
		methodName = "createParamList";
		theLogger.entering(clsName, methodName, new Object[] { factory, values});
				
		// Builds <value> with one <string> child per entry. For example, ["OBSERVE"] gives
		// <value><string>OBSERVE</string></value>, and an empty list gives a <value> with no
		// children. Non-String entries make the cast below throw ClassCastException.
		SOAPElement element = factory.createElement("value");
		element.setValue(null);
		
		// Now add children elements each with a different param value
		for ( Iterator ix=values.iterator(); ix.hasNext(); ) {
			String value                                 = (String) ix.next();
			SOAPElement child = factory.createElement("string");
			child.setValue(value);
			element.addChildElement(child);
		}
		
		theLogger.exiting(clsName, methodName, element);
		
		return element;
	}
	
	protected SOAPElement createParamValue( SOAPFactory factory, String value )
	throws SOAPException
	{				
		SOAPElement element = factory.createElement("value");
		element.setValue(value);
		
		return element;
	}
	
	/**
	 * Utility method to retrieve the text context of a node
	 * @param node
	 * @return the string literal stored in the node
	 */
	protected String getTextContents(Node node) {
		// A null node leaves str null, so the return throws NullPointerException; callers must
		// pass a node. A node with no children returns "".
		StringBuffer str = null;
		if (node != null) {
		    NodeList children = node.getChildNodes();
		    Node kid = null;
		    str = new StringBuffer();
		    if (children != null && children.getLength() > 0) {
		    	for (int i=0; i<children.getLength();i++){
		          kid = children.item(i);
		          switch(kid.getNodeType())  {
		          case Node.TEXT_NODE:
		              str.append(kid.getNodeValue());
		              break;
		            default:
		              // loop internally if it's another type
		              str.append(getTextContents(kid)); 
		              break;
		          }		                	
		         } 
		      }	           
		}
		return str.toString();	
	}

	protected EPCISServiceBindingStub getEPCISServiceStub(String endpoint) throws Exception {
		String methodName = "getEPCISServiceStub";
		theLogger.entering(clsName, methodName);
		
		EPCISServiceBindingStub epcisWSStub = null;
        try {
            // The EPCIS locator is looked up through JNDI under SERVICEREF_EPCIS and then bound to
            // the given endpoint. A malformed endpoint fails in the URL constructor, and all
            // failures are rethrown unchanged after printing.
            EPCglobalEPCISServiceLocator loc = (EPCglobalEPCISServiceLocator) ResourceLocator.singleton().getService( SERVICEREF_EPCIS );
            epcisWSStub = (EPCISServiceBindingStub) loc.getEPCglobalEPCISServicePort( new URL( endpoint ) );
        }
        catch ( Exception e ) {
        	e.printStackTrace();
            throw e;
        }	
        theLogger.exiting(clsName, methodName);
		return epcisWSStub;
	}

}
