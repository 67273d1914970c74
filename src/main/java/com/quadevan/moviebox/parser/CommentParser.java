package com.quadevan.moviebox.parser;

import com.quadevan.moviebox.pojo.CommentFullMovieBollywoodPojo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one movie's comments from the comment endpoint that ActivityForComment posts to.
 */
public class CommentParser {

	/**
	 * Returns null when the request fails; otherwise the comments parsed before any error.
	 */
	public static ArrayList<CommentFullMovieBollywoodPojo> getJsonComments(Integer movieId)
	{
		ArrayList<CommentFullMovieBollywoodPojo> comments = new ArrayList<CommentFullMovieBollywoodPojo>();
		InputStream is;
		DefaultHttpClient httpclient;
		try {
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://trailerapp.droisys.com/api/Comment/GetComments");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("MovieID", "" + movieId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			is = httpclient.execute(httppost).getEntity().getContent();
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			JSONArray commentArray = new JSONObject(sb.toString()).getJSONArray("Object");
			for (int i = 0; i < commentArray.length(); i++) {
				JSONObject commentObj = commentArray.getJSONObject(i);
				CommentFullMovieBollywoodPojo comment = new CommentFullMovieBollywoodPojo();
				comment.setCommentTitle(commentObj.getString("CommentTitle"));
				comment.setComments(commentObj.getString("Comment"));
				comments.add(comment);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return comments;
	}
}
