/*
 * Wrapper that Gson fills from a JSON object whose categories array holds the home rows.
 */
package com.mn.konkani.model;

import java.util.ArrayList;

/**
 * The home rows by category as returned by getCategoryVideos: each category with its videos.
 */
public class CategoryVideo {

    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
