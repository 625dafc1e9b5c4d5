package com.albelio.hdwallpapers.hd.uhd.app.model;

import java.io.Serializable;

/**
 * Plain bean whose fields are public and also behind accessors, so either way of setting gives the
 * same value. Only String fields keep it Java-serializable.
 */
public class BookmarkList implements Serializable {

    public String author;
    public String title;
    public String thumbnail;
    public String url;

    public BookmarkList() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSummary(String summary) {
    }

    public String getAuthor() {
        return author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }


}
