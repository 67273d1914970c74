/*
 * Mutable holder for one movie record: id, rating, name, category, cast, main URL, thumbnail,
 * genre and release date, each read and written only through a matching getter and setter with no
 * checks or conversion. Serializable lets whole instances pass through Java serialization, which
 * works because every field is a String, Integer or Long.
 */
package com.quadevan.moviebox.pojo;

import java.io.Serializable;

public class HollywoodFullMovie implements Serializable {
    /**
     * Boxed types, so each field stays null until its setter runs, and unboxing an unset value
     * throws NullPointerException.
     */
    Integer movieId,fullMovieRating;
    String fullMovieName,categeryname,moviecast,mainMovieUrl;
    String movieThumbnail,genrename;
    /**
     * Package-private like the other fields, so classes in this package can read or write them
     * without the accessors.
     */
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

    public String getFullMovieName() {
        return fullMovieName;
    }

    public void setFullMovieName(String fullMovieName) {
        this.fullMovieName = fullMovieName;
    }

    public String getCategeryname() {
        return categeryname;
    }

    public void setCategeryname(String categeryname) {
        this.categeryname = categeryname;
    }

    public String getMoviecast() {
        return moviecast;
    }

    public void setMoviecast(String moviecast) {
        this.moviecast = moviecast;
    }

    public String getMainMovieUrl() {
        return mainMovieUrl;
    }

    public void setMainMovieUrl(String mainMovieUrl) {
        this.mainMovieUrl = mainMovieUrl;
    }

    public String getMovieThumbnail() {
        return movieThumbnail;
    }

    public void setMovieThumbnail(String movieThumbnail) {
        this.movieThumbnail = movieThumbnail;
    }

    public String getGenrename() {
        return genrename;
    }

    public void setGenrename(String genrename) {
        this.genrename = genrename;
    }


    public Integer getFullMovieRating() {
        return fullMovieRating;
    }

    public void setFullMovieRating(Integer fullMovieRating) {
        this.fullMovieRating = fullMovieRating;
    }


}
