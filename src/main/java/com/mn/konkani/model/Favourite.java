/*
 * Answer object read by Gson. favourite stays false when the field is absent, and videos stays
 * null unless it is sent.
 */
package com.mn.konkani.model;

import java.util.ArrayList;

/**
 * Whether one video is the user's favourite, and, from getSuggestedVideos, the suggested videos.
 */
public class Favourite {

    private boolean favourite;

    private ArrayList<Video> videos;

    public boolean isFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
