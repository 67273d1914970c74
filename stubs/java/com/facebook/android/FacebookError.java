/*
 * Stand-in for the old Facebook SDK's API error.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	/**
	 * Message only; the SDK's error also kept a type and code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
