/*
 * Stand-in for MeetMe's HorizontalListView, which no registry serves: the framework's Gallery,
 * a working horizontal list of an adapter's views with item clicks.
 */
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
