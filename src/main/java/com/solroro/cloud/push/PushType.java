package com.solroro.cloud.push;

/**
 * How pushes reach the app. The name is what the preferences store.
 */
public enum PushType {
	GCM, MQTT, None
}
