/*
 * Builds one row per Hollywood genre. Each row shows the name from a HollywoodFullMovieGener and a
 * HorizontalListView of its HollywoodFullMovie items, shown through
 * HollywoodFullMovieHorizontalViewAdapter. A tap on a movie fetches that item from the strip's
 * adapter and starts ActivityFullMovieHollywoodListView with it under the extra key
 * "HollywoodFullMovie". Each bind replaces the title, listener and inner adapter, so recycled rows
 * carry over no state.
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
import com.quadevan.moviebox.ActivityFullMovieHollywoodListView;
import com.quadevan.moviebox.R;
import com.quadevan.moviebox.pojo.HollywoodFullMovie;
import com.quadevan.moviebox.pojo.HollywoodFullMovieGener;

import java.util.ArrayList;

public class HollywoodFullMovieAdapter extends ArrayAdapter<HollywoodFullMovieGener>
{
	Context context;
	ArrayList<HollywoodFullMovieGener> hollywoodFullMovieObjects;
	/**
	 * Points at the title view of the row bound most recently. It is reassigned at the start of
	 * every getView before it is used.
	 */
	TextView generFullMovieText;
	final LayoutInflater li;

	public HollywoodFullMovieAdapter(Context context,int textViewResourceId,ArrayList<HollywoodFullMovieGener> hollywoodFullMovieObjects) 
	{
		super(context, textViewResourceId, hollywoodFullMovieObjects);
		this.context = context;
		this.hollywoodFullMovieObjects = hollywoodFullMovieObjects;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Rows share gener_layout, which must contain generView1 and
			// horizontalScrollView_movie, or the lookups below return null.
			convertView = LayoutInflater.from(context).inflate(R.layout.gener_layout, null);
		}

		HollywoodFullMovieGener data = hollywoodFullMovieObjects.get(position);

		/*getting Text View*/
		generFullMovieText = (TextView) convertView.findViewById(R.id.generView1);

		/*getting List View*/
		HorizontalListView fullMovieScroller = (HorizontalListView) convertView.findViewById(R.id.horizontalScrollView_movie);

		/*getting Item Click*/
		fullMovieScroller.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				// The cast depends on setHollywoodFullMovieUpCustomList always installing a
				// HollywoodFullMovieHorizontalViewAdapter. position here is the index within the
				// strip, not the outer row.
				HollywoodFullMovie hollywoodfullmovie=((HollywoodFullMovieHorizontalViewAdapter)parent.getAdapter()).getItem(position);
				if(hollywoodfullmovie!=null)
				{
					Intent intenthollywoodFullMovie=new Intent(context,ActivityFullMovieHollywoodListView.class);
					intenthollywoodFullMovie.putExtra("HollywoodFullMovie", hollywoodfullmovie);
					context.startActivity(intenthollywoodFullMovie);
				}
			}
		});

		/*setting Text View*/
		generFullMovieText.setText(data.getName());

		// A fresh inner adapter is created on every bind, so the strip always reflects
		// getHollywooyFullMovieData() for the row at this position.
		setHollywoodFullMovieUpCustomList(fullMovieScroller,hollywoodFullMovieObjects.get(position).getHollywooyFullMovieData());
		return convertView;
	}

	private void setHollywoodFullMovieUpCustomList(HorizontalListView horizontalList,ArrayList<HollywoodFullMovie> movieList)
	{
		HollywoodFullMovieHorizontalViewAdapter horizontaladapter=new HollywoodFullMovieHorizontalViewAdapter(context,R.layout.layout_for_movie_item,movieList);
		horizontalList.setAdapter(horizontaladapter);
	}
}
