/*
 * Runs a movie search screen: tapping the search image checks the network, stores the typed text
 * in movieName and starts SearchTask, which shows a blocking progress dialog. On a background
 * thread it posts that text twice to the same endpoint with different CategoryID values, parses
 * each JSON reply into SearchMovieData items, then merges both lists into the ListView's adapter.
 * The inner classes are non-static, so they read movieName and write searchResults, adapter and
 * progressDialog on the enclosing activity. Tapping a row opens SearchActivityListView with that
 * row's item attached as an extra.
 */
package com.quadevan.moviebox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.quadevan.moviebox.adapter.AdapterSearchMovie;
import com.quadevan.moviebox.network.Application;
import com.quadevan.moviebox.pojo.SearchMovieData;
import com.revmob.RevMob;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity {
	
	EditText searchMovie;
	ListView movielist;
	ImageView searchImage;
	/**
	 * Written on the UI thread in the click handler before the task starts, then read by both
	 * fetchers on the background thread, so it must be set before execute().
	 */
	String movieName;
	ArrayList<SearchMovieData> searchResults;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; the two calls share this field.
	 */
	private ProgressDialog progressDialog;
	AdapterSearchMovie adapter;
	
	@SuppressLint("ShowToast") 
	protected void onCreate(Bundle savedInstanceState) 
	{
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.activity_search);
	// Starts the ad SDK and shows a full-screen ad on every onCreate, including recreation after
	// rotation.
	RevMob revmob = RevMob.start(this);
    revmob.showFullscreen(this);
	
	searchMovie=(EditText) findViewById(R.id.editTextSearch);
	searchImage=(ImageView) findViewById(R.id.imageViewSearch);
	movielist=(ListView) findViewById(R.id.listView1);
	
	searchImage.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Application app = new Application();
			// With no network, no request is made and only the custom toast layout is shown.
			boolean isConnected = app.checkForNetwork(getApplicationContext());
			if (isConnected){
				// An empty field is not rejected; the empty string is sent as SearchText.
				movieName=searchMovie.getText().toString();
				new SearchTask().execute();
			}else{
				View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_toast, null);
				Toast toast=new Toast(SearchActivity.this);
				toast.setView(view);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
		}
	});
	
	movielist.setOnItemClickListener(new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The cast holds because the only adapter set on this list is the AdapterSearchMovie
			// built in onPostExecute; a null item is ignored.
			SearchMovieData moviedata=    ((AdapterSearchMovie) parent.getAdapter()).getItem(position);
			if(moviedata!=null){
				Intent intentsearch=new Intent(SearchActivity.this,SearchActivityListView.class);
				// The putExtra overload that takes an object accepts only Serializable or
				// Parcelable values, so SearchMovieData must implement one of them.
				intentsearch.putExtra("TrailerData",moviedata);
				startActivity(intentsearch);
			}
		
		}
   });
	
}
class SearchTask extends AsyncTask<Void, Void, ArrayList<SearchMovieData>> 
{
	@Override
	protected ArrayList<SearchMovieData> doInBackground(Void... params) 
	{
		// The two requests run one after the other on the same worker thread, so the total wait is
		// the sum of both.
		ArrayList<SearchMovieData> bollywoodMovies= new SearchBollywoodMovie().getBollywoodMovie();
		ArrayList<SearchMovieData> hollywoodMovies= new SearchHollywoodMovie().getHollywoodMovie();
		
		// Hollywood results are added first even though they are fetched second; for example, 2
		// Bollywood and 3 Hollywood items give 5 rows, with the 3 Hollywood rows on top.
		ArrayList<SearchMovieData> allData=new ArrayList<SearchMovieData>();
		// a failed request yields null; skip it so the other results still show
		if(hollywoodMovies!=null){
			allData.addAll(hollywoodMovies);
		}
		if(bollywoodMovies!=null){
			allData.addAll(bollywoodMovies);
		}
		return  allData;
	}
	               
	@Override
	protected void onPostExecute(ArrayList<SearchMovieData> allData) 
	{
		// doInBackground always returns a list, never null, so this branch always runs; an empty
		// list replaces the previous results with an empty view.
		if(allData!=null){
			searchResults=allData;
			adapter = new AdapterSearchMovie(SearchActivity.this, 
					R.layout.raw_search_list, searchResults);
			movielist.setAdapter(adapter);
			// The dialog is dismissed only here, so the screen stays blocked until both requests
			// have finished or failed.
			progressDialog.dismiss();
			super.onPostExecute(allData);
		}
	}
	@Override
	protected void onPreExecute() 
	{
		// The dialog cannot be cancelled, so the user cannot back out while the requests run.
		progressDialog = ProgressDialog.show(SearchActivity.this,"Loading...", " please wait...", false, false);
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
}
public class SearchBollywoodMovie 
{
	public ArrayList<SearchMovieData> getBollywoodMovie()
	{
		// Parse errors do not discard this list, so the caller may get some items rather than
		// null.
		ArrayList<SearchMovieData> searchMovies = new ArrayList<SearchMovieData>();
		InputStream is;
		DefaultHttpClient httpclient;
		BufferedReader reader;
		StringBuffer sb;
		try {
			String movieurl="http://trailerapp.service.example:8089/api/Movies/GetMoviesByGenreOrCategory";  
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(movieurl);
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// Values are sent as a UTF-8 URL-encoded form; only CategoryID differs from the other
			// fetcher.
			nameValuePair.add(new BasicNameValuePair("GenreID", ""));
			nameValuePair.add(new BasicNameValuePair("CategoryID", "1"));
			nameValuePair.add(new BasicNameValuePair("SearchText", movieName));
			nameValuePair.add(new BasicNameValuePair("CurIndex", "0"));
			nameValuePair.add(new BasicNameValuePair("ItemCount", "3"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
		    is = httpclient.execute(httppost).getEntity().getContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		try {
			// Reads the whole body line by line and re-adds a newline after each line; 8 is the
			// reader's buffer size in characters.
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			String searchBollywoodJson = sb.toString();
			// The reply must be an object with an "Object" array, each element holding an
			// "Entities" array and an integer "Status"; any other shape throws JSONException.
			JSONObject searchBollywoodObj = new JSONObject(searchBollywoodJson);
			JSONArray movieArray = searchBollywoodObj.getJSONArray("Object");
			for(int i=0;i<movieArray.length();i++){
				JSONObject keyObj=movieArray.getJSONObject(i);
			    JSONArray entities=keyObj.getJSONArray("Entities");
			    // Walks entities from last to first, so entities [A, B, C] are added as C, B, A.
			    for(int j=entities.length()-1;j>=0;j--){
			    	JSONObject entitiesObj=entities.getJSONObject(j);
			    	SearchMovieData data=new SearchMovieData();
				    // Each value is printed to standard output before it is stored; a missing key
				    // or a non-numeric Rating or MovieID throws and stops the parse.
				    System.out.println(entitiesObj.getString("MovieName"));
				    data.setMovieName(entitiesObj.getString("MovieName"));
				    System.out.println(entitiesObj.getString("MainURL"));
				    data.setFullMovieUrl(entitiesObj.getString("MainURL"));
				    System.out.println(entitiesObj.getString("Thumbnail"));
				    data.setMovieImageUrl(entitiesObj.getString("Thumbnail"));
				    System.out.println(entitiesObj.getInt("Rating"));
				    data.setMovieRate(entitiesObj.getInt("Rating"));
				    System.out.println(entitiesObj.getString("MovieCast"));
				    data.setMovieCast(entitiesObj.getString("MovieCast"));
				    System.out.println(entitiesObj.getInt("MovieID"));
				    data.setMovieId(entitiesObj.getInt("MovieID"));
				    data.setReleaseDate(entitiesObj.getLong("ReleaseDate"));
				    // Status comes from the parent element, so every entity in one group gets the
				    // same value.
				    data.setStatus(keyObj.getInt("Status"));
				    searchMovies.add(data);
			      
			    }
			}
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();	
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs after parsing whether it succeeded or not; the client is created per call and
			// never reused.
			httpclient.getConnectionManager().shutdown();
		}
		return searchMovies;
	}
}


/**
 * Performs the same request and parse as SearchBollywoodMovie, with CategoryID "2"; its result
 * feeds the top of the merged list.
 */
public class SearchHollywoodMovie 
{
	public ArrayList<SearchMovieData> getHollywoodMovie()
	{
		ArrayList<SearchMovieData> searchMovies = new ArrayList<SearchMovieData>();
		InputStream is;
		DefaultHttpClient httpclient;
		BufferedReader reader;
		StringBuffer sb;
		try {
			String movieurl="http://trailerapp.service.example:8089/api/Movies/GetMoviesByGenreOrCategory";  
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(movieurl);
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("GenreID", ""));
			// This CategoryID value is the only difference in the request body.
			nameValuePair.add(new BasicNameValuePair("CategoryID", "2"));
			nameValuePair.add(new BasicNameValuePair("SearchText", movieName));
			nameValuePair.add(new BasicNameValuePair("CurIndex", "0"));
			nameValuePair.add(new BasicNameValuePair("ItemCount", "3"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
		    is = httpclient.execute(httppost).getEntity().getContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Returns null on a network failure, so the other fetcher's results can still be
			// shown.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			String searchHollywoodJson = sb.toString();
			JSONObject searchHollywoodObj = new JSONObject(searchHollywoodJson);
			JSONArray movieArray = searchHollywoodObj.getJSONArray("Object");
			for(int i=0;i<movieArray.length();i++){
				JSONObject keyObj=movieArray.getJSONObject(i);
			    JSONArray entities=keyObj.getJSONArray("Entities");
			    // Also iterates in reverse, so within each group the last entity comes first.
			    for(int j=entities.length()-1;j>=0;j--){
			    	JSONObject entitiesObj=entities.getJSONObject(j);
			    	SearchMovieData data=new SearchMovieData();
				    System.out.println(entitiesObj.getString("MovieName"));
				    data.setMovieName(entitiesObj.getString("MovieName"));
				    System.out.println(entitiesObj.getString("MainURL"));
				    data.setFullMovieUrl(entitiesObj.getString("MainURL"));
				    System.out.println(entitiesObj.getString("Thumbnail"));
				    data.setMovieImageUrl(entitiesObj.getString("Thumbnail"));
				    System.out.println(entitiesObj.getInt("Rating"));
				    data.setMovieRate(entitiesObj.getInt("Rating"));
				    System.out.println(entitiesObj.getString("MovieCast"));
				    data.setMovieCast(entitiesObj.getString("MovieCast"));
				    System.out.println(entitiesObj.getInt("MovieID"));
				    data.setMovieId(entitiesObj.getInt("MovieID"));
				    data.setReleaseDate(entitiesObj.getLong("ReleaseDate"));
				    // The parent element's Status is shared by all of its entities.
				    data.setStatus(keyObj.getInt("Status"));
				    searchMovies.add(data);
			      
			    }
			}
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();	
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Shuts down this call's connection manager on both the success and the failure path.
			httpclient.getConnectionManager().shutdown();
		}
		return searchMovies;
	}
}
}
