package com.solroro.cloud.push;

/**
 * Receives the device token (MQTT) or the GCM registration id, or why none came.
 */
public interface DeviceTokenCallback {
	void receivedDeviceToken(String deviceToken);

	void failedReceiveDeviceToken(Throwable ex);
}
