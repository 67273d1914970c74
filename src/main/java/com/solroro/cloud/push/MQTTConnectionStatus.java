package com.solroro.cloud.push;

public enum MQTTConnectionStatus {
	Disconnect, Connecting, Connected, Disconnecting, Problematic
}
