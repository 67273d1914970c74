package com.quadevan.moviebox.fb;

import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * A dialog listener that logs errors; subclasses finish onComplete.
 */
public abstract class BaseDialogListener implements Facebook.DialogListener {

	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onError(DialogError e) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onCancel() {
	}
}
