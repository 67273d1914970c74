/*
 * Shows search results as rows of raw_search_list, one per SearchMovieData. Each row displays the
 * movie name and a thumbnail loaded by Ion. Rows are recycled, and each bind sets the text again
 * and starts a new image load for the current result.
 */
package com.quadevan.moviebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.quadevan.moviebox.R;
import com.quadevan.moviebox.pojo.SearchMovieData;

import java.util.ArrayList;

public class AdapterSearchMovie extends ArrayAdapter<SearchMovieData>
{

	Context context;
	ArrayList<SearchMovieData> searchMovieList;
	final LayoutInflater li;

	public AdapterSearchMovie(Context context,int textViewResourceId,ArrayList<SearchMovieData> searchMovieList)
	{
		super(context, textViewResourceId, searchMovieList);
		this.context = context;
		this.searchMovieList = searchMovieList;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// A new view is inflated only when the list offers none to reuse. A recycled view
			// already holds both child views looked up below.
			convertView = LayoutInflater.from(context).inflate(R.layout.raw_search_list, null);
		}
		SearchMovieData data = searchMovieList.get(position);
		
		/*getting Text View*/
		TextView movieName = (TextView) convertView.findViewById(R.id.textViewMovieName);
		
		/*getting Image View*/
		ImageView movieImage = (ImageView) convertView.findViewById(R.id.imageViewMovie);
		
		/*Setting All value*/
		movieName.setText(data.getMovieName());
		// Ion fetches the URL asynchronously and scales the decoded bitmap to 150 by 150 pixels
		// before it goes into the ImageView. getView returns before the image arrives.
		Ion.with(movieImage).resize(150,150).load(data.getMovieImageUrl());
		
		return convertView;
	}
}
