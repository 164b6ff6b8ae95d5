/*
 * Holds the five video lists that make up the home screen, one per section, and is the body type
 * ApiService.getHomeFragment returns for a user and offset. It is a plain holder: each field stays
 * null until its setter runs or the response fills it in. Setters keep the very list passed in, so
 * later edits to that list show through the getter.
 */
package com.mn.konkani.model;

import java.util.ArrayList;

public class HomeFragmentModel {

    private ArrayList<Video> recommendedVideos;

    private ArrayList<Video> continueWatchingVideos;

    private ArrayList<Video> newVideos;

    private ArrayList<Video> evergreensongs;

    private ArrayList<Video> oldsongs;

    public ArrayList<Video> getRecommendedVideos() {
        return recommendedVideos;
    }

    public void setRecommendedVideos(ArrayList<Video> recommendedVideos) {
        this.recommendedVideos = recommendedVideos;
    }

    public ArrayList<Video> getContinueWatchingVideos() {
        return continueWatchingVideos;
    }

    public void setContinueWatchingVideos(ArrayList<Video> continueWatchingVideos) {
        this.continueWatchingVideos = continueWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }

    public ArrayList<Video> getEvergreensongs() {
        return evergreensongs;
    }

    public void setEvergreensongs(ArrayList<Video> evergreensongs) {
        this.evergreensongs = evergreensongs;
    }

    public ArrayList<Video> getOldsongs() {
        return oldsongs;
    }

    public void setOldsongs(ArrayList<Video> oldsongs) {
        this.oldsongs = oldsongs;
    }
}
