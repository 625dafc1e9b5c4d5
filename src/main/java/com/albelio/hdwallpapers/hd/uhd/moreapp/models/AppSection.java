package com.albelio.hdwallpapers.hd.uhd.moreapp.models;

/**
 * One section row of the more-apps list: a header title, a second line of text and the type
 * ("trading" or "newone") that tells SectionAdapter which app list to show under it.
 */
public class AppSection {

    private String title;
    private String subtitle;
    private String type;

    public AppSection(String title, String subtitle, String type) {
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
