package com.syratec.kafka;

import com.syratec.api.BaseEvent;

import kafka.testkit.KafkaClusterTestKit;
import kafka.testkit.TestKitNodes;

import org.apache.camel.CamelContext;
import org.apache.camel.Processor;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.impl.DefaultCamelContext;

/**
 * Shared by the tests and KafkaExample: a single-node Kafka broker inside this JVM, the event
 * classes sent through it, and the producer and consumer routes wired as a user wires them.
 */
public class KafkaTestSupport {
	public static class Item {
		public String name;
	}
	public static class Event extends BaseEvent<Object> {
	}

	public static KafkaClusterTestKit startBroker() throws Exception {
		// A single combined node acts as both broker and controller.
		KafkaClusterTestKit broker = new KafkaClusterTestKit.Builder(new TestKitNodes.Builder()
				.setCombined(true).setNumBrokerNodes(1).setNumControllerNodes(1).build())
				.setConfigProp("offsets.topic.replication.factor", "1").build();
		// Storage has to be formatted before the broker can start.
		broker.format();
		broker.startup();
		broker.waitForReadyBrokers();
		return broker;
	}

	public static Event event(String interactionId, String name, boolean withBodyClass) {
		Item item = new Item();
		item.name = name;
		Event event = new Event();
		event.setInteractionId(interactionId);
		event.setBody(item);
		// Passing false leaves bodyClass null, to test events that arrive with no type.
		event.setBodyClass(withBodyClass ? Item.class : null);
		return event;
	}

	/**
	 * Starts direct:send → KafkaProducerProcessor → topic, and topic → KafkaConsumerProcessor → sink.
	 */
	public static CamelContext startRoutes(String brokers, String topic, Processor sink) throws Exception {
		CamelContext camel = new DefaultCamelContext();
		camel.addRoutes(new RouteBuilder() {
			@Override
			public void configure() {
				from("direct:send").process(new KafkaProducerProcessor<>(Event.class))
						.to(KafkaUtils.getProducerEP(new KafkaConfig(topic, brokers, 1)));
				// earliest makes the consumer read events sent before its partitions were
				// assigned; without it they could be skipped.
				from(KafkaUtils.getConsumerEP(new KafkaConfig(topic, brokers, 1,
						KafkaUtils.KAFKA_CONSUMER_IS_GROUPID)) + "&autoOffsetReset=earliest")
						.process(new KafkaConsumerProcessor<>(Event.class)).process(sink);
			}
		});
		camel.start();
		return camel;
	}
}
