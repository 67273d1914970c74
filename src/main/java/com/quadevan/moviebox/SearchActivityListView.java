package com.quadevan.moviebox;

import com.quadevan.moviebox.pojo.SearchMovieData;

/**
 * The page of a movie opened from the search results.
 */
public class SearchActivityListView extends MoviePageActivity {

	@Override
	protected void showMovie() {
		SearchMovieData movie = (SearchMovieData) getIntent().getSerializableExtra("TrailerData");
		setMovie(movie.getMovieImageUrl(), movie.getMovieName(), movie.getMovieCast(), movie.getMovieRate(), movie.getFullMovieUrl(), movie.getMovieId());
	}
}
