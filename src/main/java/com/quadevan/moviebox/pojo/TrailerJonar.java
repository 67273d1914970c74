/*
 * Same shape as TrailerHollywoodGenerData but holding TrailerData items: an int key, a name, and a
 * list set and read through accessors.
 */
package com.quadevan.moviebox.pojo;

import java.util.ArrayList;

public class TrailerJonar {

    int key;
    String jonerName;
    /**
     * Null until setTrailerData runs.
     */
    ArrayList<TrailerData> trailerData;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getJonerName() {
        return jonerName;
    }

    public void setJonerName(String jonerName) {
        this.jonerName = jonerName;
    }

    public ArrayList<TrailerData> getTrailerData() {
        return trailerData;
    }

    public void setTrailerData(ArrayList<TrailerData> trailerData) {
        this.trailerData = trailerData;
    }
}
