/*
 * Stand-in for the old Facebook SDK's session, a sign-in service that can't be had here: it signs
 * in at once and completes every dialog and request with a new id. A feed dialog needs a valid
 * session, and a dialog on a destroyed activity throws, as Android's window manager does.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import java.io.IOException;
import java.util.UUID;

public class Facebook {

	private static final long SESSION_MS = 60 * 60 * 1000L;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * permissions and activityCode are ignored here; in the SDK they choose the requested rights
	 * and the request code for onActivityResult.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		show(activity);
		accessToken = appId + "|" + newId();
		accessExpires = System.currentTimeMillis() + SESSION_MS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_MS / 1000));
		listener.onComplete(values);
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		show(context);
		if ("feed".equals(action) && !isSessionValid()) {
			listener.onFacebookError(new FacebookError("An active access token must be used"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("post_id", newId());
		listener.onComplete(values);
	}

	/**
	 * graphPath, parameters and httpMethod are ignored and nothing is sent, unlike the SDK, which
	 * makes a Graph API request.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		return "{\"id\":\"" + newId() + "\"}";
	}

	private static void show(Context context) {
		if (context instanceof Activity && ((Activity) context).isDestroyed()) {
			throw new WindowManager.BadTokenException("Unable to add window -- is your activity running?");
		}
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
