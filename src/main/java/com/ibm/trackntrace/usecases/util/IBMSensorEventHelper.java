/*
 * Static helpers that build sensor events for the use cases. createIBMSensorEvent makes an event
 * whose header carries the location and event type and whose payload holds one tag read per URN.
 * addMetaDataToEvent and addGroupDataToEvent then copy string key-value pairs onto that event's
 * payload metadata, or onto the group named by its event type. SensorEventException failures
 * become UseCaseException, except in addTagsToPayload, which reports them as a false result.
 */
package com.ibm.trackntrace.usecases.util;

import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.XMLConverter;
import com.ibm.sensorevent.model.generic.SensorEventException;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.trackntrace.usecases.AbstractUseCase;
import com.ibm.trackntrace.usecases.UseCaseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Message;

public class IBMSensorEventHelper {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Both the logger and the logged class name come from AbstractUseCase, so records from these
	 * helpers appear under that logger name.
	 */
	private static Logger theLogger = Logger.getLogger(AbstractUseCase.class.getName());
	private static String clsName = AbstractUseCase.class.getName();
	/**
	 * Not used by the methods here: each logs under its own local name, so a nested or concurrent
	 * call cannot change the name another call logs its exit under.
	 */
	protected static String methodName;
	
	// Conversion is not implemented; always returns null
	protected static ISensorEvent convertToSensorEvent(Message m)
	{
		String methodName = "convertToSensorEvent";
		theLogger.entering(clsName, methodName);
		
		
		
		theLogger.exiting(clsName,methodName);
		
		return null;
	}
	
	/**
	 * A null URN list still yields an event, just with no tag reads added and a warning logged.
	 */
	public static ISensorEvent createIBMSensorEvent(String location,  ArrayList<String> urns, String eventType) throws UseCaseException {
		String methodName = "createIBMSensorEvent";
		theLogger.entering(clsName, methodName, new Object[]{location, urns, eventType});
		ISensorEvent ise = null;
        try {
            ise = IBMSensorEvent.getInstance();
            ise.getHeader().setSourceId(location);
            ise.getHeader().setEventType(eventType);
           
            // The same eventType string selects the payload instance and sets the header event
            // type, and addGroupDataToEvent later uses that header value as the group name.
            PassiveRFIDAggregatedTagReadPayload payload = (PassiveRFIDAggregatedTagReadPayload)PassiveRFIDAggregatedTagReadPayload.getInstance(eventType);
            ise.setPayload(payload);

            // A false result from addTagsToPayload fails the creation, since the event would miss
            // the tags after the failure.
            if(urns != null) {
            	// This will add the tags to the payload...
            	if (!IBMSensorEventHelper.addTagsToPayload(location, urns, payload)) {
            		throw new UseCaseException("Unable to add the tags " + urns + " to the sensor event");
            	}
            } else {
                theLogger.warning("No TagList to add to payload");
            }
           
          }  catch(SensorEventException seex) {
                theLogger.severe("Caught SensorEventException Message = " + seex.getMessage());
                throw new UseCaseException(seex.getMessage());
        	}

          // getLevel returns null when the level is inherited, so the XML dump runs only when this
          // logger's own level is set to exactly FINEST; errors from toXMLString are printed and
          // not rethrown.
          if (Level.FINEST == theLogger.getLevel()) {
			  if (null != ise) {
				    XMLConverter xconv = (XMLConverter) XMLConverter.getInstance();
				    
				    try {
						theLogger.finest("ise = \n" + xconv.toXMLString( ise ));
					} catch (Exception e) {
						e.printStackTrace();
					} 
			  }
		  }
        theLogger.exiting(clsName, methodName,ise);
		return ise;
	}
	
	/**
	 * Wraps each URN in its own tag read carrying one tag with a taguri attribute, the reader ID
	 * and the current time in milliseconds, so two URNs give two tag reads. The list must be
	 * non-null, and its elements are cast to String.
	 */
	protected static boolean addTagsToPayload(String readerID, ArrayList urnTags, PassiveRFIDAggregatedTagReadPayload payload)
	{
		String methodName = "addTagsToPayload";
		theLogger.entering(clsName, methodName, new Object[]{readerID, urnTags, payload});
		for(int i = 0; i < urnTags.size(); i++)
		{
		try {
		    	PassiveRFIDTagRead tagread = (PassiveRFIDTagRead)PassiveRFIDTagRead.getInstance(); 
				EPCTag tag = (EPCTag)EPCTag.getInstance();
				String urnTag = (String) urnTags.get(i);
	
				theLogger.fine("Adding tag '" + urnTag + "' to payload");
	
				tag.addStringAttribute("taguri", urnTag);
				tagread.setReaderID(readerID);
				tagread.setDiscovered((new Date()).getTime());
				tagread.addTag(tag);
				payload.addTagRead(tagread);
	
		} catch (SensorEventException e) {
			// Stops at the first failure and returns false; tag reads already added for earlier
			// URNs stay in the payload.
			e.printStackTrace(); 
			theLogger.exiting(clsName, methodName);
			return false;
		} 
	}
		theLogger.exiting(clsName, methodName);
		return true;
	}
	
	/**
	 * Does nothing beyond logging when either the event or the map is null; otherwise each entry
	 * becomes a string attribute on the payload metadata, in the map's iteration order.
	 */
	public static void addMetaDataToEvent(ISensorEvent event, Map<String,String> metaData) throws UseCaseException
	{
		String methodName = "addMetaDataToEvent";
        theLogger.entering(clsName, methodName, new Object[]{event, metaData});
        if (metaData!=null&&event!=null){
        	Iterator it = metaData.entrySet().iterator();
   		    while (it.hasNext()) {
   		        Map.Entry pairs = (Map.Entry)it.next();
   		        theLogger.finest("MetaData Key = " + pairs.getKey() + " Value =" + pairs.getValue());
       		    try {
					event.getPayloadMetaData().addStringAttribute((String)pairs.getKey(),(String) pairs.getValue());
				} catch (SensorEventException e) {
					e.printStackTrace();
						theLogger.severe("Unable to Add Metadata to sensor event" + metaData);
					// The first failing entry ends the loop with a UseCaseException, and entries
					// added before it remain on the event.
					throw new UseCaseException(e.getMessage());
				}
   		    }
   		   
        }
        theLogger.exiting(clsName, methodName,event);
	}
	
	public static void addGroupDataToEvent(ISensorEvent event, Map<String,String> metaData) throws UseCaseException
	{
		String methodName = "addGroupDataToEvent";
        theLogger.entering(clsName, methodName, new Object[]{event, metaData});
        if (metaData!=null&&event!=null){
        	Iterator it = metaData.entrySet().iterator();
   		    while (it.hasNext()) {
   		        Map.Entry pairs = (Map.Entry)it.next();
   		        theLogger.finest("MetaData Key = " + pairs.getKey() + " Value =" + pairs.getValue());
       		    try {
       		    	// The group is found through the header's event type, so the event type must
       		    	// already be set, as createIBMSensorEvent does.
       		    	String groupName = event.getHeader().getEventType();
       		    	theLogger.finest("Group name = " + groupName);
       		    	if (groupName!=null){
   					event.getGroup(groupName).addStringAttribute((String)pairs.getKey(),(String) pairs.getValue());
       		    	}else {
       		    		// A null event type skips only this entry and the loop carries on, so each
       		    		// remaining entry logs the same error.
       		    		theLogger.severe("Group name for sensorEvent is null!! " + event);
       		    	}
				} catch (SensorEventException e) {
					e.printStackTrace();
						theLogger.severe("Unable to Add Metadata to sensor event" + metaData);
					throw new UseCaseException(e.getMessage());
				}
   		    }
   		   
        }
        theLogger.exiting(clsName, methodName,event);
	}
}
