package com.quadevan.moviebox.pojo;

import java.io.Serializable;

/**
 * One search result. Boxed fields stay null until set.
 */
public class SearchMovieData implements Serializable {
    Integer movieId,movieRate,status;
    String movieName,movieCast,fullMovieUrl,movieImageUrl;
    Long releaseDate;

    public Long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Integer getMovieId() {
        return movieId;
    }

    public void setMovieId(Integer movieId) {
        this.movieId = movieId;
    }

    public Integer getMovieRate() {
        return movieRate;
    }

    public void setMovieRate(Integer movieRate) {
        this.movieRate = movieRate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieCast() {
        return movieCast;
    }

    public void setMovieCast(String movieCast) {
        this.movieCast = movieCast;
    }

    public String getFullMovieUrl() {
        return fullMovieUrl;
    }

    public void setFullMovieUrl(String fullMovieUrl) {
        this.fullMovieUrl = fullMovieUrl;
    }

    public String getMovieImageUrl() {
        return movieImageUrl;
    }

    public void setMovieImageUrl(String movieImageUrl) {
        this.movieImageUrl = movieImageUrl;
    }
}
