/*
 * Builds Camel kafka endpoint URIs from a KafkaConfig by plain string concatenation, with no
 * URL-encoding.
 */
package com.syratec.kafka;

public class KafkaUtils {
	private static final String KAFKA_ENDPOINT = "kafka:";
	private static final int MAX_RETRIES = 5;
	
	public static final String KAFKA_CONSUMER_IS_GROUPID = "IS_LISTENER";
	public static final String KAFKA_SEARCH_GROUPID = "SEARCH_LISTENER";
	
	private KafkaUtils(){};
	
	/**
	 * Topics "a", brokers "h:9092", group "g" and 2 threads give
	 * kafka:a?brokers=h:9092&groupId=g&consumersCount=2.
	 */
	public static String getConsumerEP(KafkaConfig kafkaConfig) {
		return KAFKA_ENDPOINT + kafkaConfig.getTopics() + "?brokers=" + 
				kafkaConfig.getBootstrapServers() + "&groupId=" + 
				kafkaConfig.getGroupId() + "&consumersCount=" + 
				kafkaConfig.getConsumerThreads();
	}
	
	/**
	 * Producer endpoints get a fixed retries value of 5 and no group id.
	 */
	public static String getProducerEP(KafkaConfig kafkaConfig) {
		return KAFKA_ENDPOINT + kafkaConfig.getTopics() + "?brokers=" + 
				kafkaConfig.getBootstrapServers() + "&retries=" + MAX_RETRIES;		
	}
}
