/*
 * Supplies list rows for movie comments: each row is inflated from raw_comment_list, or reused
 * when the list hands back an old row, and shows the title and body of the comment at that
 * position. The list passed to the constructor is kept and read directly by getView.
 */
package com.quadevan.moviebox.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quadevan.moviebox.R;
import com.quadevan.moviebox.pojo.CommentFullMovieBollywoodPojo;

import java.util.ArrayList;

public class AdapterCommentFullMovieBollywood extends
		ArrayAdapter<CommentFullMovieBollywoodPojo> {
	Context context;
	ArrayList<CommentFullMovieBollywoodPojo> arrayComment = new ArrayList<CommentFullMovieBollywoodPojo>();
	TextView comentTitel, comment;
	/**
	 * Inflater fetched in the constructor; getView builds its own from context instead.
	 */
	final LayoutInflater li;

	public AdapterCommentFullMovieBollywood(Context context,
			int textViewResourceId,
			ArrayList<CommentFullMovieBollywoodPojo> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.arrayComment = objects;
		li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are only refilled, not inflated again.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.raw_comment_list, null);
		}
		CommentFullMovieBollywoodPojo commentFullMovieBollywoodPojo = arrayComment
				.get(position);
		// Views are looked up on every call and stored in fields, so those fields always point at
		// the last row bound.
		comentTitel = (TextView) convertView
				.findViewById(R.id.textViewCommentTitel);
		comment = (TextView) convertView.findViewById(R.id.textViewComment);
		comentTitel.setText(commentFullMovieBollywoodPojo.getCommentTitle());
		comment.setText(commentFullMovieBollywoodPojo.getComments());

		return convertView;
	}
}
