package com.syratec.api;

/**
 * Envelope of an event carried through Kafka as JSON; bodyClass travels with it so that the
 * consumer can re-map the loosely typed body into that class.
 */
public class BaseEvent<B> {
	private String interactionId;
	private B body;
	/**
	 * Kept as a Class because B is erased at runtime; when it is null, the consumer hands on a
	 * null body.
	 */
	private Class<?> bodyClass;
	public String getInteractionId() {
		return interactionId;
	}
	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}
	public B getBody() {
		return body;
	}
	public void setBody(B body) {
		this.body = body;
	}
	public Class<?> getBodyClass() {
		return bodyClass;
	}
	public void setBodyClass(Class<?> bodyClass) {
		this.bodyClass = bodyClass;
	}
}
