/*
 * Mutable movie record with the same field names and types as HollywoodFullMovie, read and written
 * only through plain getters and setters. The two classes share no supertype, so turning one into
 * the other means copying each field. Serializable holds because every field is a String, Integer
 * or Long.
 */
package com.quadevan.moviebox.pojo;

import java.io.Serializable;

public class MovieData implements Serializable {
    /**
     * Integer and Long fields start null, and unboxing an unset one, for example to compare
     * ratings or dates, throws NullPointerException.
     */
    Integer movieId,fullMovieRating;
    String fullMovieName,categeryname,moviecast,mainMovieUrl;
    String movieThumbnail,genrename;
    Long releaseDate ;

    public Long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Long releaseDate) {
        this.releaseDate = releaseDate;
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

    public Integer getMovieId() {
        return movieId;
    }

    public void setMovieId(Integer movieId) {
        this.movieId = movieId;
    }
    /**
     * setMoviecast sits after the id accessors but pairs with getMoviecast above.
     */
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
