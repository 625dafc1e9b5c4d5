/*
 * Gson model for the app-list response. The top-level MoreApps array maps to a list of AppItem
 * objects, each holding the string fields that one list row displays. Any field missing from the
 * JSON stays null.
 */
package com.albelio.hdwallpapers.hd.uhd.moreapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListResponse {

    @SerializedName("MoreApps")
    public List<AppItem> apps;

    public List<AppItem> getApps() {
        return apps;
    }

    /**
     * Every field is a string, so rating and download are display text rather than numbers, and
     * the adapter shows them unchanged.
     */
    public class AppItem{
        @SerializedName("app_name")
        public String name;

        @SerializedName("app_description")
        public String description;

        @SerializedName("app_rating")
        public String rating;

        @SerializedName("app_download")
        public String download;

        @SerializedName("app_icon")
        public String icon;

        @SerializedName("app_url")
        public String url;

        public String getDescription() {
            return description;
        }

        public String getDownload() {
            return download;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getRating() {
            return rating;
        }

        public String getUrl() {
            return url;
        }
    }


}
