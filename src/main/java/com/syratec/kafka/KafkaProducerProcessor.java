/*
 * Prepares a typed event for sending to Kafka. It stamps the send time and the event's
 * interactionId as the kafka.TIMESTAMP and kafka.KEY headers, copies the headers to the out
 * message, and sets the event's JSON text as the body.
 */
package com.syratec.kafka;

import com.syratec.api.BaseEvent;

import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.camel.Message;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaProducerProcessor<T extends BaseEvent<B>, B> implements Processor {
	private static final Logger logger = LoggerFactory.getLogger(KafkaProducerProcessor.class);
	
	Class<T> type;
	
	public KafkaProducerProcessor(Class<T> type){
		this.type = type;
	}

	@Override
	public void process(Exchange exchange) throws Exception {
		Message message = exchange.getIn();
		if(null != message) {
			Map<String, Object> sentHeaders = message.getHeaders();
			// The topic is read only for the debug log, and a topic header that is not a String
			// throws ClassCastException.
			String topicName = (String)sentHeaders.get("kafka.TOPIC");
			// Camel converts the body to T; when that yields null, no out headers or body are set
			// and nothing is logged.
			T event = message.getBody(type);
			
			if(null == event)
				return;
			
			long ts = System.currentTimeMillis();
			sentHeaders.put("kafka.TIMESTAMP", ts);
			//use interactionId as key as of now.
			sentHeaders.put("kafka.KEY", event.getInteractionId());
			//set all headers
			exchange.getOut().setHeaders(sentHeaders);
			
			// Throws when the event cannot be serialized, which fails the exchange.
			String eventBody = SerializerUtil.serialize(event);
			//set body
			exchange.getOut().setBody(eventBody);

			String messageKey = event.getInteractionId();
			logger.debug("TO_KAFKA --> topicName={}, interactionId={}, timestamp={} message={}", 
					topicName, messageKey, ts, eventBody);
		}
	}

}
