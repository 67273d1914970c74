/*
 * Supplies the tiles of one trailer strip in TrailerAdapterMovie. Each TrailerData becomes a
 * layout_for_movie_item view with its movie name and a thumbnail scaled by Ion to 200 by 225
 * pixels. getItem reads the constructor's list directly, and the parent adapter's click listener
 * uses it to find the tapped trailer.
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
import com.quadevan.moviebox.pojo.TrailerData;

import java.util.ArrayList;

public class TrailerBollywoodHorizontalAdapter extends ArrayAdapter<TrailerData>{
	Context context;
	ArrayList<TrailerData> trailerhorizontalViewList;

	public TrailerBollywoodHorizontalAdapter(Context context,int resourse,ArrayList<TrailerData> trailerlist)
	{
		super(context, resourse, trailerlist);
		this.context=context;
		this.trailerhorizontalViewList=trailerlist;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only for a new tile; recycled tiles are reused and their image and text are
			// overwritten below.
			convertView = inflater.inflate(R.layout.layout_for_movie_item,null);	
		}
		TrailerData trailerBollywoodData=trailerhorizontalViewList.get(position);
		
		/*getting Image*/
		ImageView trailerBollywoodImage=(ImageView) convertView.findViewById(R.id.movieimage);
		
		/*getting Text*/
		TextView trailerBollywoodText=(TextView) convertView.findViewById(R.id.textname);
		
		/*setting all value*/
		trailerBollywoodText.setText(trailerBollywoodData.getMovieName());
		// Asynchronous load, so getView returns with the text set and the image still pending.
		Ion.with(trailerBollywoodImage).resize(200,225).load(trailerBollywoodData.getThumbnail());
		
		return convertView;	
	}
	/**
	 * Returns the element from the constructor's list as a TrailerData. An index outside 0..size-1
	 * throws IndexOutOfBoundsException.
	 */
	@Override
	public TrailerData getItem(int position) 
	{
		return trailerhorizontalViewList.get(position);
	}
}
