/*
 * Fetches trailers for CategoryID 2 from a remote API and groups them by genre as
 * TrailerHollywoodGenerData objects holding TrailerHollywoodData lists. Its only method first
 * posts a form-encoded query and keeps the response stream, then in a second stage reads the whole
 * body as text and walks the JSON "Object" array and each element's "Entities". A request failure
 * returns null, and a read or parse failure returns the groups completed so far; the client is
 * shut down after the second stage.
 */
package com.quadevan.moviebox.parser;

import com.quadevan.moviebox.pojo.TrailerHollywoodData;
import com.quadevan.moviebox.pojo.TrailerHollywoodGenerData;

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

public class TrailerHollywoodParser {

	
	/**
	 * No fields are shared; each call builds a new client and result list and issues one request.
	 */
	public static ArrayList<TrailerHollywoodGenerData> getTrailerHollywoodJsonUrl()
	{
			
		String trailerurl;
		// Groups are added only after all their entities have parsed, so the list never holds a
		// half-built group.
		ArrayList<TrailerHollywoodGenerData> completTrailerHollywoodJson = new ArrayList<TrailerHollywoodGenerData>();
		InputStream is;
		DefaultHttpClient httpClient;
	
		 try{
			 
			        trailerurl = "http://api.example/api/Movies/GetCategorisedTrailersByGenre";
			        httpClient = new DefaultHttpClient();
			        HttpPost httppost = new HttpPost(trailerurl);
			        List<NameValuePair> trailerValuePair = new ArrayList<NameValuePair>(); 
			        // Matches TrailerDataParser's request except for CategoryID 2, using the
			        // "GenreID" field name, a page of 100 items from CurIndex 1, and descending
			        // ReleaseDate order.
			        trailerValuePair.add(new BasicNameValuePair("GenreID" , "1"));
			        trailerValuePair.add(new BasicNameValuePair("CategoryID","2"));
			        trailerValuePair.add(new BasicNameValuePair("SortKey" , "ReleaseDate"));
			        trailerValuePair.add(new BasicNameValuePair("IsAscending" ,"false"));
			        trailerValuePair.add(new BasicNameValuePair("SearchText", ""));
			        trailerValuePair.add(new BasicNameValuePair("CurIndex", "1"));
			        trailerValuePair.add(new BasicNameValuePair("ItemCount", "100"));
			        httppost.setEntity(new UrlEncodedFormEntity(trailerValuePair));
			        HttpResponse response = httpClient.execute(httppost);
			        HttpEntity trailerEntity = response.getEntity();
			        is = trailerEntity.getContent();
  
		 	            
		    }catch(ClientProtocolException ex){ 
		    	ex.printStackTrace();
		    	return null;
		    	}
		    catch(IOException ex){    
		    	ex.printStackTrace();
		    	return null;
		    	}

		    try{
		        
		    	// The body is read as UTF-8, the charset of JSON.
		    	BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
		    	StringBuffer sb = new StringBuffer();
		    	String line = null;
		    	while ((line = br.readLine())!=null)
		    		{
		    			// A newline is appended after every line read; for a one-line body
		    			// {"Object":[]} the string becomes that text plus one newline and parses
		    			// to an empty array.
		    			sb.append(line);
		    			sb.append("\n");
		    		}
		    		is.close();
		    	
		    	 String trailerjson = sb.toString();
		    	 JSONObject trailerHollywoodObj = new JSONObject(trailerjson);
		    	 // Requires a top-level object with an "Object" array; without it a JSONException
		    	 // is caught below and the empty list is returned.
		    	 JSONArray trailerHollywoodArray = trailerHollywoodObj.getJSONArray("Object");
		    	 for(int i =0;i<trailerHollywoodArray.length();i++)
		     	{   
		    		 JSONObject trailerHollywoodKeyObject = trailerHollywoodArray.getJSONObject(i);
					TrailerHollywoodGenerData trailerJonarData = new TrailerHollywoodGenerData();
		    		// An element without an int "Key" throws before its entities are read.
		    		trailerJonarData.setKey(trailerHollywoodKeyObject.getInt("Key"));
		    		ArrayList<TrailerHollywoodData> hollywoodTrailer = new ArrayList<TrailerHollywoodData>();
		    		JSONArray trailerHollywoodEntities = trailerHollywoodKeyObject.getJSONArray("Entities");
		    		for(int j =0;j<trailerHollywoodEntities.length();j++)
		    		{
		    			JSONObject trailerHollywoodEntitiesObject = trailerHollywoodEntities.getJSONObject(j);
		    			TrailerHollywoodData trailerData = new TrailerHollywoodData();
		    			// Fields are printed to standard output as they are read; any missing
		    			// field throws and the loop over genres ends there.
		    			System.out.println(trailerHollywoodEntitiesObject.getString("MovieName"));
		    			trailerData.setMovieName(trailerHollywoodEntitiesObject.getString("MovieName"));
		    			
		    			System.out.println(trailerHollywoodEntitiesObject.getString("CategoryName"));
		    			trailerData.setCategoryName(trailerHollywoodEntitiesObject.getString("CategoryName"));	
		    			
		    			System.out.println(trailerHollywoodEntitiesObject.getString("GenreName"));
		    			trailerData.setGenreName(trailerHollywoodEntitiesObject.getString("GenreName"));	
		    			
		    			System.out.println(trailerHollywoodEntitiesObject.getString("MovieCast"));
		    			trailerData.setMovieCast(trailerHollywoodEntitiesObject.getString("MovieCast"));
		    			
		    			System.out.println(trailerHollywoodEntitiesObject.getString("Thumbnail"));
		    			trailerData.setThumbnail(trailerHollywoodEntitiesObject.getString("Thumbnail"));
		    			
		    			System.out.println(trailerHollywoodEntitiesObject.getInt("Rating"));
		    			trailerData.setTrailerRating(trailerHollywoodEntitiesObject.getInt("Rating"));
		    			
		    			System.out.println(trailerHollywoodEntitiesObject.getString("TrailerURL"));
		    			trailerData.setTrailerUrl(trailerHollywoodEntitiesObject.getString("TrailerURL"));
		    			
		    			// MovieID is read once with getString for printing and again with getInt
		    			// for storing; either read throwing ends the parse.
		    			System.out.println(trailerHollywoodEntitiesObject.getString("MovieID"));
		    			trailerData.setMovieId(trailerHollywoodEntitiesObject.getInt("MovieID"));
		    			
		    			// ReleaseDate is kept as a long and is not printed.
		    			trailerData.setReleaseDate(trailerHollywoodEntitiesObject.getLong("ReleaseDate"));
		    			
		    			hollywoodTrailer.add(trailerData);
		    			
		    		}
		    		
		    		// The name comes from the first entity, so a genre without entities is skipped.
		    		if (hollywoodTrailer.isEmpty()) {
		    			continue;
		    		}
		    		// The group is named after the first trailer's GenreName; later trailers in
		    		// the same group do not affect the name.
		    		trailerJonarData.setJonerName(hollywoodTrailer.get(0).getGenreName());
		    		trailerJonarData.setTrailerData(hollywoodTrailer);
		    		completTrailerHollywoodJson.add(trailerJonarData);    		
		    	
		    	
		    	}
		    	
		    	
		    }
		    catch(JSONException ex){
		    	// Whatever groups were added before the exception are still returned by the
		    	// statement after the finally block.
		    	ex.printStackTrace();
		    }
		    catch(UnsupportedEncodingException ex){
		    	ex.printStackTrace();
		    }
		    catch(IOException ex){
		    	ex.printStackTrace();
		    }
		    finally{
		    	// Closes the client's connections once the parse stage ends, normally or through
		    	// one of the caught exceptions.
		    	httpClient.getConnectionManager().shutdown();
		    }

			return completTrailerHollywoodJson;
			
	
	
   }
				
}
