/*
 * Lets the user write a titled comment and a star rating for one movie, then posts them as a form
 * to a remote comment endpoint. In onCreate, the submit button checks for a network first. If one
 * is found, it copies the two text fields and the rating into fields of the activity and starts
 * PostCommentTask. Those fields are the shared state that GetCommentPost later reads on the
 * background thread. PostCommentTask shows a blocking progress dialog and calls GetCommentPost off
 * the UI thread, treating a JSON reply whose Status is 1 as success. It then shows either a
 * thank-you dialog that closes the activity after two seconds or an error dialog.
 */
package com.quadevan.moviebox.comments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.quadevan.moviebox.R;
import com.quadevan.moviebox.network.Application;
import com.revmob.RevMob;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForComment extends Activity {
	RatingBar rate;
	/**
	 * Whole stars from the rating bar: a rating of 3.5 is cast to 3.
	 */
	int rateMovie;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of PostCommentTask.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Read from the MOVIE_ID intent extra; it is 0 when the extra is absent, and that 0 is still
	 * posted.
	 */
	Integer movieId;
	EditText textCommentTitle, textComments;
	String comments, commentTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_activity_for_comment);
		// Starts the ad SDK and shows a full-screen ad each time the activity is created, before
		// the form views are bound.
		RevMob rm = RevMob.start(this);
		rm.showFullscreen(this);
		textCommentTitle = (EditText) findViewById(R.id.editTextCommentTitle);
		textComments = (EditText) findViewById(R.id.editTextComments);
		rate = (RatingBar) findViewById(R.id.ratingBar1);
		movieId = getIntent().getIntExtra("MOVIE_ID", 0);
		findViewById(R.id.button_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Application application = new Application();
						boolean connectionExists = application
								.checkForNetwork(getApplicationContext());
						// Without a connection nothing is posted; a toast made from the
						// custom_toast layout is shown instead.
						if (connectionExists) {
							// Values are copied here on the UI thread because the background task
							// may not touch views; GetCommentPost reads these fields instead.
							commentTitle = textCommentTitle.getText()
									.toString();
							comments = textComments.getText().toString();
							rateMovie = (int) rate.getRating();
							new PostCommentTask().execute();
						} else {
							// The toast's content is wholly the inflated custom_toast layout; no
							// text is set here.
							LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
							View layout = inflater.inflate(R.layout.custom_toast, null);
							Toast toast = new Toast(ActivityForComment.this);
							toast.setView(layout);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.show();
						}

					}
				});
		// Cancel closes the form without posting anything.
		findViewById(R.id.button_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();

					}
				});
	}

	/**
	 * Sends the form and returns the raw reply text, or null on any network, read or JSON-parse
	 * failure.
	 */
	public class GetCommentPost {
		public String getJsonComment() {
			DefaultHttpClient httpclient;
			HttpPost httpPost;
			InputStream is;
			String s = null;

			try {
				// Fixed endpoint; the four fields below are sent URL-encoded as UTF-8.
				String URL = "http://trailerapp.droisys.com/api/Comment/PostComment";
				httpclient = new DefaultHttpClient();
				httpPost = new HttpPost(URL);
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// Each value is turned into text by concatenation, so a movie id of 42 and a
				// rating of 4 are sent as "42" and "4".
				nameValuePair.add(new BasicNameValuePair("MovieID", ""
						+ movieId));
				nameValuePair.add(new BasicNameValuePair("CommentTitle", ""
						+ commentTitle));
				nameValuePair.add(new BasicNameValuePair("Rating", "" + rateMovie));
				nameValuePair.add(new BasicNameValuePair("Comment", "" + comments));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
				// Blocks until the reply arrives, so this must run off the UI thread, as it does
				// from doInBackground.
				HttpResponse httpResponse = httpclient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// Request failures return null here, before the try below, so its finally block
				// does not shut the client down on this path.
				return s;
			} catch (IOException e) {
				e.printStackTrace();
				return s;
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				s = sb.toString();
				// Throws if the response is not valid JSON
				new JSONObject(s);
				Log.i("COMMENT", "data : " + s);

			} catch (Exception e) {
				e.printStackTrace();
				// A read or parse failure is reported as null, the same as a network failure, so
				// the caller cannot tell them apart.
				s = null;
			} finally {
				// Releases the client's connections whether or not reading succeeded.
				httpclient.getConnectionManager().shutdown();
			}

			return s;
		}
	}

	/**
	 * Runs one post. onPreExecute runs on the UI thread, doInBackground on a worker and
	 * onPostExecute back on the UI thread; the result is true only when the reply's Status is 1.
	 */
	class PostCommentTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				AlertDialog.Builder alert_dl = new AlertDialog.Builder(
						ActivityForComment.this);
				alert_dl.setTitle("SUBMITED");
				alert_dl.setMessage("Thanks For Comment");
				alert_dl.setCancelable(true);
				final AlertDialog dlg = alert_dl.create();
				dlg.show();
				// The Timer runs its task on its own thread after 2000 ms: it dismisses the
				// dialog, cancels the timer so its thread ends, and finishes the activity.
				final Timer t = new Timer();
				t.schedule(new TimerTask() {
				    public void run() {
				        dlg.dismiss();
				        t.cancel();
				        finish();
				    }
				}, 2000);
			} else {
				// Shown for any false result: no reply, an unparseable reply, or a Status other
				// than 1.
				AlertDialog alertDialog = new AlertDialog.Builder(
						ActivityForComment.this).create();
				alertDialog.setTitle("ERROR....");
				alertDialog.setMessage("Please fill all the blanks");
				alertDialog.setIcon(R.drawable.ic_error);

				// Pressing OK shows a toast with the result, which on this branch is always false.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(),
								"Comment Posted : "
										+ String.valueOf(result),
								Toast.LENGTH_SHORT).show();
					}
				});
				alertDialog.show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Not cancellable, so the user waits until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ActivityForComment.this,
					"Loading...", " please wait...", false, false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Loading...");
			progressDialog.setMessage(" please wait...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// A null reply means the request, the read or the JSON check failed.
			String json = new GetCommentPost().getJsonComment();
			Boolean status = false;
			if (json == null) {
				return false;
			}
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getInt throws when Status is missing or not numeric, and that is also reported
				// as false. For example, {"Status":1} gives true and {"Status":0} gives false.
				int responseStatus = jsonObject.getInt("Status");
				if (responseStatus == 1) {
					status = true;
				} else {
					status = false;

				}

			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return status;
		}

	}

}
