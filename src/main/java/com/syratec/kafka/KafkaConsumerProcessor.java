/*
 * Turns a Kafka record into a typed event for a Camel route. The String body is parsed as JSON
 * into T, and its body is re-typed to the class the event reports. The incoming headers and the
 * event are then placed on the out message. Header values are decoded only for the debug log.
 */
package com.syratec.kafka;

import com.syratec.api.BaseEvent;

import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.TimeZone;

import org.apache.camel.Exchange;
import org.apache.camel.Message;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaConsumerProcessor<T extends BaseEvent<B>, B> implements Processor{

	private static final Logger logger = LoggerFactory.getLogger(KafkaConsumerProcessor.class);
	
	Class<T> type;
	public KafkaConsumerProcessor(Class<T> type){
		this.type = type;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void process(Exchange exchange) throws Exception {
		Message message = exchange.getIn();
		if(null != message) {
			Map<String, Object> sentHeaders = message.getHeaders();
			// A partition header that is not an Integer makes this cast throw ClassCastException.
			Integer partitionId = (Integer)message.getHeader("kafka.PARTITION");
			Object topicName = message.getHeader("kafka.TOPIC");
			Object messageKey = message.getHeader("kafka.KEY");
			Object ts = message.getHeader("kafka.TIMESTAMP");
			Object offset = message.getHeader("kafka.OFFSET");
			
			if(topicName instanceof byte[]) {
				topicName = new String((byte[])topicName);
			}
			if(messageKey instanceof byte[]) {
				messageKey = new String((byte[])messageKey);
			}
			// The timestamp may arrive as raw bytes or as a Long of epoch millis, and either form
			// is shown in the JVM's default zone, so 0 reads 1970-01-01T00:00 under UTC.
			if(ts instanceof byte[]) {
				long tsLong = bytesToLong((byte[])ts);
				ts = LocalDateTime.ofInstant(Instant.ofEpochMilli(tsLong),
						  TimeZone.getDefault().toZoneId());
			}  else if(ts instanceof Long) {
				ts = LocalDateTime.ofInstant(Instant.ofEpochMilli((Long) ts),
						  TimeZone.getDefault().toZoneId());
			}
			
			if(offset instanceof byte[]) {
				offset = new String((byte[])offset);
			}
			
			Object data = message.getBody();
			if(null == data) {
				
				logger.debug("No message body found for topicName[{}] interactionId[{}]", topicName, messageKey);
				return;
			}
			// A body that is not a String throws ClassCastException here.
			String eventBody = (String)data;
			logger.debug("FROM_KAFKA --> topicName={}, interactionId={}, partitionId={}, timestamp={} offset={} message={}", 
					topicName, messageKey, partitionId, ts, offset, eventBody);
			
			T event = convert(eventBody);
			// Null means the JSON did not parse, since deSerialize logs the error and returns null
			// instead of throwing.
			if(null == event) {
				logger.debug("No message body found for topicName[{}] interactionId[{}]", topicName, messageKey);
				return;
			}
				
			//set event
			exchange.getOut().setHeaders(sentHeaders);
			exchange.getOut().setBody(event);
		}
	}
	
	protected T convert(String eventBody) {
		T event = SerializerUtil.deSerialize(eventBody, type);
		// The parsed body is re-mapped through convertValue into the class the event reports; when
		// that class is null, the body is dropped.
		if(null != event && null != event.getBody()) {
			Class cls = event.getBodyClass();
			if(null != cls) {
				B convertedBody = (B)SerializerUtil.convert(event.getBody(), cls);
				event.setBody(convertedBody);
			} else {
				event.setBody(null);
			}
		}
		return event;
	}
	
	private long bytesToLong(byte[] bytes) {
	    // Fewer than 8 bytes leave the limit short and getLong throws BufferUnderflowException,
	    // and more than 8 make put throw BufferOverflowException; the bytes are read big-endian,
	    // ByteBuffer's default.
	    ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
	    buffer.put(bytes);
	    buffer.flip();//need flip 
	    return buffer.getLong();
	}

}
