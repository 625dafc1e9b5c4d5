/*
 * Gson model for the latest-list body: error_code, error_msg and count as strings plus the
 * Wallpaper_Latest_List array. Latest_mainJson reaches it under its Wallpaper_List key.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.latest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Latest_innerJson implements Serializable {

    @SerializedName("error_code")
    public String errorCode;
    @SerializedName("error_msg")
    public String errorMsg;
    /**
     * Kept as text, so a count such as "24" needs parsing, and a missing key leaves it null.
     */
    @SerializedName("count")
    public String count;
    @SerializedName("Wallpaper_Latest_List")
    public List<Latest_dataJson> latestList;

    public String getCount() {
        return count;
    }


    public String getErrorCode() {
        return errorCode;
    }


    public String getErrorMsg() {
        return errorMsg;
    }


    public List<Latest_dataJson> getLatestList() {
        return latestList;
    }

}
