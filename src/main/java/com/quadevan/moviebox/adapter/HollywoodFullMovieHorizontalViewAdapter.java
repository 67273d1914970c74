/*
 * Supplies the tiles of one horizontal Hollywood genre strip. Each HollywoodFullMovie becomes a
 * layout_for_movie_item view with its name and a thumbnail that Ion loads and scales to 200 by 225
 * pixels. HollywoodFullMovieAdapter creates one instance per row and resolves taps through the
 * inherited getItem.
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
import com.quadevan.moviebox.pojo.HollywoodFullMovie;

import java.util.ArrayList;

public class HollywoodFullMovieHorizontalViewAdapter extends ArrayAdapter<HollywoodFullMovie> {
	Context context;
	/**
	 * This is the same list handed to super, so the index used in getView and the inherited
	 * getItem refer to the same element.
	 */
	ArrayList<HollywoodFullMovie> movie;

	public HollywoodFullMovieHorizontalViewAdapter(Context context,int resource, ArrayList<HollywoodFullMovie> movielist) {
		super(context,resource,movielist);
		this.context=context;
		this.movie=movielist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only executed when there is no recycled tile; reused tiles keep their image and text
			// views and are overwritten below.
			convertView = inflater.inflate(R.layout.layout_for_movie_item,null);		
		}	
		HollywoodFullMovie dataMovie=movie.get(position);
		
		/*getting Image View*/
		ImageView hollywoodFullMovieImage= (ImageView) convertView.findViewById(R.id.movieimage);

		/*getting Text View*/
		TextView hollywoodFullMovieName= (TextView) convertView.findViewById(R.id.textname);

		/*Setting All value*/
		hollywoodFullMovieName.setText(dataMovie.getFullMovieName());
		// The load is asynchronous. The name is already set, so the tile shows its text before the
		// thumbnail arrives.
		Ion.with(hollywoodFullMovieImage).resize(200, 225).load(dataMovie.getMovieThumbnail());
		
		return convertView;

	}

}
