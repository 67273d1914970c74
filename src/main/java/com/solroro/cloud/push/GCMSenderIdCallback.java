package com.solroro.cloud.push;

/**
 * Receives the app's GCM sender id, or why none came.
 */
public interface GCMSenderIdCallback {
	void receivedGCMSenderId(String gcmSenderId);

	void failedReceiveGCMSenderId(Throwable ex);
}
