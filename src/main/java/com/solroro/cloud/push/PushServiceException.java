package com.solroro.cloud.push;

/**
 * A push request that could not be done; the message says why.
 */
public class PushServiceException extends Exception {

	public PushServiceException(String message) {
		super(message);
	}

	public PushServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
