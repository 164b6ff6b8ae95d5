/*
 * Holds a server ad reduced to its id, as Gson reads it from a getAds answer.
 */
package com.mn.konkani.model;

/**
 * A server ad. Its id goes back in updateAdsSeen and updateBackAdsSeen.
 */
public class Ad {

    private String id;

    public String getId() {
        return id;
    }
}
