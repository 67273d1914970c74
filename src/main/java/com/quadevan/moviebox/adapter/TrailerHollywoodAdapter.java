/*
 * Builds one row per Hollywood trailer genre. Each row shows the name from a
 * TrailerHollywoodGenerData and a HorizontalListView of its TrailerHollywoodData items, shown by
 * TrailerHollywoodHorizontalViewAdapter. A tap looks the trailer up in that inner adapter and
 * starts ActivityTrailerHollywoodListView with it under the extra key "TrailerHollywoodList". Each
 * getView call rebinds the title, listener and inner adapter, so a recycled row shows only the
 * genre at its new position.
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
import com.quadevan.moviebox.ActivityTrailerHollywoodListView;
import com.quadevan.moviebox.R;
import com.quadevan.moviebox.pojo.TrailerHollywoodData;
import com.quadevan.moviebox.pojo.TrailerHollywoodGenerData;

import java.util.ArrayList;

public class TrailerHollywoodAdapter extends ArrayAdapter<TrailerHollywoodGenerData>
{
	Context context;
	ArrayList<TrailerHollywoodGenerData> trailerhollywoodarraylist;
	/**
	 * Refers to the title view of the most recently bound row and is reassigned at the start of
	 * each getView.
	 */
	TextView trailetHollywoodJonerTextView;
	final LayoutInflater trailerHollywoodInflater;

	public TrailerHollywoodAdapter(Context context, int textViewResourceId,ArrayList<TrailerHollywoodGenerData> trailerhollywoodarraylist) 
	{
		super(context, textViewResourceId, trailerhollywoodarraylist);
		this.context = context;
		this.trailerhollywoodarraylist = trailerhollywoodarraylist;
		trailerHollywoodInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.gener_layout, null);
		}
		// position must be in 0..size-1 of the constructor's list, or get throws
		// IndexOutOfBoundsException.
		TrailerHollywoodGenerData trailerjonardata = trailerhollywoodarraylist.get(position);

		/*getting Text View*/
		trailetHollywoodJonerTextView = (TextView) convertView.findViewById(R.id.generView1);

		/*getting List View*/
		HorizontalListView hollwdoodjonerListView = (HorizontalListView) convertView.findViewById(R.id.horizontalScrollView_movie);
		// The title is set before the listener and inner adapter are installed. Nothing later
		// reads it, so this order carries no dependency.
		trailetHollywoodJonerTextView.setText(trailerjonardata.getJonerName());
		
		hollwdoodjonerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) 
			{
				// The cast relies on setUpCustomListtrailerHollywood always installing a
				// TrailerHollywoodHorizontalViewAdapter. Its getItem returns TrailerHollywoodData
				// directly, and position is the index within the strip.
				TrailerHollywoodData trailerhollywooddata=((TrailerHollywoodHorizontalViewAdapter)parent.getAdapter()).getItem(position);
				if(trailerhollywooddata!=null)
				{
					Intent intenttrailerhollywood = new Intent(context, ActivityTrailerHollywoodListView.class);
					// ActivityTrailerHollywoodListView receives the tapped trailer under this key,
					// so the key here and the key it reads must match.
					intenttrailerhollywood.putExtra("TrailerHollywoodList", trailerhollywooddata);
					context.startActivity(intenttrailerhollywood);
				}
			}
		});
		// A fresh inner adapter is created on every bind from this genre's getTrailerData() list.
		setUpCustomListtrailerHollywood(hollwdoodjonerListView, trailerhollywoodarraylist.get(position).getTrailerData());
		return convertView;
	}
	private void setUpCustomListtrailerHollywood(HorizontalListView horizontallist,ArrayList<TrailerHollywoodData> horizontallist2) 
	{
		TrailerHollywoodHorizontalViewAdapter trailerHollywoodAdapter = new TrailerHollywoodHorizontalViewAdapter(context, R.layout.layout_for_movie_item, horizontallist2);
		horizontallist.setAdapter(trailerHollywoodAdapter);
	}
}
