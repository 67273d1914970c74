/*
 * Renders the movie tiles inside each genre strip of AdapterFullMovie. Each MovieData becomes a
 * layout_for_movie_item view showing its full name and a thumbnail that Ion loads and scales to
 * 200 by 225 pixels. AdapterFullMovie resolves taps through the inherited getItem over the same
 * list. The nested ItemMovie task downloads an image from a URL and decodes it with URLConnection
 * and BitmapFactory.
 */
package com.quadevan.moviebox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.quadevan.moviebox.R;
import com.quadevan.moviebox.pojo.MovieData;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class HorizontalAadapter extends ArrayAdapter<MovieData>
{
	Context context;
	ArrayList<MovieData> movie;
	public HorizontalAadapter(Context context, int resource,ArrayList<MovieData> movielist)
	{
		super(context,resource,movielist);
		this.context=context;
		this.movie=movielist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_for_movie_item,null);		
		}
		// position must be within 0..size-1 of the list given to the constructor.
		MovieData dataMovie=movie.get(position);
		ImageView imageMovie = (ImageView) convertView.findViewById(R.id.movieimage);
		TextView nameMovie = (TextView) convertView.findViewById(R.id.textname);
		nameMovie.setText(dataMovie.getFullMovieName());
		Ion.with(imageMovie).resize(200, 225).load(dataMovie.getMovieThumbnail());
		return convertView;
	}

	/**
	 * Takes its URL and target view from the constructor, so any strings passed to execute are not
	 * read.
	 */
	class ItemMovie extends AsyncTask<String, Void, Bitmap>
	{
		private String imageURL;
		private ImageView imageView;

		public ItemMovie(String imageURL,ImageView imageView)
		{
			this.imageURL=imageURL;
			this.imageView=imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params)
		{
			try
			{
				URL url=new URL(imageURL);
				URLConnection ur = url.openConnection();
				InputStream is = ur.getInputStream();
				// decodeStream returns null when the bytes are not a decodable image, and the view
				// then receives a null bitmap.
				Bitmap bm = BitmapFactory.decodeStream(is);
				imageView.setImageBitmap(bm);
			}
			catch (Exception e)
			{
				// A malformed URL, a network error or a decode error is printed here, and the task
				// goes on to return null.
				e.printStackTrace();
			}
			// The result is null on every path, so nothing reaches onPostExecute through the
			// Bitmap type parameter.
			return null;
		}

	}
}
