/*
 * JSON helpers over Jackson, used by the Kafka processors, with a fresh ObjectMapper built on each
 * call. They differ on failure: serialize wraps errors in IllegalArgumentException, deSerialize
 * logs them and returns null, and convert logs them and rethrows.
 */
package com.syratec.kafka;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerializerUtil {
	private static final Logger logger = LoggerFactory.getLogger(SerializerUtil.class);
		
	private SerializerUtil() {
		
	}

	/**
	 * Throws IllegalArgumentException when the data cannot be written as JSON.
	 */
	public static String serialize(Object data) {
		String retVal = null;
		ObjectMapper objectMapper = new ObjectMapper();
		// With FAIL_ON_EMPTY_BEANS off, an object with no serializable properties is written as {}
		// instead of failing.
		objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
	    try {
	    	retVal = objectMapper.writeValueAsString(data);
	    } catch(Exception e) {
	    	logger.error("Exception in serialing the data for {}", data);
	    	logger.error("Exception:", e);
	    	throw new IllegalArgumentException("Cannot serialize the data", e);
	    }
	    return retVal;
	}
	
	public static <T> T deSerialize(String data, Class<T> myClass) {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
	    try {
	    	return objectMapper.readValue(data, myClass);
	    } catch(Exception e) {
	    	logger.error("Exception in deserialing the data for {}", data);
	    	logger.error("Exception:", e);
	    }
	    // This is reached only after a failure, so callers must treat null as a parse error.
	    return null;
	}
	
	public static <T> T convert(Object data, Class<T> myClass) {
		ObjectMapper objectMapper = new ObjectMapper();
	    try {
	    	return objectMapper.convertValue(data, myClass);
	    } catch(Exception e) {
	    	logger.error("Exception in converting the data for {}", data);
	    	logger.error("Exception:", e);
	    	// convertValue throws only unchecked exceptions, so rethrowing e needs no throws
	    	// clause.
	    	throw e;
	    }
	}
}
