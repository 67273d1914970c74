/*
 * Shares to Facebook through one lazily created object that keeps the shared session in Utility,
 * restores it from SessionStore and listens for login events from SessionEvents. facebookLogin
 * opens a feed dialog with a fixed caption, description, picture and name when the session is
 * valid. Otherwise it starts authorization, whose listener forwards the outcome to SessionEvents
 * and shows it in a toast. Private helpers crop a screenshot, save a bitmap to external storage,
 * and read that file back to post it through the old photos.upload method. A logout listener hands
 * its finish event to the handler's thread.
 */
package com.quadevan.moviebox.fb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareonFacebook {

	private static final String LOG_TAG = "ShareOnFacebook";
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	public ShareonFacebook(Activity ctx) {
		// Replaces the shared Facebook objects in Utility; through getInstance this happens once
		// per process unless other code replaces them.
		Utility.mFacebook = new Facebook(APP_ID);
		Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);
		mHandler = new Handler();
		context = ctx;
		// The saved session is restored before any login check, so facebookLogin can skip
		// authorization while it is still valid.
		SessionStore.restore(Utility.mFacebook, ctx);
		// One auth listener is added for each construction.
		SessionEvents.addAuthListener(new FbAPIsAuthListener());
	}

	private Button btnLogin;

	private Handler mHandler;

	private static ShareonFacebook shareOnFacebook = null;

	private Activity context = null;

	/**
	 * The instance is created lazily and is not synchronized. Each call points it at ctx, so its
	 * dialogs and toasts use the latest activity.
	 */
	public static ShareonFacebook getInstance(Activity ctx) {

		if (shareOnFacebook == null) {

			shareOnFacebook = new ShareonFacebook(ctx);
		}
		shareOnFacebook.context = ctx;
		return shareOnFacebook;
	}

	/**
	 * Permissions requested by facebookLogin when no valid session exists.
	 */
	String[] permissions = { "offline_access", "publish_stream", "user_photos",
	"publish_checkins", "photo_upload" };

	public void facebookLogin() {
		if (Utility.mFacebook.isSessionValid()) {
			showToast("Already Logged in");
			updateStatus();
		} else {

			// The outcome arrives in LoginDialogListener; after a fresh login no feed dialog
			// follows, unlike the already-logged-in path.
			Utility.mFacebook.authorize(context,
					permissions, -1, new LoginDialogListener());
		}

	}

	private void updateStatus() {
		Bundle params = new Bundle();

    // Fixed feed content; the picture is given as a remote image address.
    params.putString("caption", "hello");
    params.putString("description", "Hi");
    params.putString("picture", "http://i62.tinypic.com/2z3oxsi.png");
    
    params.putString("name", "How are u");

    	// UpdateStatusListener receives the result but takes no action on it.
    	Utility.mFacebook.dialog(context, "feed", params,
			new UpdateStatusListener());
		
	}

	/**
	 * If the file is missing or unreadable, the user is told and no request is sent.
	 */
	private void upLoadPhoto() {
		FileInputStream fis;
		byte[] data = null;
		try {
			// This matches the file SaveIamge writes only when external storage is mounted at
			// /mnt/sdcard.
			fis = new FileInputStream("/mnt/sdcard/saved_images/Image.jpg");

			Bitmap bi = BitmapFactory.decodeStream(fis);
			fis.close();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The decoded image is re-encoded as a JPEG at quality 100 before upload.
			bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			data = baos.toByteArray();

		} catch (IOException e) {
			Log.d(LOG_TAG, "Exception ::" + e.getMessage());
			e.printStackTrace();
			showToast("Photo not found");
			return;
		}

		Bundle params = new Bundle();
		// With a null graph path the legacy SDK sends the request to the old REST API, using the
		// method named here.
		params.putString("method", "photos.upload");

		params.putString("caption", "I am using Shop deals android app developed by Jane Roe");
		params.putByteArray("picture", data);

		// Runs on the runner's thread; PhotoUploadListener reports back through mHandler.
		Utility.mAsyncRunner.request(null, params, "POST",
				new PhotoUploadListener(), null);
	}

	
	private void showToast(String message) {
		Toast.makeText(context,message,Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Captures the decor view's drawing cache and crops off the status bar, starting at the top of
	 * the visible frame. For example, on a 1080x1920 display with a 75-pixel status bar the result
	 * is 1080x1845, taken from y=75.
	 */
	private static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int width = activity.getWindowManager().getDefaultDisplay().getWidth();

		int height = activity.getWindowManager().getDefaultDisplay().getHeight();

		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
 
		- statusBarHeight);

		// The cache is freed only after the cropped bitmap has been made from it.
		view.destroyDrawingCache();
		Toast.makeText(activity.getApplicationContext(),
				"Screen shot has been taken", Toast.LENGTH_LONG).show();
		return b;
	}

	/**
	 * Overwrites saved_images/Image.jpg on external storage with a JPEG at quality 90 and returns
	 * the same bitmap it was given; a write failure is only logged.
	 */
	private Bitmap SaveIamge(Bitmap finalBitmap) {

		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/saved_images");
		myDir.mkdirs();
		String fname = "Image.jpg";
		File file = new File(myDir, fname);
		// The older file is deleted first, so only the latest image is kept.
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			showToast("Image has been saved...");

		} catch (Exception e) {
			e.printStackTrace();
			String exception = e.getMessage();
			Log.d(LOG_TAG, "Exception ::" + exception);
		}

		return finalBitmap;
	}

	/**
	 * Registered by the constructor with SessionEvents; it toasts the bare event name.
	 */
	public class FbAPIsAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {

			Toast.makeText(context, "onAuthSucceed", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onAuthFail(String error) {
			Toast.makeText(context, "onAuthFail", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reads post_id without using it; errors and cancels do nothing.
	 */
	public class UpdateStatusListener extends BaseDialogListener {

		@Override
		public void onComplete(Bundle values) {
			values.getString("post_id");
		}

		@Override
		public void onFacebookError(FacebookError error) {

		}

		@Override
		public void onCancel() {

		}

	}

	/*
	 * Reports the result of the login dialog
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {
		/**
		 * SessionEvents is told of the login before the toast is shown.
		 */
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess();
			showToast("You have successfully logged in");
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
			showToast("Login failed");
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
			showToast("Login failed");
		}

		public void onCancel() {
			// A cancel is reported to SessionEvents as a login error with the text Action
			// Canceled.
			SessionEvents.onLoginError("Action Canceled");
			showToast("Action Canceled");
		}
	}

	public class PhotoUploadListener extends BaseRequestListener {

		public void onComplete(final String response, final Object state) {

			// The toast is posted to mHandler, which the constructor created, so it shows on the
			// thread that built this object.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, " Photo has been uploaded",
							Toast.LENGTH_LONG).show();
				}
			});

		}

		public void onFacebookError(FacebookError error) {

			final Toast toast = Toast.makeText(context,
					"Facebook Error: " + error.getMessage(), Toast.LENGTH_LONG);
			toast.show();

		}

	}

	private class LogoutRequestListener extends BaseRequestListener {
		public void onComplete(String response, final Object state) {
			// callback should be run in the original thread

			mHandler.post(new Runnable() {
				public void run() {

					SessionEvents.onLogoutFinish();

				}
			});
		}
	}
}
