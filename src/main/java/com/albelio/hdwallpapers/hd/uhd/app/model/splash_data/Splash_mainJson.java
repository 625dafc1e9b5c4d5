package com.albelio.hdwallpapers.hd.uhd.app.model.splash_data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the splash response: an error code, an auth token, and two arrays, one of version
 * status entries and one of ads status entries. Every field is package-private and exposed only
 * through getters, so outside code reads the parsed response without changing it.
 */
public class Splash_mainJson {
    @SerializedName("error_code")
    String errorCode;

    @SerializedName("auth_token")
    String authToken;

    /**
     * Comes from a JSON array, so the list may be empty or null and callers must check its size
     * before indexing element zero.
     */
    @SerializedName("version_status")
    List<Splash_version_innerJson> versionStatus;

    @SerializedName("ads_status")
    List<Splash_ads_innerJson> adsStatus;

    public List<Splash_ads_innerJson> getAdsStatus() {
        return adsStatus;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<Splash_version_innerJson> getVersionStatus() {
        return versionStatus;
    }

}
