package com.quadevan.moviebox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.quadevan.moviebox.adapter.AdapterFullMovie;
import com.quadevan.moviebox.adapter.HollywoodFullMovieAdapter;
import com.quadevan.moviebox.adapter.TrailerAdapterMovie;
import com.quadevan.moviebox.adapter.TrailerHollywoodAdapter;
import com.quadevan.moviebox.network.Application;
import com.quadevan.moviebox.parser.HolywoodFullMovieParser;
import com.quadevan.moviebox.parser.MovieDataParser;
import com.quadevan.moviebox.parser.TrailerDataParser;
import com.quadevan.moviebox.parser.TrailerHollywoodParser;
import com.quadevan.moviebox.pojo.HollywoodFullMovieGener;
import com.quadevan.moviebox.pojo.JonarData;
import com.quadevan.moviebox.pojo.TrailerHollywoodGenerData;
import com.quadevan.moviebox.pojo.TrailerJonar;

import java.util.ArrayList;

/**
 * The app's start: a button for each genre list and for search, above the genre rows of the
 * list last chosen. It opens on Bollywood full movies.
 */
public class MainActivity extends Activity {

	ListView generList;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		generList = (ListView) findViewById(R.id.listViewGener);

		// The button's id names the list it loads.
		OnClickListener loadList = new OnClickListener() {
			@Override
			public void onClick(View v) {
				load(v.getId());
			}
		};
		findViewById(R.id.buttonBollywoodMovies).setOnClickListener(loadList);
		findViewById(R.id.buttonHollywoodMovies).setOnClickListener(loadList);
		findViewById(R.id.buttonBollywoodTrailers).setOnClickListener(loadList);
		findViewById(R.id.buttonHollywoodTrailers).setOnClickListener(loadList);
		findViewById(R.id.buttonSearch).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
			}
		});
		load(R.id.buttonBollywoodMovies);
	}

	void load(int list) {
		if (new Application().checkForNetwork(getApplicationContext())) {
			new LoadListTask().execute(list);
		} else {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_toast, null);
			Toast toast = new Toast(MainActivity.this);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Runs the chosen list's parser off the main thread and gives its genre adapter, or null when
	 * the request failed.
	 */
	class LoadListTask extends AsyncTask<Integer, Void, ArrayAdapter<?>> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MainActivity.this, "Loading...", " please wait...", false, false);
			super.onPreExecute();
		}

		@Override
		protected ArrayAdapter<?> doInBackground(Integer... list) {
			if (list[0] == R.id.buttonHollywoodMovies) {
				ArrayList<HollywoodFullMovieGener> geners = HolywoodFullMovieParser.getJsonHollywodFullMovieUrl();
				return geners == null ? null : new HollywoodFullMovieAdapter(MainActivity.this, R.layout.gener_layout, geners);
			} else if (list[0] == R.id.buttonBollywoodTrailers) {
				ArrayList<TrailerJonar> geners = TrailerDataParser.getJsonTrailerUrl();
				return geners == null ? null : new TrailerAdapterMovie(MainActivity.this, R.layout.gener_layout, geners);
			} else if (list[0] == R.id.buttonHollywoodTrailers) {
				ArrayList<TrailerHollywoodGenerData> geners = TrailerHollywoodParser.getTrailerHollywoodJsonUrl();
				return geners == null ? null : new TrailerHollywoodAdapter(MainActivity.this, R.layout.gener_layout, geners);
			}
			ArrayList<JonarData> geners = MovieDataParser.getJsonMovieUrl();
			return geners == null ? null : new AdapterFullMovie(MainActivity.this, R.layout.gener_layout, geners);
		}

		@Override
		protected void onPostExecute(ArrayAdapter<?> adapter) {
			generList.setAdapter(adapter);
			progressDialog.dismiss();
			super.onPostExecute(adapter);
		}
	}
}
