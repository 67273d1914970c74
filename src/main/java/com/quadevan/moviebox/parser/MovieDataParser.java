/*
 * Downloads a list of movies grouped by genre from a remote API and converts it into JonarData
 * groups of MovieData. The one static method runs two stages in order: a form-encoded POST whose
 * stream is kept in a local, then a read-and-parse of that stream into groups keyed by the JSON
 * "Key". A request failure returns null, while a read or parse failure returns the groups built so
 * far; the client is shut down once parsing ends.
 */
package com.quadevan.moviebox.parser;

import com.quadevan.moviebox.pojo.JonarData;
import com.quadevan.moviebox.pojo.MovieData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDataParser {

	
	/**
	 * Each call uses its own client and local list, so calls share no state.
	 */
	public static ArrayList<JonarData> getJsonMovieUrl()
	{
		String movieurl;
		// Returned empty rather than null when the reply's array has no genre with entities.
		ArrayList<JonarData> completeMovieJonars = new ArrayList<JonarData>();
		InputStream is;
		DefaultHttpClient httpclient;
		
		 try{
			          movieurl = "http://api.example/api/Movies/GetCategorisedMoviesByGenre";
			            httpclient = new DefaultHttpClient();
			            HttpPost httppost = new HttpPost(movieurl); 
			            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(); 
			           

			            nameValuePair.add(new BasicNameValuePair("GenerID", "1"));
			            // CategoryID 1 is the only request value that differs from
			            // HolywoodFullMovieParser; the rest ask for CurIndex 1 with ItemCount 100,
			            // sorted by ReleaseDate in descending order.
			            nameValuePair.add(new BasicNameValuePair("CategoryID","1"));
			            nameValuePair.add(new BasicNameValuePair("SortKey", "ReleaseDate"));
			            nameValuePair.add(new BasicNameValuePair("IsAscending", "false"));
			            nameValuePair.add(new BasicNameValuePair("SearchText","" ));
			            nameValuePair.add(new BasicNameValuePair("CurIndex","1"));
			            nameValuePair.add(new BasicNameValuePair("ItemCount","100"));

				    
			            httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			            HttpResponse response = httpclient.execute(httppost);
			            HttpEntity entity = response.getEntity();
			            is = entity.getContent();

				 	            
				    }catch(ClientProtocolException ex){ 
				    	ex.printStackTrace();
				    	return null;
				    	}
			catch(IOException ex){    
				ex.printStackTrace();
				return null;
				}

				    try{
			      // Decodes the body as UTF-8, the charset of JSON.
			      BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
				    StringBuffer sb = new StringBuffer();
				    String line = null;
				     while ((line = reader.readLine()) != null)
				    {
				         // A trailing newline follows every line; it is whitespace to the JSON
				         // parser and does not change the result.
				         sb.append(line + "\n");
				     }
				     is.close();    
				     
				      String moviejson = sb.toString();   
				    
				   JSONObject movieObj = new JSONObject(moviejson);
	              // Each array element must be an object with an int "Key" and an "Entities"
	              // array, or a JSONException stops the loop.
	              JSONArray movieArray = movieObj.getJSONArray("Object");
	              for(int i = 0; i < movieArray.length(); i++){
	              JSONObject keyObj = movieArray.getJSONObject(i);
	              JonarData jonarData = new JonarData();
	              jonarData.setKey(keyObj.getInt("Key"));
	              ArrayList<MovieData> movies = new ArrayList<MovieData>();
	              JSONArray entities =  keyObj.getJSONArray("Entities");
	              for(int j = 0; j < entities.length(); j++)
	              {
	             	MovieData data = new MovieData();
	             	JSONObject entitiesObj = entities.getJSONObject(j);
	             	// Every field is echoed to standard output and then stored; a missing key
	             	// throws and abandons the remaining genres.
	             	System.out.println( entitiesObj.getString("MovieName"));
	             	data.setFullMovieName(entitiesObj.getString("MovieName"));
	             	System.out.println( entitiesObj.getString("CategoryName"));
	             	data.setCategeryname(entitiesObj.getString("CategoryName"));
	             	System.out.println( entitiesObj.getString("MainURL"));
	             	data.setMainMovieUrl(entitiesObj.getString("MainURL"));
	             	System.out.println( entitiesObj.getString("Thumbnail"));
	             	data.setMovieThumbnail(entitiesObj.getString("Thumbnail"));
	             	System.out.println( entitiesObj.getString("GenreName"));
	             	data.setGenrename(entitiesObj.getString("GenreName"));
	             	System.out.println( entitiesObj.getInt("Rating"));
	             	data.setFullMovieRating(entitiesObj.getInt("Rating"));
	             	System.out.println( entitiesObj.getString("MovieCast"));
	             	data.setMoviecast(entitiesObj.getString("MovieCast"));
	             	System.out.println(entitiesObj.getInt("MovieID"));
	             	data.setMovieId(entitiesObj.getInt("MovieID"));
	             	// ReleaseDate is stored as a long without being printed.
	             	data.setReleaseDate(entitiesObj.getLong("ReleaseDate"));
	             	movies.add(data);
	              }
	              // The name comes from the first entity, so a genre without entities is skipped.
	              if (movies.isEmpty()) {
	              	continue;
	              }
	              // With entities named "Drama", "Drama", "Comedy" in that order, the group takes
	              // the name "Drama" from the first.
	              jonarData.setName(movies.get(0).getGenrename());
	              jonarData.setData(movies);
	              completeMovieJonars.add(jonarData);
	              }
	                }
				
			  
			 
				    
				    catch(JSONException ex){
				    	// The list returned after an exception holds only the genres finished
				    	// before it; for example, a failure in the third genre leaves two.
				    	ex.printStackTrace();
				    }
				    catch(UnsupportedEncodingException ex){
				    	ex.printStackTrace();
				    }
				    catch(IOException ex){
				    	ex.printStackTrace();
				    }
				    finally{
				    	// Closes the client's connections after the parse stage, whether it
				    	// completed or threw.
				    	httpclient.getConnectionManager().shutdown();
				    }
			
			
				 return completeMovieJonars;
				 
	}
	
}
