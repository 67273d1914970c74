package com.solroro.cloud.push;

/**
 * An MQTT connection that the push service drives.
 */
public interface IMQTTAgent {
	void clearSession(String channelID);

	void connect();

	void disconnect();

	MQTTConnectionStatus getStatus();

	void publish(String eventName, String topic, String message);

	void publish(String eventName, String topic, String message, boolean retained);

	void publish(String eventName, String topic, String message, boolean retained, int qos);

	void sendKeepAlive();

	void setStatus(MQTTConnectionStatus mqttStatus);

	void subscribeToTopic(String topic);

	void terminate();
}
