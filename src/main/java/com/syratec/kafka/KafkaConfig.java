/*
 * Holds the settings that KafkaUtils concatenates into Camel kafka endpoint URIs: topics, brokers,
 * consumer thread count and group id, set through the setters or a constructor.
 */
package com.syratec.kafka;

public class KafkaConfig {
	private String topics;
	private String bootstrapServers;
	/**
	 * Becomes the consumersCount parameter of consumer endpoints, and stays 0 when only the
	 * no-argument constructor is used.
	 */
	private int consumerThreads;
	private String groupId;
	public String getTopics() {
		return topics;
	}
	public void setTopics(String topics) {
		this.topics = topics;
	}
	public String getBootstrapServers() {
		return bootstrapServers;
	}
	public void setBootstrapServers(String bootstrapServers) {
		this.bootstrapServers = bootstrapServers;
	}
	public int getConsumerThreads() {
		return consumerThreads;
	}
	public void setConsumerThreads(int consumerThreads) {
		this.consumerThreads = consumerThreads;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public KafkaConfig() {}
	/**
	 * Leaves groupId null, which suits producer endpoints because getProducerEP reads only the
	 * topics and the brokers.
	 */
	public KafkaConfig(String topics, String bootstrapServers,
			int consumerThreads) {
		super();
		this.topics = topics;
		this.bootstrapServers = bootstrapServers;
		this.consumerThreads = consumerThreads;
	}
	public KafkaConfig(String topics, String bootstrapServers,
			int consumerThreads, String groupId) {
		super();
		this.topics = topics;
		this.bootstrapServers = bootstrapServers;
		this.consumerThreads = consumerThreads;
		this.groupId = groupId;
	}
	
	
}
