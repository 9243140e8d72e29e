/*
 * Checks the exact URIs KafkaUtils builds: consumers get brokers, group id and consumer count,
 * while producers get brokers and retries.
 */
package com.syratec.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class KafkaUtilsTest {
	@Test
	void buildsConsumerAndProducerUris() {
		assertEquals("kafka:a,b?brokers=localhost:9092&groupId=SEARCH_LISTENER&consumersCount=2",
				KafkaUtils.getConsumerEP(new KafkaConfig("a,b", "localhost:9092", 2, KafkaUtils.KAFKA_SEARCH_GROUPID)));
		// The producer URI has retries=5 although the config passes 1.
		assertEquals("kafka:a?brokers=localhost:9092&retries=5",
				KafkaUtils.getProducerEP(new KafkaConfig("a", "localhost:9092", 1)));
	}
}
