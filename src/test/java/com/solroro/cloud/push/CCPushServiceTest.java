/*
 * Robolectric tests of CCPushService: GCM registration, the sender id lookup, MQTT tokens,
 * delivery of an MQTT message by PushService as a broadcast, and PahoAgent shutdown. Each callback
 * puts what it receives, a string or a Throwable, into results. result() waits for one and turns a
 * Throwable into its message, so a test compares strings either way. Within a test, the calls
 * depend on their order, since each one relies on what the one before stored.
 */
package com.solroro.cloud.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppStart.idleUntil;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CCPushServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One object for every test, while Robolectric gives each test a new application.
	 */
	private final CCPushService push = CCPushService.getInstance();
	/** What a callback received: a token or id, or the failure. */
	private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

	private final DeviceTokenCallback tokens = new DeviceTokenCallback() {
		public void receivedDeviceToken(String deviceToken) {
			results.add(deviceToken);
		}

		public void failedReceiveDeviceToken(Throwable ex) {
			results.add(ex);
		}
	};

	private final GCMSenderIdCallback senderIds = new GCMSenderIdCallback() {
		public void receivedGCMSenderId(String gcmSenderId) {
			results.add(gcmSenderId);
		}

		public void failedReceiveGCMSenderId(Throwable ex) {
			results.add(ex);
		}
	};

	@BeforeClass
	public static void servers() throws Exception {
		StandInServer.start();
	}

	@Before
	public void phone() {
		// Repeated before every test, because each test starts with a new application and no
		// granted permissions.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private Object result() throws Exception {
		// Gives null if nothing arrives in 20 s; the callers' casts let null through, and the next
		// use then fails.
		Object result = results.poll(20, TimeUnit.SECONDS);
		if (result instanceof Throwable) {
			return ((Throwable) result).getMessage();
		}
		return result;
	}

	@Test
	public void gcmRegistrationIsStoredReusedAndRenewedForANewAppVersion() throws Exception {
		// The id must start with the sender id and a colon.
		push.registerGCM(app, "846301925570", "demo-app-key", tokens);
		String id = (String) result();
		assertTrue(id.startsWith("846301925570:"));
		assertEquals(id, push.getDeviceTokenLocally(app));
		assertTrue(push.ifEnabled(app));

		// A second call with nothing changed must answer the stored id again.
		push.registerGCM(app, "846301925570", "demo-app-key", tokens);
		assertEquals(id, result());

		// Stores 0 as the version the registration was made for, so the next call must register
		// anew and get a different id. commit writes it before that call runs.
		app.getSharedPreferences(PushService.LOG_TAG, Context.MODE_PRIVATE).edit().putInt("GCMUsedAppVersion", 0).commit();
		push.registerGCM(app, "846301925570", "demo-app-key", tokens);
		String renewed = (String) result();
		assertNotEquals(id, renewed);
		assertEquals(renewed, push.getDeviceTokenLocally(app));
	}

	@Test
	public void theSenderIdComesFromTheCoordinatorAndAnUnknownKeyFails() throws Exception {
		push.getGCMSenderIdAsnyc(app, "no-such-key", senderIds);
		String error = (String) result();
		// error doubles as the assertion message, so a failure shows the text received.
		assertTrue(error, error.startsWith("Getting GCM SenderId failed. StatusCode:404") && error.contains("Unknown app key"));

		push.getGCMSenderIdAsnyc(app, "demo-app-key", senderIds);
		assertEquals("846301925570", result());
	}

	@Test
	public void mqttTokenServiceMessageStopAndClear() throws Exception {
		push.setPushType(app, PushType.MQTT);
		push.getMQTTDeviceTokenAsnyc(app, "no-such-key", tokens);
		assertTrue(((String) result()).startsWith("Invalid token request. Message:"));

		push.getMQTTDeviceTokenAsnyc(app, "demo-app-key", tokens);
		String token = (String) result();
		// The token must be 20 characters long; it is also the topic the sender publishes to
		// below.
		assertEquals(20, token.length());
		assertEquals(token, push.getDeviceTokenLocally(app));

		final List<Intent> received = new ArrayList<>();
		// Registered before the service starts, so no broadcast goes out unseen.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(PushService.ACTION_MESSAGE));
		push.startService(app);
		// startService only records the Intent here. buildService creates the service and delivers
		// that Intent with startId 1.
		PushService service = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		assertTrue(push.ifEnabled(app));

		// A second client with memory persistence, so it writes no files.
		MqttClient sender = new MqttClient("tcp://mqtt.cloud.solroro.com:1883", "test-sender", new MemoryPersistence());
		sender.connect();
		// Sent again until the service has subscribed, for 20 s at most.
		for (int i = 0; i < 80 && received.isEmpty(); i++) {
			// QoS 1, not retained: a message sent before the service subscribes is lost, hence the
			// repeats. Idling the looper delivers any broadcast to the receiver.
			sender.publish(token, "New trailer".getBytes(), 1, false);
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idle();
		}
		sender.disconnect();
		// get(0) throws IndexOutOfBoundsException if nothing came within the loop's 20 s.
		assertEquals(token, received.get(0).getStringExtra("topic"));
		assertEquals("New trailer", received.get(0).getStringExtra("message"));

		push.stopService(app);
		// The stop Intent is also only recorded, so it is handed to the same service by hand with
		// startId 2.
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		assertFalse(push.ifEnabled(app));

		push.clearStatus(app);
		assertNull(push.getDeviceTokenLocally(app));
	}

	@Test
	public void terminatingAConnectedAgentEndsItsClientThreads() throws Exception {
		// The constructor must leave the agent Connected by the time it returns.
		IMQTTAgent agent = new PahoAgent(PushService.MQTT_HOST, PushService.MQTT_PORT, "agent-test", "agent-test", null);
		assertEquals(MQTTConnectionStatus.Connected, agent.getStatus());
		agent.terminate();
		// Threads may outlive terminate briefly, so the test waits up to 20 s for them to end.
		idleUntil(() -> clientThreads().isEmpty());
		// Compared with an empty list so that a failure prints the names of the threads left.
		assertEquals(List.of(), clientThreads());
	}

	/**
	 * Names of live threads that contain agent-test, the client id the agent was built with.
	 */
	private static List<String> clientThreads() {
		List<String> names = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().contains("agent-test")) {
				names.add(thread.getName());
			}
		}
		return names;
	}
}
