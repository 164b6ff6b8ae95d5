/*
 * Holds one category that Gson fills from the category calls. Callers must check videos for null
 * before iterating it.
 */
package com.mn.konkani.model;

import java.util.ArrayList;

/**
 * A video category. Its videos are null except in getCategoryVideos' answer.
 */
public class Category {

    private int id;

    private String name;

    private ArrayList<Video> videos;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
