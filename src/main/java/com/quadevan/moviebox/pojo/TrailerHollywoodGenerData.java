/*
 * Groups a list of TrailerHollywoodData under an int key and a name with plain accessors; unlike
 * the movie records it is not Serializable.
 */
package com.quadevan.moviebox.pojo;

import java.util.ArrayList;

public class TrailerHollywoodGenerData {
    int key;
    String jonerName;
    ArrayList<TrailerHollywoodData> trailerData;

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

    /**
     * Returns the stored list itself, so callers' changes show here.
     */
    public ArrayList<TrailerHollywoodData> getTrailerData() {
        return trailerData;
    }

    public void setTrailerData(ArrayList<TrailerHollywoodData> trailerData) {
        this.trailerData = trailerData;
    }
}
