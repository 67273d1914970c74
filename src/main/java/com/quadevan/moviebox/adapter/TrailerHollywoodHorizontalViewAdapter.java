/*
 * Supplies the tiles of one Hollywood trailer strip. Each TrailerHollywoodData becomes a
 * layout_for_movie_item view with its movie name and a thumbnail that Ion loads and scales to 200
 * by 225 pixels. getItem returns items from the constructor's list, and TrailerHollywoodAdapter's
 * click listener uses it to pick the tapped trailer.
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
import com.quadevan.moviebox.pojo.TrailerHollywoodData;

import java.util.ArrayList;

public class TrailerHollywoodHorizontalViewAdapter extends ArrayAdapter<TrailerHollywoodData> {
	Context context;
	ArrayList<TrailerHollywoodData> trailerhorizontalViewList;
	
	public TrailerHollywoodHorizontalViewAdapter(Context context,int resource, ArrayList<TrailerHollywoodData> trailerlist)
	{
		super(context, resource, trailerlist);
		this.context = context;
		this.trailerhorizontalViewList = trailerlist;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView==null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only when nothing can be recycled. A reused tile keeps its image and text
			// views and both are overwritten below.
			convertView = inflater.inflate(R.layout.layout_for_movie_item, null);	
		}
		TrailerHollywoodData trailerHollywoodData = trailerhorizontalViewList.get(position);
		
		/*getting Image*/
		ImageView trailerHollywoodImage = (ImageView) convertView.findViewById(R.id.movieimage);
		
		/*getting Text*/
		TextView trailerHollywoodText = (TextView) convertView.findViewById(R.id.textname);
	
		/*setting all value*/
		Ion.with(trailerHollywoodImage).resize(200,225).load(trailerHollywoodData.getThumbnail());
		// The image load is already running in the background, so the text usually appears before
		// the thumbnail.
		trailerHollywoodText.setText(trailerHollywoodData.getMovieName());
		
		return convertView;
	}
	
	/**
	 * Returns the element straight from the constructor's list with the concrete type. An index
	 * outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	@Override
	public TrailerHollywoodData getItem(int position) 
	{
		return trailerhorizontalViewList.get(position);
	}

}
