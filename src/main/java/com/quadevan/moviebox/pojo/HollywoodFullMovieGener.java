package com.quadevan.moviebox.pojo;

import java.util.ArrayList;

/**
 * One genre of Hollywood full movies, in JonarData's shape.
 */
public class HollywoodFullMovieGener {
    int key;
    String name;
    ArrayList<HollywoodFullMovie> hollywooyFullMovieData;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<HollywoodFullMovie> getHollywooyFullMovieData() {
        return hollywooyFullMovieData;
    }

    public void setHollywooyFullMovieData(ArrayList<HollywoodFullMovie> hollywooyFullMovieData) {
        this.hollywooyFullMovieData = hollywooyFullMovieData;
    }
}
