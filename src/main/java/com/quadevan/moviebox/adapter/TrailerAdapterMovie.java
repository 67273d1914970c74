/*
 * Builds one row per trailer genre. Each row shows the genre name from a TrailerJonar and a
 * HorizontalListView of its TrailerData items, shown by TrailerBollywoodHorizontalAdapter. Tapping
 * a trailer gets it through that adapter's getItem and starts ViewMovieOrTrailerList with it under
 * the extra key "TrailerData". Every bind sets the title, listener and inner adapter again, so
 * recycled rows show only the current genre.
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
import com.quadevan.moviebox.R;
import com.quadevan.moviebox.ViewMovieOrTrailerList;
import com.quadevan.moviebox.pojo.TrailerData;
import com.quadevan.moviebox.pojo.TrailerJonar;

import java.util.ArrayList;

public class TrailerAdapterMovie extends ArrayAdapter<TrailerJonar>
{
	Context context;
	ArrayList<TrailerJonar> trailerbollywoodarraylist;
	TextView trailetBollywoodJonerTextView;
	final LayoutInflater trailerBollywoodInflater;

	public TrailerAdapterMovie(Context context,int textViewResourceId,ArrayList<TrailerJonar> trailerbollywoodarraylist)
	{
		super(context, textViewResourceId, trailerbollywoodarraylist);
		this.context = context;
		this.trailerbollywoodarraylist = trailerbollywoodarraylist;
		trailerBollywoodInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflated with no parent. A recycled view skips this step and keeps the child views
			// looked up below.
			convertView = LayoutInflater.from(context).inflate(R.layout.gener_layout, null);
		}
		// An index outside 0..size-1 of the constructor's list throws IndexOutOfBoundsException
		// here.
		TrailerJonar trailerjonardata = trailerbollywoodarraylist.get(position);
		
		/*getting Text View*/
		trailetBollywoodJonerTextView=(TextView) convertView.findViewById(R.id.generView1);
		
		/*getting List View*/
		HorizontalListView bollwdoodjonerListView=(HorizontalListView) convertView.findViewById(R.id.horizontalScrollView_movie);
		
		// The listener is attached again on each bind. It finds the tapped trailer through the
		// strip's own adapter, so it does not depend on the outer position this view was bound to.
		bollwdoodjonerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				// The cast holds because setUpCustomListtrailerBollywood always installs a
				// TrailerBollywoodHorizontalAdapter. position here indexes the trailer inside the
				// strip.
				TrailerData trailerdata=((TrailerBollywoodHorizontalAdapter)parent.getAdapter()).getItem(position);
				if(trailerdata!=null)
				{
					Intent intent=new Intent(context, ViewMovieOrTrailerList.class);
					intent.putExtra("TrailerData", trailerdata);
					context.startActivity(intent);
				}
			}
		});

		trailetBollywoodJonerTextView.setText(trailerjonardata.getJonerName());
		// A new inner adapter is made per bind from this genre's getTrailerData() list, which
		// replaces whatever the recycled strip showed.
		setUpCustomListtrailerBollywood(bollwdoodjonerListView,trailerbollywoodarraylist.get(position).getTrailerData());
		return convertView;
	}
	private void setUpCustomListtrailerBollywood(HorizontalListView horizontallist,ArrayList<TrailerData> horizontallist2)
	{
		TrailerBollywoodHorizontalAdapter trailerBollywoodAdapter=new TrailerBollywoodHorizontalAdapter(context, R.layout.layout_for_movie_item, horizontallist2);
		horizontallist.setAdapter(trailerBollywoodAdapter);
	}

}
