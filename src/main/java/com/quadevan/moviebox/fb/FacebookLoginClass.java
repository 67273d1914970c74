/*
 * Logs the user in to Facebook through the legacy SDK, then opens a feed dialog prefilled with the
 * app's name and a promotional text. loginToFacebook restores a saved token and expiry from the
 * activity's private preferences and reuses them if the session is still valid; otherwise it
 * starts authorization. A successful login saves the new token and goes on to the feed dialog. The
 * activity is held in a static field shared by every instance, so toasts and dialogs use whichever
 * activity was passed last. uploadPhoto is a separate static helper that posts a JPEG to an album
 * through a given Facebook object and returns the new photo id.
 */
package com.quadevan.moviebox.fb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.quadevan.moviebox.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginClass {

	private static Activity context;
	protected static final String LOG_TAG = FacebookLoginClass.class.getSimpleName();
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Session object used for login and dialogs here; the Facebook object that loginToFacebook
	 * puts into Utility is a different one.
	 */
	private Facebook facebook = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRunner;
	String FILENAME = "AndroidSSO_data";
	private SharedPreferences mPrefs;
	private Bitmap bitmap;
	private Handler mHandler;

	public FacebookLoginClass(Activity context) {
		FacebookLoginClass.context = context;
	}

	public FacebookLoginClass(Activity context, Bitmap bitmap) {
		FacebookLoginClass.context = context;
		this.bitmap = bitmap;
	}

	public void loginToFacebook() {

		// The handler is bound to the thread calling this method, which is where
		// PhotoUploadListener posts its toast; mHandler is null until this runs.
		mHandler = new Handler();

		Utility.mFacebook = new Facebook(APP_ID);
		Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);

		// These preferences belong to the given activity, so a token saved from one activity is
		// not seen from another.
		mPrefs = context.getPreferences(Context.MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		// 0 means no saved expiry, and then the session's own expiry is left unchanged.
		long expires = mPrefs.getLong("access_expires", 0);

		if (access_token != null) {
			facebook.setAccessToken(access_token);

			Log.d("FB Sessions", "" + facebook.isSessionValid());
		} 

		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		// With a restored token still in date no dialog is shown; a missing or stale token leads
		// to a fresh authorization.
		if (!facebook.isSessionValid()) {

			// The outcome comes back through the listener below.
			facebook.authorize(context, new String[] { "offline_access",
					"publish_stream", "user_photos", "publish_checkins",
					"photo_upload" }, -1, new Facebook.DialogListener() {

				@Override
				public void onCancel() {
					showToast("Authentication with Facebook cancelled!");

				}

				@Override
				public void onComplete(Bundle values) {
					// Saving the token and expiry lets a later call skip authorization while they
					// remain valid.
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putString("access_token",
							facebook.getAccessToken());
					editor.putLong("access_expires",
							facebook.getAccessExpires());
					editor.commit();
					showToast("Logged in successfully");
					updateStatus();

				}

				@Override
				public void onError(DialogError error) {
					Log.d("FacebookLoginClass", "Error ::::" + error.getMessage());
					showToast(error.getMessage());
				}

				@Override
				public void onFacebookError(FacebookError fberror) {
					showToast(fberror.getMessage());
					Log.d("FacebookLoginClass", "Error ::::" + fberror.getMessage());
				}

			});
		} else {
			showToast("You are already logged in...");
			updateStatus();
		}
	}

	/**
	 * Opens the feed dialog with the app name as caption and a description built from two string
	 * resources; UpdateStatusListener reports the outcome.
	 */
	private void updateStatus() {
		Bundle params = new Bundle();

		params.putString("caption", context.getString(R.string.app_name));

		params.putString("description", 
				"Watching movie and trailers on MovieBox . To download this app " + context.getString(R.string.app_action));

		facebook.dialog(context, "feed", params,
				new UpdateStatusListener());
	}

	/**
	 * Static so that the static uploadPhoto can use it; it shows on whichever activity was stored
	 * last.
	 */
	private static void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Makes a blocking network request on the calling thread. It returns the new photo id, or null
	 * on any network, Facebook or JSON error.
	 */
	public static String uploadPhoto(Facebook facebook, Bitmap image,
			String albumId) {
		if (albumId == null) {
			// A null album posts to me/photos, the user's own photos.
			albumId = "me";
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The image is sent as a JPEG at quality 75 in the picture field.
		image.compress(Bitmap.CompressFormat.JPEG, 75, bos);
		byte[] photoBytes = bos.toByteArray();
		Bundle params = new Bundle();
		params.putByteArray("picture", photoBytes);

		String response;
		try {
			response = facebook.request(albumId + "/photos", params, "POST");
			JSONObject json = Util.parseJson(response);
			showToast("Uploaded  Successfully" + json.getString("id"));
			response = json.getString("id");

		} catch (IOException e) {
			response = null;
		} catch (FacebookError e) {
			response = null;
		} catch (JSONException e) {
			response = null;
		}

		return response;

	}

	public class UpdateStatusListener extends BaseDialogListener {

		@Override
		public void onComplete(Bundle values) {
			// Only a post_id in the result counts as a published story; without one the failure
			// toast is shown.
			final String postId = values.getString("post_id");
			if (postId != null) {
				Toast toast = Toast.makeText(context,
						"Status updated", Toast.LENGTH_LONG);
				toast.show();
			} else {

				Toast toast = Toast.makeText(context,
						"Unbale to update", Toast.LENGTH_LONG);
				toast.show();
			}
		}

		@Override
		public void onFacebookError(FacebookError error) {

			Toast toast = Toast.makeText(context,
					"Facebook Error: " + error.getMessage(), Toast.LENGTH_SHORT);
			toast.show();

		}

		@Override
		public void onCancel() {
			Toast toast = Toast.makeText(context,
					"Update status cancelled", Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	public class PhotoUploadListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {

			// onComplete may be called on the request thread, so the toast is posted to mHandler's
			// thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					showToast("Photo has been uploaded");
				}
			});

		}

		/**
		 * Shows the toast directly, without going through the handler that onComplete uses.
		 */
		public void onFacebookError(FacebookError error) {

			final Toast toast = Toast.makeText(context,
					"Facebook Error: " + error.getMessage(), Toast.LENGTH_LONG);
			toast.show();

		}

	}
}
