package com.syratec.kafka;

import com.syratec.kafka.KafkaTestSupport.Event;
import com.syratec.kafka.KafkaTestSupport.Item;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kafka.testkit.KafkaClusterTestKit;

import org.apache.camel.CamelContext;

/**
 * Sends one event for each argument, named by it, through a Kafka broker started in this JVM, and
 * prints each event as it comes back typed.
 */
public class KafkaExample {
	public static void main(String[] args) throws Exception {
		// One count per argument; with no arguments the wait below returns at once.
		CountDownLatch arrived = new CountDownLatch(args.length);
		try (KafkaClusterTestKit broker = KafkaTestSupport.startBroker();
				CamelContext camel = KafkaTestSupport.startRoutes(broker.bootstrapServers(), "example", exchange -> {
					Event event = exchange.getIn().getBody(Event.class);
					System.out.println("received interactionId=" + event.getInteractionId()
							+ " body=" + event.getBody().getClass().getSimpleName() + "{name=" + ((Item) event.getBody()).name + "}");
					arrived.countDown();
				})) {
			for (int i = 0; i < args.length; i++) {
				// Interaction ids count from 1, so the arguments "a" and "b" become event-1 and
				// event-2.
				camel.createProducerTemplate().sendBody("direct:send", KafkaTestSupport.event("event-" + (i + 1), args[i], true));
			}
			// A bounded wait, so a lost event ends the run with a count and does not hang; the
			// resources close either way.
			if (!arrived.await(60, TimeUnit.SECONDS)) {
				System.out.println("timed out with " + arrived.getCount() + " events missing");
			}
		}
	}
}
