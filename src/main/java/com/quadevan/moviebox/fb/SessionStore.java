package com.quadevan.moviebox.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Puts a saved Facebook token and its expiry back into a Facebook object.
 */
public class SessionStore {

	private static final String KEY = "facebook-session";

	/**
	 * Returns whether the restored session is valid; with nothing saved the object is left as it
	 * is.
	 */
	public static boolean restore(Facebook session, Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		String token = savedSession.getString("access_token", null);
		if (token != null) {
			session.setAccessToken(token);
			session.setAccessExpires(savedSession.getLong("expires_in", 0));
		}
		return session.isSessionValid();
	}
}
