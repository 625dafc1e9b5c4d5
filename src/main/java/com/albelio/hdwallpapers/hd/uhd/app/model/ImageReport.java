/*
 * Gson model for a response whose Wallpaper_report array becomes a list of nested entries, each
 * carrying only an error_msg string; the list stays null when the key is missing.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageReport {
    @SerializedName("Wallpaper_report")
    List<ImageReport_Data> reports;

    public List<ImageReport_Data> getReports() {
        return reports;
    }

    public class ImageReport_Data {
        @SerializedName("error_msg")
        public String errorMsg;

        public String getErrorMsg() {
            return errorMsg;
        }


    }

}
