/*
 * Robolectric tests for the main screen. Each category button must fill listViewGener with genre
 * rows, newest first. A tap on the first movie of the first row must start the right page, with
 * the movie as an extra. check drives one button. openPage, which SearchActivityTest also uses,
 * builds that page from the started Intent and checks its name and the Intents of its Watch and
 * Comment buttons. A second test takes the network away and expects a toast and no list.
 */
package com.quadevan.moviebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppStart.idleUntil;
import static standin.AppStart.rows;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.moviebox.comments.ActivityForComment;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs once for the class, before any activity is built, so every test's activities find
	 * StandInServer already started.
	 */
	@BeforeClass
	public static void servers() throws Exception {
		StandInServer.start();
	}

	/**
	 * Each list's rows come from the stand-in, newest first in each genre; a tap on a movie opens
	 * its page, which shows it and whose Watch and Comment buttons start the right Intents.
	 */
	@Test
	public void eachListShowsItsGenresAndOpensAMoviePage() throws Exception {
		// One activity serves all four checks, which run in turn on the same list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listViewGener);
		check(main, list, R.id.buttonBollywoodMovies, ActivityFullMovieBollywoodListView.class, "MovieDataBollywood",
				"Iron Monsoon", "http://api.example/media/101/main.mp4", 101,
				"Action: Iron Monsoon, Border Run", "Comedy: Shaadi Express, Chai and Chaos", "Drama: The Last Letter, River of Dust");
		check(main, list, R.id.buttonHollywoodMovies, ActivityFullMovieHollywoodListView.class, "HollywoodFullMovie",
				"Steel Horizon", "http://api.example/media/201/main.mp4", 201,
				"Action: Steel Horizon, Night Convoy", "Comedy: Office Pranksters, Uncle Bob's Road Trip", "Drama: The River Keeper, Quiet Harbor");
		check(main, list, R.id.buttonBollywoodTrailers, ViewMovieOrTrailerList.class, "TrailerData",
				"Iron Monsoon", "http://api.example/media/101/trailer.mp4", 101,
				"Action: Iron Monsoon, Border Run", "Comedy: Shaadi Express, Chai and Chaos", "Drama: The Last Letter, River of Dust");
		check(main, list, R.id.buttonHollywoodTrailers, ActivityTrailerHollywoodListView.class, "TrailerHollywoodList",
				"Steel Horizon", "http://api.example/media/201/trailer.mp4", 201,
				"Action: Steel Horizon, Night Convoy", "Comedy: Office Pranksters, Uncle Bob's Road Trip", "Drama: The River Keeper, Quiet Harbor");
	}

	/**
	 * Presses one button, compares the rows with expectedRows, taps the first movie of the first
	 * row and checks the started Intent and its page. The started Intent must name page and carry,
	 * under extra, an object of the class of that row's first item.
	 */
	private void check(MainActivity main, ListView list, int button, Class<?> page, String extra, String name,
			String watchUrl, int movieId, String... expectedRows) throws Exception {
		// Without this, the adapter left by the previous button would end idleUntil at once and
		// the stale rows would be compared.
		list.setAdapter(null);
		main.findViewById(button).performClick();
		// idleUntil idles the main looper for 20 s at most. If the list never fills, rows gives an
		// empty list and the next assertion fails.
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList(expectedRows), rows(list));

		// Row 0 is built fresh by the adapter. Its horizontal strip is the AdapterView whose item
		// clicks open a page.
		AdapterView<?> strip = (AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.horizontalScrollView_movie);
		// Position 0 with a null view and id 0 reaches the strip's click listener as a tap on the
		// first movie.
		strip.performItemClick(null, 0, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(page.getName(), opened.getComponent().getClassName());
		// Only classes are compared, so any item of that type would pass; openPage's name check
		// pins the movie.
		assertEquals(opened.getSerializableExtra(extra).getClass(), strip.getAdapter().getItem(0).getClass());

		openPage(page, opened, name, watchUrl, movieId);
	}

	/**
	 * Builds the page from the started Intent, so it reads the movie from that Intent's extra.
	 * page must extend MoviePageActivity, or asSubclass throws ClassCastException.
	 */
	static void openPage(Class<?> page, Intent opened, String name, String watchUrl, int movieId) {
		MoviePageActivity activity = (MoviePageActivity) Robolectric.buildActivity(page.asSubclass(MoviePageActivity.class), opened).setup().get();
		assertEquals(name, ((TextView) activity.findViewById(R.id.textViewName)).getText().toString());
		activity.findViewById(R.id.buttonWatch).performClick();
		// getNextStartedActivity takes each started Intent off the queue once, so Watch's Intent
		// is read before Comment is pressed.
		Intent watch = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals(watchUrl, watch.getDataString());
		activity.findViewById(R.id.buttonComment).performClick();
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityForComment.class.getName(), comment.getComponent().getClassName());
		// A missing MOVIE_ID reads as 0, which matches none of 101, 201 or 105.
		assertEquals(movieId, comment.getIntExtra("MOVIE_ID", 0));
	}

	@Test
	public void withNoNetworkTheToastShowsAndNoList() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Cleared before the activity is built, so the check made during setup sees no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("No network connection", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNull(((ListView) main.findViewById(R.id.listViewGener)).getAdapter());
	}
}
