package com.quadevan.moviebox;

import com.quadevan.moviebox.pojo.TrailerHollywoodData;

/**
 * The page of a movie opened from a Hollywood trailer strip.
 */
public class ActivityTrailerHollywoodListView extends MoviePageActivity {

	@Override
	protected void showMovie() {
		TrailerHollywoodData movie = (TrailerHollywoodData) getIntent().getSerializableExtra("TrailerHollywoodList");
		setMovie(movie.getThumbnail(), movie.getMovieName(), movie.getMovieCast(), movie.getTrailerRating(), movie.getTrailerUrl(), movie.getMovieId());
	}
}
