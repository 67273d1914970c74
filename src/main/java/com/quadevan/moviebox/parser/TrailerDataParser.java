/*
 * Retrieves categorised trailers from a remote API and groups them into TrailerJonar objects, each
 * holding a genre key, a genre name and its TrailerData list. One static method sends a
 * form-encoded POST, buffers the JSON reply, then maps each "Object" element and its "Entities" to
 * these types. A failed request yields null, a failed read or parse yields the genres finished
 * before the failure, and the HTTP client is shut down after the parse stage.
 */
package com.quadevan.moviebox.parser;

import com.quadevan.moviebox.pojo.TrailerData;
import com.quadevan.moviebox.pojo.TrailerJonar;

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

public class TrailerDataParser {

	
	/**
	 * Stateless: every call creates its own client, request and result list.
	 */
	public static ArrayList<TrailerJonar> getJsonTrailerUrl()
	{
		String trailerurl;
		// Filled only with genres that have at least one entity, so an empty list means no such
		// genre was parsed or parsing failed on the first one.
		ArrayList<TrailerJonar> completTrailerBollywoodJson = new ArrayList<TrailerJonar>();
		InputStream is;
		DefaultHttpClient httpClient;
	
		 try{
			 
			        trailerurl = "http://api.example/api/Movies/GetCategorisedTrailersByGenre";
			        httpClient = new DefaultHttpClient();
			        HttpPost httppost = new HttpPost(trailerurl);
			        List<NameValuePair> trailerValuePair = new ArrayList<NameValuePair>(); 
			        // The form sends "GenreID" here, where the movie parsers send "GenerID"; the
			        // values ask for CurIndex 1 and ItemCount 100 in descending ReleaseDate order,
			        // with CategoryID 1.
			        trailerValuePair.add(new BasicNameValuePair("GenreID" , "1"));
			        trailerValuePair.add(new BasicNameValuePair("CategoryID","1"));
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
		        
		    	// The response is decoded as UTF-8, the charset of JSON.
		    	BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
		    	StringBuffer sb = new StringBuffer();
		    	String line = null;
		    	while ((line = br.readLine())!=null)
		    		{
		    			// Lines are rejoined with a newline after each, so the string matches the
		    			// body apart from line endings, which JSON treats as whitespace.
		    			sb.append(line);
		    			sb.append("\n");
		    		}
		    		is.close();
		    	
		    	 String trailerjson = sb.toString();
		    	 JSONObject trailerBollywoodObj = new JSONObject(trailerjson);
		    	 // The top level must be an object with an "Object" array; otherwise a
		    	 // JSONException skips straight to the catch and an empty list is returned.
		    	 JSONArray trailerBollywoodArray = trailerBollywoodObj.getJSONArray("Object");
		    	 for(int i =0;i<trailerBollywoodArray.length();i++)
		     	{   
		    		 JSONObject trailerBollywoodKeyObject = trailerBollywoodArray.getJSONObject(i);
		    		TrailerJonar trailerJonarData = new TrailerJonar();
		    		// The genre key is read as an int before any entity is parsed.
		    		trailerJonarData.setKey(trailerBollywoodKeyObject.getInt("Key"));
		    		ArrayList<TrailerData> bollywoodTrailer = new ArrayList<TrailerData>();
		    		JSONArray trailerBollywoodEntities = trailerBollywoodKeyObject.getJSONArray("Entities");
		    		for(int j =0;j<trailerBollywoodEntities.length();j++)
		    		{
		    			JSONObject trailerBollywoodEntitiesObject = trailerBollywoodEntities.getJSONObject(j);
		    			TrailerData trailerData = new TrailerData();
		    			// Each field is logged to standard output as it is read; a missing field
		    			// throws and stops all further genres.
		    			System.out.println(trailerBollywoodEntitiesObject.getString("MovieName"));
		    			trailerData.setMovieName(trailerBollywoodEntitiesObject.getString("MovieName"));
		    			
		    			System.out.println(trailerBollywoodEntitiesObject.getString("CategoryName"));
		    			trailerData.setCategoryName(trailerBollywoodEntitiesObject.getString("CategoryName"));	
		    			
		    			System.out.println(trailerBollywoodEntitiesObject.getString("GenreName"));
		    			trailerData.setGenreName(trailerBollywoodEntitiesObject.getString("GenreName"));	
		    			
		    			System.out.println(trailerBollywoodEntitiesObject.getString("MovieCast"));
		    			trailerData.setMovieCast(trailerBollywoodEntitiesObject.getString("MovieCast"));
		    			
		    			System.out.println(trailerBollywoodEntitiesObject.getString("Thumbnail"));
		    			trailerData.setThumbnail(trailerBollywoodEntitiesObject.getString("Thumbnail"));
		    			
		    			System.out.println(trailerBollywoodEntitiesObject.getInt("Rating"));
		    			trailerData.setTrailerRating(trailerBollywoodEntitiesObject.getInt("Rating"));
		    			
		    			System.out.println(trailerBollywoodEntitiesObject.getString("TrailerURL"));
		    			trailerData.setTrailerUrl(trailerBollywoodEntitiesObject.getString("TrailerURL"));
		    			
		    			// The ID is printed through getString and stored through getInt, so both
		    			// reads must succeed for the entity to be kept.
		    			System.out.println(trailerBollywoodEntitiesObject.getString("MovieID"));
		    			trailerData.setMovieId(trailerBollywoodEntitiesObject.getInt("MovieID"));
		    			
		    			// ReleaseDate is the only field taken as a long and the only one not
		    			// logged.
		    			trailerData.setReleaseDate(trailerBollywoodEntitiesObject.getLong("ReleaseDate"));
		    			
		    			bollywoodTrailer.add(trailerData);
		    			
		    		}
		    		
		    		// The name comes from the first entity, so a genre without entities is skipped.
		    		if (bollywoodTrailer.isEmpty()) {
		    			continue;
		    		}
		    		// The genre name is copied from the first trailer, so with trailers of
		    		// GenreName "Horror" then "Thriller", the genre becomes "Horror".
		    		trailerJonarData.setJonerName(bollywoodTrailer.get(0).getGenreName());
		    		trailerJonarData.setTrailerData(bollywoodTrailer);
		    		completTrailerBollywoodJson.add(trailerJonarData);    		
		    	
		    	
		    	}
		    	
		    	
		    }
		    catch(JSONException ex){
		    	// After a caught exception, the method still returns the genres completed before
		    	// it; the partly built genre is lost.
		    	ex.printStackTrace();
		    }
		    catch(UnsupportedEncodingException ex){
		    	ex.printStackTrace();
		    }
		    catch(IOException ex){
		    	ex.printStackTrace();
		    }
		    finally{
		    	// Shuts down the connection manager on both normal completion and caught failures
		    	// of the parse stage.
		    	httpClient.getConnectionManager().shutdown();
		    }

			// Returns a list that may be partial if a parse exception was caught above.
			return completTrailerBollywoodJson;
			
	
	
	}
	
	
	
	
}
