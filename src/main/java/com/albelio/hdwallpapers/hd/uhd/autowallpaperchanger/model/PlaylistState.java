/*
 * Read-only holder for a playlist's paths, thumbnails, total and current position. Nothing here
 * assigns the fields, so unfilled counts are zero and the lists are null.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.model;

import java.util.ArrayList;

public class PlaylistState {
    private int total;
    private int position;
    private ArrayList<String> paths ;
    private ArrayList<String> thumbnails ;

    public ArrayList<String> getPaths() {
        return paths;
    }

    public ArrayList<String> getThumbnails() {
        return thumbnails;
    }

    public int getTotal() {
        return total;
    }

    public int getPosition() {
        return position;
    }
}
