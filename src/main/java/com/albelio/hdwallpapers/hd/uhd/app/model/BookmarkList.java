/*
 * Plain serializable record of one bookmarked wallpaper, holding image and category identifiers
 * and names as strings. The public fields and the getters and setters reach the same four values,
 * and the class implements Serializable so whole instances can be written with Java serialization.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model;

import java.io.Serializable;

public class BookmarkList implements Serializable {

    public String imageName;
    public String imageId;
    public String catName;
    public String catId;

    public BookmarkList() {
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    /**
     * Takes a summary but stores nothing, so any value passed here is lost.
     */
    public void setSummary(String summary) {
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageId() {
        return imageId;
    }


}
