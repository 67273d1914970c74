package com.quadevan.moviebox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.quadevan.moviebox.comments.ActivityForComment;
import com.quadevan.moviebox.comments.AdapterCommentFullMovieBollywood;
import com.quadevan.moviebox.fb.FacebookLoginClass;
import com.quadevan.moviebox.network.Application;
import com.quadevan.moviebox.parser.CommentParser;
import com.quadevan.moviebox.pojo.CommentFullMovieBollywoodPojo;

import java.util.ArrayList;

/**
 * A movie's page: poster, name, cast and rating, Watch, Comment and Share, and the movie's
 * comments, reloaded each time the page resumes. Each list's page reads its own extra in
 * showMovie.
 */
public abstract class MoviePageActivity extends Activity {

	Integer movieId;
	String watchUrl;
	ListView commentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_page);
		commentList = (ListView) findViewById(R.id.listViewComments);
		showMovie();
		findViewById(R.id.buttonWatch).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(watchUrl)));
			}
		});
		findViewById(R.id.buttonComment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoviePageActivity.this, ActivityForComment.class);
				// ActivityForComment reads the id as an int.
				intent.putExtra("MOVIE_ID", movieId.intValue());
				startActivity(intent);
			}
		});
		findViewById(R.id.buttonShare).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new FacebookLoginClass(MoviePageActivity.this).loginToFacebook();
			}
		});
	}

	/**
	 * Reads the movie from the Intent and passes it to setMovie.
	 */
	protected abstract void showMovie();

	protected void setMovie(String thumbnail, String name, String cast, Integer rating, String url, Integer id) {
		watchUrl = url;
		movieId = id;
		((TextView) findViewById(R.id.textViewName)).setText(name);
		((TextView) findViewById(R.id.textViewCast)).setText(cast);
		((TextView) findViewById(R.id.textViewRating)).setText("Rating: " + rating);
		Ion.with((ImageView) findViewById(R.id.imageViewPoster)).resize(200, 225).load(thumbnail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (new Application().checkForNetwork(getApplicationContext())) {
			new LoadComments().execute();
		} else {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_toast, null);
			Toast toast = new Toast(this);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	class LoadComments extends AsyncTask<Void, Void, ArrayList<CommentFullMovieBollywoodPojo>> {
		@Override
		protected ArrayList<CommentFullMovieBollywoodPojo> doInBackground(Void... params) {
			return CommentParser.getJsonComments(movieId);
		}

		@Override
		protected void onPostExecute(ArrayList<CommentFullMovieBollywoodPojo> comments) {
			if (comments != null) {
				commentList.setAdapter(new AdapterCommentFullMovieBollywood(MoviePageActivity.this,
						R.layout.raw_comment_list, comments));
			}
			super.onPostExecute(comments);
		}
	}
}
