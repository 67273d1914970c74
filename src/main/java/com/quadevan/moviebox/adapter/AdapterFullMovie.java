/*
 * Builds one row per genre for a vertical list. Each row shows the genre name from a JonarData
 * and, below it, a HorizontalListView of that genre's MovieData filled by a HorizontalAadapter.
 * Tapping a movie reads it back from that inner adapter and opens
 * ActivityFullMovieBollywoodListView with it under the extra key "MovieDataBollywood". Every
 * getView call resets the title, the click listener and the inner adapter, so a recycled row keeps
 * nothing from the genre it showed before.
 */
package com.quadevan.moviebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.quadevan.moviebox.ActivityFullMovieBollywoodListView;
import com.quadevan.moviebox.R;
import com.quadevan.moviebox.pojo.JonarData;
import com.quadevan.moviebox.pojo.MovieData;

import java.util.ArrayList;

public class AdapterFullMovie extends ArrayAdapter<JonarData>
{
	Context context;
	ArrayList<JonarData> arrayMovie;
	TextView generText;
	final LayoutInflater li;

	public AdapterFullMovie(Context context, int textViewResourceId,ArrayList<JonarData> arrayMovie)
	{
		super(context, textViewResourceId, arrayMovie);
		this.context = context;
		this.arrayMovie = arrayMovie;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflated with no parent, so the outer list's layout params are not applied. Later
			// calls reuse the returned view.
			convertView = LayoutInflater.from(context).inflate(R.layout.gener_layout, null);
		}
		// position must lie in 0..size-1 of the list passed to the constructor, or get throws
		// IndexOutOfBoundsException.
		JonarData data = arrayMovie.get(position);
		
		/*getting Text View*/
		generText=(TextView) convertView.findViewById(R.id.generView1);
		
		/*getting List View*/
		HorizontalListView movieScroller=(HorizontalListView) convertView.findViewById(R.id.horizontalScrollView_movie);
		
		/*getting Item Click*/
		movieScroller.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				// The cast holds only because setUpCustomList installs a HorizontalAadapter on
				// this scroller. Here position is the index inside the genre's movie list, and it
				// shadows the outer row position.
				MovieData moviedata=((HorizontalAadapter)parent.getAdapter()).getItem(position);
				if(moviedata!=null)
				{
					Intent intentbollywood=new Intent(context, ActivityFullMovieBollywoodListView.class);
					intentbollywood.putExtra("MovieDataBollywood", moviedata);
					context.startActivity(intentbollywood);
				}
			}
		});
		
		/*setting Text View*/
		generText.setText(data.getName());
		// A new inner adapter is built on every bind. Scrolling the outer list rebuilds each
		// horizontal strip from that genre's current getData() list.
		setUpCustomList(movieScroller,arrayMovie.get(position).getData());
		return convertView;
	}
	
	private void setUpCustomList(HorizontalListView horizontalList,ArrayList<MovieData> movieList)
	{
		HorizontalAadapter horizontaladapter=new HorizontalAadapter(context,R.layout.layout_for_movie_item,movieList);
		horizontalList.setAdapter(horizontaladapter);
		
	}
}
