/*
 * Stand-in for the device's Google Cloud Messaging service: register gives a new registration id
 * for the sender, and unregister forgets it.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private String registrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		// Built locally from the first sender; the library gets its ids from Google's servers.
		registrationId = senderIds[0] + ":" + UUID.randomUUID();
		return registrationId;
	}

	public synchronized void unregister() throws IOException {
		if (registrationId == null) {
			throw new IOException("NOT_REGISTERED");
		}
		registrationId = null;
	}
}
