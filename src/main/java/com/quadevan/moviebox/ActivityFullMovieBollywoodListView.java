package com.quadevan.moviebox;

import com.quadevan.moviebox.pojo.MovieData;

/**
 * The page of a movie opened from a Bollywood full-movie strip.
 */
public class ActivityFullMovieBollywoodListView extends MoviePageActivity {

	@Override
	protected void showMovie() {
		MovieData movie = (MovieData) getIntent().getSerializableExtra("MovieDataBollywood");
		setMovie(movie.getMovieThumbnail(), movie.getFullMovieName(), movie.getMoviecast(), movie.getFullMovieRating(), movie.getMainMovieUrl(), movie.getMovieId());
	}
}
