/*
 * Gson model for one version_status entry: the newest version code and message, a force-download
 * flag with its message, and two store link strings. Every value is text, so comparing
 * latestVersionCode against the app's integer version code takes a parse, and a non-numeric or
 * missing value has to be handled by the caller.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.splash_data;

import com.google.gson.annotations.SerializedName;

public class Splash_version_innerJson {

    @SerializedName("latest_version_code")
    String latestVersionCode;
    @SerializedName("latest_version_msg")
    String latestVersionMsg;
    /**
     * A string rather than a boolean, so its meaning rests on how callers compare the text, and
     * null if absent.
     */
    @SerializedName("force_download")
    String forceDownload;
    @SerializedName("force_download_msg")
    String forceDownloadMsg;
    @SerializedName("android_store_url")
    String androidStoreUrl;
    @SerializedName("play_store_url")
    String playStoreUrl;

    public String getAndroidStoreUrl() {
        return androidStoreUrl;
    }


    public String getForceDownload() {
        return forceDownload;
    }


    public String getForceDownloadMsg() {
        return forceDownloadMsg;
    }


    public String getLatestVersionCode() {
        return latestVersionCode;
    }


    public String getLatestVersionMsg() {
        return latestVersionMsg;
    }


    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

}
