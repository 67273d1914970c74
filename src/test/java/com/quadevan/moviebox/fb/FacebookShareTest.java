/*
 * Robolectric tests of Facebook sharing from ViewMovieOrTrailerList, which page() builds with a
 * TrailerData for movie 103. The first test presses Share twice. The first press must sign in,
 * post and save access_token in the activity's preferences; the second must find that sign-in and
 * post again. The second test checks that ShareonFacebook signs in on the latest activity it was
 * given, and that FacebookLoginClass.uploadPhoto returns an id.
 */
package com.quadevan.moviebox.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.android.Facebook;
import com.quadevan.moviebox.ViewMovieOrTrailerList;
import com.quadevan.moviebox.R;
import com.quadevan.moviebox.pojo.TrailerData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

	@BeforeClass
	public static void servers() throws Exception {
		StandInServer.start();
	}

	/**
	 * Only the movie id is set on the trailer; setup takes the activity through create, start and
	 * resume.
	 */
	private static ActivityController<ViewMovieOrTrailerList> page() {
		TrailerData trailer = new TrailerData();
		trailer.setMovieId(103);
		return Robolectric.buildActivity(ViewMovieOrTrailerList.class, new Intent().putExtra("TrailerData", trailer)).setup();
	}

	@Test
	public void shareSignsInKeepsTheTokenAndPostsThenKnowsItIsSignedIn() {
		Activity page = page().get();
		page.findViewById(R.id.buttonShare).performClick();
		assertTrue(ShadowToast.showedToast("Logged in successfully"));
		assertTrue(ShadowToast.showedToast("Status updated"));
		// getPreferences is the activity's own file, so the token must be saved through this
		// activity.
		assertNotNull(page.getPreferences(Context.MODE_PRIVATE).getString("access_token", null));

		page.findViewById(R.id.buttonShare).performClick();
		assertTrue(ShadowToast.showedToast("You are already logged in..."));
		// The latest toast must still be Status updated, shown after the already-logged-in toast.
		assertEquals("Status updated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOnFacebookSignsInOnTheLatestActivityAndAPhotoUploadGivesItsId() {
		// Facebook.authorize throws BadTokenException for a destroyed activity. The sign-in below
		// passes only if ShareonFacebook uses the page given to the later getInstance call.
		ShareonFacebook.getInstance(page().pause().stop().destroy().get());
		Activity page = page().get();
		ShareonFacebook.getInstance(page).facebookLogin();
		assertTrue(ShadowToast.showedToast("onAuthSucceed"));
		assertTrue(ShadowToast.showedToast("You have successfully logged in"));

		new FacebookLoginClass(page);
		// The Facebook passed here has no token; its request answers a JSON object with a new id.
		String id = FacebookLoginClass.uploadPhoto(new Facebook("app"), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null);
		assertNotNull(id);
		// The double space is part of the expected text.
		assertTrue(ShadowToast.showedToast("Uploaded  Successfully" + id));
	}
}
