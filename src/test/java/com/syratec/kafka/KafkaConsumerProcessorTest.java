/*
 * Tests KafkaConsumerProcessor on bare Camel exchanges with no broker. A missing or non-JSON body
 * leaves no out message. A body that cannot be re-mapped into its bodyClass raises
 * IllegalArgumentException. Kafka headers given as byte arrays still let the event be read back
 * with a typed body.
 */
package com.syratec.kafka;

import static org.junit.jupiter.api.Assertions.*;

import com.syratec.kafka.KafkaTestSupport.Event;
import com.syratec.kafka.KafkaTestSupport.Item;

import java.nio.ByteBuffer;

import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.support.DefaultExchange;
import org.junit.jupiter.api.Test;

class KafkaConsumerProcessorTest {
	/**
	 * One processor typed to Event serves every test, and each test builds its own exchange.
	 */
	private final KafkaConsumerProcessor<Event, Object> consumer = new KafkaConsumerProcessor<>(Event.class);

	private Exchange exchange(Object body) {
		Exchange exchange = new DefaultExchange(new DefaultCamelContext());
		exchange.getIn().setBody(body);
		return exchange;
	}

	@Test
	void setsNoEventWithoutBodyOrJson() throws Exception {
		Exchange empty = exchange(null);
		consumer.process(empty);
		assertFalse(empty.hasOut());
		Exchange text = exchange("not json");
		consumer.process(text);
		assertFalse(text.hasOut());
	}

	@Test
	void failsOnBodyThatIsNotItsBodyClass() {
		// The body is a plain string while bodyClass names Item, so re-mapping it into Item fails.
		Exchange exchange = exchange("{\"interactionId\":\"id-1\",\"body\":\"pen\",\"bodyClass\":\"" + Item.class.getName() + "\"}");
		assertThrows(IllegalArgumentException.class, () -> consumer.process(exchange));
	}

	@Test
	void readsHeadersGivenAsBytes() throws Exception {
		Exchange exchange = exchange(SerializerUtil.serialize(KafkaTestSupport.event("id-1", "pen", true)));
		exchange.getIn().setHeader("kafka.TOPIC", "events".getBytes());
		exchange.getIn().setHeader("kafka.KEY", "id-1".getBytes());
		// The timestamp is the long's eight bytes in ByteBuffer's default big-endian order, while
		// the offset is text bytes, so both byte forms are exercised.
		exchange.getIn().setHeader("kafka.TIMESTAMP", ByteBuffer.allocate(Long.BYTES).putLong(1_700_000_000_000L).array());
		exchange.getIn().setHeader("kafka.OFFSET", "7".getBytes());
		consumer.process(exchange);
		Event event = exchange.getMessage().getBody(Event.class);
		assertEquals("id-1", event.getInteractionId());
		assertEquals("pen", ((Item) event.getBody()).name);
	}
}
