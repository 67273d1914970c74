/*
 * Wraps one Paho MqttClient and drives it through a connect, subscribe, publish and disconnect
 * life cycle, reporting each outcome to an optional IMQTTEvent listener. The constructor builds
 * the broker URL, creates the client, registers itself as the client's callback, connects, and
 * then subscribes to the initial topic. A volatile status field plus three deferral flags turn a
 * connect, disconnect or terminate request made during an opposite transition into a follow-up
 * action that runs once that transition succeeds. When a connection drops unexpectedly, the agent
 * reconnects from the Paho callback.
 */
package com.solroro.cloud.push;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PahoAgent implements IMQTTAgent, MqttCallback {

	public enum KeyStoreTypeEnum {
		NULL, JKS, BKS
	};

	private static MqttClientPersistence MQTT_PERSISTENCE = null;

	private IMQTTEvent mqttEvent = null;
	/**
	 * Volatile because connectionLost reads it on Paho's callback thread while caller threads
	 * change it.
	 */
	private volatile MQTTConnectionStatus mqttStatus = MQTTConnectionStatus.Disconnect; 
	private MqttClient mqttClient = null;
	/**
	 * Deferred-request flags; each is set only while a conflicting transition is in progress and
	 * is acted on at the end of a successful connect or disconnect.
	 */
	private volatile boolean futureConnect = false;
	private volatile boolean futureDisconnect = false;
	private volatile boolean futureTerminate = false;

	private String mqttHostName;
	private int mqttPort;
	private boolean secureConnection;

	private String clientID;
	private String initTopic;

	private String caCrtBase64;
	private String clientCrtBase64;
	private String clientKeyBase64;
	private String keyStoreType;

	/**
	 * Plain TCP variant: secureConnection is false, so the certificate fields and the NULL key
	 * store type are never read.
	 */
	public PahoAgent(String mqttHostName, int mqttPort, String clientID, String initTopic, IMQTTEvent event) {
		this(mqttHostName, mqttPort, false, null, null, null, KeyStoreTypeEnum.NULL, clientID, initTopic, event);
	}

	public PahoAgent(String mqttHostName, int mqttPort, String caCrtBase64, String clientCrtBase64, String clientKeyBase64, KeyStoreTypeEnum kste, String clientID, String initTopic, IMQTTEvent event) {
		this(mqttHostName, mqttPort, true, caCrtBase64, clientCrtBase64, clientKeyBase64, kste, clientID, initTopic, event);
	}

	public PahoAgent(String mqttHostName, int mqttPort, boolean secureConnection, String caCrtBase64, String clientCrtBase64, String clientKeyBase64, KeyStoreTypeEnum kste, String clientID, String initTopic, IMQTTEvent mqttEvent) {
		this.mqttHostName = mqttHostName;
		this.mqttPort = mqttPort;
		this.secureConnection = secureConnection;
		this.clientID = clientID;
		this.initTopic = initTopic;
		this.mqttEvent = mqttEvent;
		this.caCrtBase64 = caCrtBase64;
		this.clientCrtBase64 = clientCrtBase64;
		this.clientKeyBase64 = clientKeyBase64;
		// The enum name (NULL, JKS or BKS) is later passed to KeyStore.getInstance, so only JKS or
		// BKS are meaningful for secure connections.
		this.keyStoreType = kste.name();

		String url = (this.secureConnection ? "ssl://" : "tcp://") + this.mqttHostName + ":" + this.mqttPort;
		try {
			mqttClient = new MqttClient(url, this.clientID, MQTT_PERSISTENCE);
		} catch (MqttException e) {
			if (this.mqttEvent != null) {
				this.mqttEvent.generalFail(e);
			}
			// If the client cannot be created, the constructor reports generalFail and returns
			// without connecting or subscribing.
			return;
		}
		mqttClient.setCallback(this);

		// Connecting runs before subscribing because subscribe needs a live session.
		connect(keyStoreType);
		subscribeToTopic(this.initTopic);
	}

	private SSLSocketFactory getSocketFactory(String keyStoreType)
			throws UnrecoverableKeyException, KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException, CertificateException,
			IOException {
		return PahoSocketFactory.getSocketFactoryFromBase64(caCrtBase64, clientCrtBase64, clientKeyBase64, "", keyStoreType);
	}

	@Override
	public void clearSession(String channelID) {
		// In MQTT, a retained message with an empty payload clears the retained message on that
		// topic; QoS 0 suffices here.
		publish("clearSession", channelID, "", true, 0);
	}

	@Override
	public void connect() {
		connect(keyStoreType);
	}

	public void connect(String keyStoreType) {
		// A connect requested mid-disconnect is recorded and runs once disconnect() completes.
		if (getStatus().equals(MQTTConnectionStatus.Disconnecting)) {
			futureConnect = true;
		} else {
			setStatus(MQTTConnectionStatus.Connecting);
			try {
				MqttConnectOptions options = new MqttConnectOptions();
				// A persistent session lets the broker keep subscriptions and queued QoS 1/2
				// messages across reconnects.
				options.setCleanSession(false);
				// Keep-alive interval in seconds, so 900 is fifteen minutes.
				options.setKeepAliveInterval(900);
				if (secureConnection) {
					options.setSocketFactory(getSocketFactory(keyStoreType));
				}
				mqttClient.connect(options);
				setStatus(MQTTConnectionStatus.Connected);
				if (mqttEvent != null) {
					mqttEvent.connected();
				}
				futureConnect = false;
				// Terminate takes priority over a pending disconnect, since it also disconnects.
				if (futureTerminate) {
					terminate();
				} else if (futureDisconnect) {
					disconnect();
				}
			} catch (Exception e) {
				setStatus(MQTTConnectionStatus.Problematic);
				if (mqttEvent != null) {
					mqttEvent.failConnect(e);
				}
			}
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		if (mqttEvent != null) {
			mqttEvent.disconnected();
		}
		// Reconnects only if the status is still Connected, which means the drop was not caused by
		// a requested disconnect.
		if (getStatus().equals(MQTTConnectionStatus.Connected)) {
			connect(keyStoreType);
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		// Not need here
	}

	@Override
	public void disconnect() {
		// A disconnect requested mid-connect is recorded and runs after connect() succeeds.
		if (getStatus().equals(MQTTConnectionStatus.Connecting)) {
			futureDisconnect = true;
		} else {
			setStatus(MQTTConnectionStatus.Disconnecting);	
			try {
				mqttClient.disconnect();
				setStatus(MQTTConnectionStatus.Disconnect);
				if (mqttEvent != null) {
					mqttEvent.disconnected();
				}
				futureDisconnect = false;
				if (futureTerminate) {
					terminate();
				} else if (futureConnect) {
					connect(keyStoreType);
				}
			} catch (Exception e) {
				setStatus(MQTTConnectionStatus.Problematic);
				if (mqttEvent != null) {
					mqttEvent.failConnect(e);
				}
			}
		}
	}

	@Override
	public MQTTConnectionStatus getStatus() {
		return mqttStatus;
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		if (mqttEvent != null) {
			// Decodes the payload with the platform default charset, matching getBytes() in
			// publish.
			mqttEvent.messageArrived(topic, new String(message.getPayload()));
		}
	}

	@Override
	public void publish(String eventName, String topic, String message) {
		publish(eventName, topic, message, false);
	}

	@Override
	public void publish(String eventName, String topic, String message,
			boolean retained) {
		// Defaults to QoS 2, exactly-once delivery.
		publish(eventName, topic, message, retained, 2);
	}

	@Override
	public void publish(String eventName, String topic, String message,
			boolean retained, int qos) {
		try {
			// Blocks until delivery completes, so messagePublished fires only after the broker
			// finishes the QoS handshake.
			mqttClient.getTopic(topic).publish(message.getBytes(), qos, retained).waitForCompletion();
			if (mqttEvent != null) {
				mqttEvent.messagePublished(eventName);
			}
		} catch (Exception e) {
			if (mqttEvent != null) {
				mqttEvent.failPublish(eventName, e);
			}
		}
	}

	@Override
	public void sendKeepAlive() {
		// Sends a non-retained QoS 2 message to keepalive/<clientID>.
		publish("keepalive", "keepalive/" + this.clientID, "keepalive", false);
	}

	@Override
	public void setStatus(MQTTConnectionStatus mqttStatus) {
		this.mqttStatus = mqttStatus;
	}

	@Override
	public void subscribeToTopic(String topic) {
		try {
			mqttClient.subscribe(topic, 2);
			if (mqttEvent != null) {
				mqttEvent.topicSubscribed(topic, 2);
			}
		} catch (Exception e) {
			if (mqttEvent != null) {
				mqttEvent.failSubscribe(topic, e);
			}
		}
	}

	@Override
	public void terminate() {
		// A terminate requested mid-transition is deferred; connect() and disconnect() run it
		// after they succeed.
		if (getStatus().equals(MQTTConnectionStatus.Connecting) || getStatus().equals(MQTTConnectionStatus.Disconnecting)) {
			futureTerminate = true;
		} else {
			// Disconnects and closes the client before dropping it, which ends its threads.
			try {
				if (mqttClient != null) {
					if (mqttClient.isConnected()) {
						mqttClient.disconnect();
					}
					mqttClient.close();
				}
			} catch (MqttException e) {
				if (mqttEvent != null) {
					mqttEvent.generalFail(e);
				}
			}
			mqttClient = null;
			// Status becomes Disconnect even when disconnect or close threw.
			setStatus(MQTTConnectionStatus.Disconnect);
		}
	}

}
