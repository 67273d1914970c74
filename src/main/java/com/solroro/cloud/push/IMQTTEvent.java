package com.solroro.cloud.push;

/**
 * What an MQTT agent reports.
 */
public interface IMQTTEvent {
	void connected();

	void disconnected();

	void failConnect(Exception e);

	void generalFail(Exception e);

	void messageArrived(String topic, String message);

	void messagePublished(String eventName);

	void failPublish(String eventName, Exception e);

	void topicSubscribed(String topic, int qos);

	void failSubscribe(String topic, Exception e);
}
