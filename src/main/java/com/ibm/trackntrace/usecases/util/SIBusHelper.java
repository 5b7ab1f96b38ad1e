/*
 * Moves sensor events over the messaging bus in both directions. syncReceive looks up a topic
 * connection factory and a topic in JNDI, waits for one message, converts it with
 * IBMSensorEventHelper and closes the connection before returning. publishToBus may log the event
 * as XML first, then hands it to a new SIBusPublisher.
 */
package com.ibm.trackntrace.usecases.util;

import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.XMLConverter;
import com.ibm.sensorevent.model.generic.SensorEventException;
import com.ibm.sensorevent.util.SIBusPublisher;
import com.ibm.trackntrace.usecases.AbstractUseCase;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class SIBusHelper {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Examplesoft 5724-Y62"
		+ " WebSphere Sensor Events (c) Copyright Examplesoft Corp. 2009"
		+ "  All rights reserved."
		+ " US Government Users Restricted Rights"
		+ " - Use, duplication or disclosure restricted"
		+ " by GSA ADP Schedule Contract with Examplesoft Corp.";

	/**
	 * Both the logger and the class name come from AbstractUseCase, so this class's entry and exit
	 * records appear under that category.
	 */
	private static Logger theLogger = Logger.getLogger(AbstractUseCase.class.getName());
	private static String clsName = AbstractUseCase.class.getName();
	protected static String methodName = null;

	public static ISensorEvent syncReceive(String connectionFactoryName, String topicName, long timeout) {
		String methodName = "syncReceive";
		theLogger.entering(clsName,methodName);
		
		ISensorEvent sensorEvent = null;
		Context jndiContext = null;
		TopicConnectionFactory topicConnectionFactory = null;
		Topic topic = null;
		TopicConnection topicConnection = null;
		TopicSession topicSession = null;
		TopicSubscriber topicSubscriber = null;
		
		try {
			jndiContext = new InitialContext();
			topicConnectionFactory = (TopicConnectionFactory) jndiContext.lookup(connectionFactoryName);
			topic = (Topic) jndiContext.lookup(topicName);
			topicConnection = topicConnectionFactory.createTopicConnection();
			topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			topicSubscriber = topicSession.createSubscriber(topic);
			// The connection must be started before receive, because a stopped connection delivers
			// no messages.
			topicConnection.start();
			// Blocks for at most timeout milliseconds. JMS returns null when nothing arrives in
			// time, and a timeout of zero waits with no limit.
			Message msg = topicSubscriber.receive(timeout);
			sensorEvent = IBMSensorEventHelper.convertToSensorEvent(msg);
		} catch (NamingException e) {
			theLogger.severe(e.getMessage());
		} catch (JMSException e) {
			theLogger.severe(e.getMessage());
		} finally {
			// Closing the connection also closes the session and subscriber made from it, so this
			// one close releases everything opened above.
			if (topicConnection != null) {
				try {
					topicConnection.close();
				} catch (JMSException e) {
					theLogger.severe(e.getMessage());
				}
			}
		}
		theLogger.exiting(clsName,methodName);
		return sensorEvent;
	}
	
    public static void publishToBus(String eventType, String topic, ISensorEvent sensorEvent){
      String methodName = "publishToBus";
      theLogger.entering(clsName,methodName);
        // getLevel reports only a level set directly on this logger, so the XML is built only when
        // FINEST is set here, not when it is inherited.
        if(Level.FINEST == theLogger.getLevel()){
            XMLConverter converter = (XMLConverter) XMLConverter.getInstance();
            String xml;
            try {
              xml = converter.toXMLString(sensorEvent);
              theLogger.finest("Publishing event to BUS --> " + xml);
            } catch (SensorEventException e) {
              e.printStackTrace();
            }
        }
        SIBusPublisher publisher = new SIBusPublisher();
        publisher.publish(eventType, topic, sensorEvent);
        theLogger.exiting(clsName,methodName);
    }
}
