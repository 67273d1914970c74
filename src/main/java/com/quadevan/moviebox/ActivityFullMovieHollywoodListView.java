package com.quadevan.moviebox;

import com.quadevan.moviebox.pojo.HollywoodFullMovie;

/**
 * The page of a movie opened from a Hollywood full-movie strip.
 */
public class ActivityFullMovieHollywoodListView extends MoviePageActivity {

	@Override
	protected void showMovie() {
		HollywoodFullMovie movie = (HollywoodFullMovie) getIntent().getSerializableExtra("HollywoodFullMovie");
		setMovie(movie.getMovieThumbnail(), movie.getFullMovieName(), movie.getMoviecast(), movie.getFullMovieRating(), movie.getMainMovieUrl(), movie.getMovieId());
	}
}
