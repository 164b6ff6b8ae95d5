/*
 * Video read by Gson from the server's JSON. The id is a String, while category_id is an int.
 */
package com.mn.konkani.model;

/**
 * One video song. Its id and category id are what the calls send back to the server.
 */
public class Video {

    private String id;

    private String title;

    private int category_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCategory_id() {
        return category_id;
    }
}
