package com.quadevan.moviebox.pojo;

import java.util.ArrayList;

/**
 * One genre of Bollywood full movies: key reads 0 when unset, data stays null until set.
 */
public class JonarData {
    int key;
    String name;
    ArrayList<MovieData> data;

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

    public ArrayList<MovieData> getData() {
        return data;
    }

    public void setData(ArrayList<MovieData> data) {
        this.data = data;
    }
}
