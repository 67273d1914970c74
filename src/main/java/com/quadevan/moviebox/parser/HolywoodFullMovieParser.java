/*
 * Fetches up to 100 categorised full movies from a remote API and groups them by genre. The one
 * static method posts a form-encoded request, reads the JSON reply into a string, then turns each
 * element of its "Object" array into a HollywoodFullMovieGener holding a Key, a name and the
 * HollywoodFullMovie records built from its "Entities". A network failure gives null, while a read
 * or parse failure gives the genres finished before it.
 */
package com.quadevan.moviebox.parser;

import com.quadevan.moviebox.pojo.HollywoodFullMovie;
import com.quadevan.moviebox.pojo.HollywoodFullMovieGener;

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

public class HolywoodFullMovieParser {
/**
 * Keeps no state between calls: each call builds its own client and sends a fresh request.
 */
public static ArrayList<HollywoodFullMovieGener> getJsonHollywodFullMovieUrl()
{
	String movieurl;
	// Created before the request so the parse stage can return it even if parsing stops early; the
	// result is empty, not null, when the reply holds no usable genres.
	ArrayList<HollywoodFullMovieGener> completeMovieJonars = new ArrayList<HollywoodFullMovieGener>();
	InputStream is;
	DefaultHttpClient httpclient;
	
	 try{
		          movieurl = "http://api.example/api/Movies/GetCategorisedMoviesByGenre";
		            httpclient = new DefaultHttpClient();
		            HttpPost httppost = new HttpPost(movieurl); 
		            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(); 
		           

		            // Apart from the class names, this request differs from MovieDataParser's only
		            // in CategoryID being 2; it asks for CurIndex 1 and ItemCount 100 in
		            // descending ReleaseDate order, with an empty search text.
		            nameValuePair.add(new BasicNameValuePair("GenerID", "1"));
		            nameValuePair.add(new BasicNameValuePair("CategoryID","2"));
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
		      // The body is decoded as UTF-8, the charset of JSON.
		      BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			    // Every line gets a trailing newline, the last one included, and JSON ignores that
			    // whitespace, so a body of {"Object":[]} still parses and gives an empty list.
			    StringBuffer sb = new StringBuffer();
			    String line = null;
			     while ((line = reader.readLine()) != null)
			    {
			         sb.append(line + "\n");
			     }
			     is.close();    
			     
			      String moviejson = sb.toString();   
			    
			   JSONObject movieObj = new JSONObject(moviejson);
              // The reply must be an object whose "Object" key holds an array; a body that is not
              // an object, or one missing that key, throws JSONException, which is caught below.
              JSONArray movieArray = movieObj.getJSONArray("Object");
              for(int i = 0; i < movieArray.length(); i++){
              JSONObject keyObj = movieArray.getJSONObject(i);
              HollywoodFullMovieGener jonarData = new HollywoodFullMovieGener();
              jonarData.setKey(keyObj.getInt("Key"));
              ArrayList<HollywoodFullMovie> movies = new ArrayList<HollywoodFullMovie>();
              JSONArray entities =  keyObj.getJSONArray("Entities");
              for(int j = 0; j < entities.length(); j++)
              {
             	HollywoodFullMovie data = new HollywoodFullMovie();
             	JSONObject entitiesObj = entities.getJSONObject(j);
             	// Each field is printed to standard output before it is stored; a missing field
             	// throws JSONException and ends the whole parse.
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
             	// ReleaseDate is read as a long and, unlike the other fields, is not printed.
             	data.setReleaseDate(entitiesObj.getLong("ReleaseDate"));
             	movies.add(data);
              }
              // The name comes from the first entity, so a genre without entities is skipped.
              if (movies.isEmpty()) {
              	continue;
              }
              // For example, if the first entity's GenreName is "Action", the genre is named
              // "Action" whatever the later entities carry.
              jonarData.setName(movies.get(0).getGenrename());
              jonarData.setHollywooyFullMovieData(movies);
              completeMovieJonars.add(jonarData);
              }
                }
			
		  
		 
			    
			    catch(JSONException ex){
			    	// On any of these exceptions, the genres already added are kept and returned,
			    	// while the genre being built when it was thrown is dropped.
			    	ex.printStackTrace();
			    }
			    catch(UnsupportedEncodingException ex){
			    	ex.printStackTrace();
			    }
			    catch(IOException ex){
			    	ex.printStackTrace();
			    }
			    finally{
			    	// Runs after parsing, whether it succeeded or threw, and is reached only when
			    	// the request stage got a stream.
			    	httpclient.getConnectionManager().shutdown();
			    }
		
		
			 return completeMovieJonars;
			 
}
}
