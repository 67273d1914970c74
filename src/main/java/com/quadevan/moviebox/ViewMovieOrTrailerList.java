package com.quadevan.moviebox;

import com.quadevan.moviebox.pojo.TrailerData;

/**
 * The page of a movie opened from a Bollywood trailer strip.
 */
public class ViewMovieOrTrailerList extends MoviePageActivity {

	@Override
	protected void showMovie() {
		TrailerData movie = (TrailerData) getIntent().getSerializableExtra("TrailerData");
		setMovie(movie.getThumbnail(), movie.getMovieName(), movie.getMovieCast(), movie.getTrailerRating(), movie.getTrailerUrl(), movie.getMovieId());
	}
}
