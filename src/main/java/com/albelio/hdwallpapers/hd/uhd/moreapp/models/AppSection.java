package com.albelio.hdwallpapers.hd.uhd.moreapp.models;

/**
 * One section row of the more-apps list: a header title and the type ("trading" or "newone")
 * that tells SectionAdapter which app list to show under it. The second text is not kept.
 */
public class AppSection {

    private String title;
    private String type;

    public AppSection(String title, String subtitle, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
