/*
 * Sends events through an in-JVM broker and both routes, and checks that each comes back with its
 * body typed by bodyClass. The sink runs on the consumer's thread, so it stores events in a
 * concurrent map and counts down a latch that the test thread awaits.
 */
package com.syratec.kafka;

import static org.junit.jupiter.api.Assertions.*;

import com.syratec.kafka.KafkaTestSupport.Event;
import com.syratec.kafka.KafkaTestSupport.Item;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kafka.testkit.KafkaClusterTestKit;

import org.apache.camel.CamelContext;
import org.apache.camel.CamelExecutionException;
import org.junit.jupiter.api.Test;

class KafkaRoundTripTest {
	@Test
	void eventsComeBackTypedThroughKafka() throws Exception {
		Map<String, Event> received = new ConcurrentHashMap<>();
		CountDownLatch arrived = new CountDownLatch(3);
		try (KafkaClusterTestKit broker = KafkaTestSupport.startBroker();
				CamelContext camel = KafkaTestSupport.startRoutes(broker.bootstrapServers(), "events", exchange -> {
					Event event = exchange.getIn().getBody(Event.class);
					// The record key must equal interactionId; if this throws, the event is
					// neither stored nor counted, so the await below fails instead.
					assertEquals(event.getInteractionId(), exchange.getIn().getHeader("kafka.KEY"));
					received.put(event.getInteractionId(), event);
					arrived.countDown();
				})) {
			camel.createProducerTemplate().sendBody("direct:send", KafkaTestSupport.event("id-1", "pen", true));
			camel.createProducerTemplate().sendBody("direct:send", KafkaTestSupport.event("id-2", "ink", true));
			camel.createProducerTemplate().sendBody("direct:send", KafkaTestSupport.event("id-3", "cap", false));
			assertTrue(arrived.await(60, TimeUnit.SECONDS), "arrived: " + received.keySet());
			Event unwritable = KafkaTestSupport.event("id-4", "pen", false);
			// A LocalDateTime body makes the send fail, and the caller sees this as
			// CamelExecutionException.
			unwritable.setBody(LocalDateTime.now());
			assertThrows(CamelExecutionException.class,
					() -> camel.createProducerTemplate().sendBody("direct:send", unwritable));
		}
		assertEquals("pen", ((Item) received.get("id-1").getBody()).name);
		assertEquals("ink", ((Item) received.get("id-2").getBody()).name);
		// id-3 was sent without bodyClass, so its body comes back null.
		assertNull(received.get("id-3").getBody());
	}
}
