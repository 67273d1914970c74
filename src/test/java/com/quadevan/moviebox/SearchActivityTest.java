/*
 * Robolectric tests for search. search() builds SearchActivity, types the text and taps the search
 * image; the tests then read listView1. A search for RIVER must list The River Keeper before River
 * of Dust; the two are drama titles from MainActivityTest's Hollywood and Bollywood rows. Tapping
 * the second result must open SearchActivityListView, which MainActivityTest.openPage checks. With
 * no network, the tap must toast and leave no request or list behind.
 */
package com.quadevan.moviebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppStart.idleUntil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.moviebox.pojo.SearchMovieData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		StandInServer.start();
	}

	/**
	 * Returns as soon as the click does, without idling the looper, so each caller decides what to
	 * wait for.
	 */
	private SearchActivity search(String text) {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editTextSearch)).setText(text);
		activity.findViewById(R.id.imageViewSearch).performClick();
		return activity;
	}

	@Test
	public void matchesOfBothCategoriesListOnceEachHollywoodFirstAndOpenTheirPage() throws Exception {
		// Upper case, while both expected names spell River, so the search must ignore case.
		SearchActivity activity = search("RIVER");
		ListView results = (ListView) activity.findViewById(R.id.listView1);
		idleUntil(() -> results.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			// Each result row is built by the adapter and read from its textViewMovieName.
			names.add(((TextView) results.getAdapter().getView(i, null, results).findViewById(R.id.textViewMovieName)).getText().toString());
		}
		assertEquals(Arrays.asList("The River Keeper", "River of Dust"), names);

		// Position 1 is River of Dust, the second entry of the expected list.
		results.performItemClick(null, 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivityListView.class.getName(), opened.getComponent().getClassName());
		// intValue throws NullPointerException if the status was never set.
		assertEquals(1, ((SearchMovieData) opened.getSerializableExtra("TrailerData")).getStatus().intValue());
		MainActivityTest.openPage(SearchActivityListView.class, opened, "River of Dust", "http://api.example/media/105/main.mp4", 105);
	}

	@Test
	public void withNoNetworkTheToastShowsAndNoRequestIsSent() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Nothing is idled after the tap, so the toast must be shown by the click itself.
		SearchActivity activity = search("river");
		assertEquals("No network connection", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// Robolectric starts each test without dialogs, so null means this search never showed a
		// ProgressDialog.
		assertNull(ShadowProgressDialog.getLatestDialog());
		assertNull(((ListView) activity.findViewById(R.id.listView1)).getAdapter());
	}
}
