package com.quadevan.moviebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppStart.idleUntil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.moviebox.comments.ActivityForComment;
import com.quadevan.moviebox.parser.CommentParser;
import com.quadevan.moviebox.pojo.MovieData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@BeforeClass
	public static void servers() throws Exception {
		StandInServer.start();
	}

	private static ActivityController<ActivityFullMovieBollywoodListView> page(int movieId) {
		MovieData movie = new MovieData();
		movie.setMovieId(movieId);
		Intent intent = new Intent().putExtra("MovieDataBollywood", movie);
		return Robolectric.buildActivity(ActivityFullMovieBollywoodListView.class, intent).setup();
	}

	private static AlertDialog post(Intent intent, String title, String comment) throws Exception {
		ActivityForComment activity = Robolectric.buildActivity(ActivityForComment.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.editTextCommentTitle)).setText(title);
		((EditText) activity.findViewById(R.id.editTextComments)).setText(comment);
		activity.findViewById(R.id.button_submit).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aPostedCommentThanksAndListsOnThePageOnReturn() throws Exception {
		ActivityController<ActivityFullMovieBollywoodListView> page = page(104);
		page.get().findViewById(R.id.buttonComment).performClick();
		AlertDialog thanks = post(shadowOf(page.get()).getNextStartedActivity(), "बहुत मज़ा", "Laughed all the way");
		assertEquals("Thanks For Comment", shadowOf(thanks).getMessage().toString());

		page.pause().resume();
		ListView comments = (ListView) page.get().findViewById(R.id.listViewComments);
		idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		TextView title = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.textViewCommentTitel);
		assertEquals("बहुत मज़ा", title.getText().toString());
	}

	@Test
	public void anEmptyTitleGetsTheErrorAndStoresNothing() throws Exception {
		AlertDialog error = post(new Intent().putExtra("MOVIE_ID", 202), "", "No title here");
		assertEquals("Please fill all the blanks", shadowOf(error).getMessage().toString());
		assertTrue(CommentParser.getJsonComments(202).isEmpty());
	}

	@Test
	public void withNoNetworkThePageAndTheCommentFormShowTheToast() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		page(101);
		assertEquals(1, ShadowToast.shownToastCount());
		ActivityForComment form = Robolectric.buildActivity(ActivityForComment.class).setup().get();
		form.findViewById(R.id.button_submit).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("No network connection", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
