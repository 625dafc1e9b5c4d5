/*
 * Gson model for one ads_status entry of the splash response, holding the ad unit identifiers for
 * the admob and fb keys plus an availability flag. The fields are package-private with no setters,
 * so outside this package the values are read-only through the getters. Gson fills them by
 * reflection whatever their access.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.splash_data;

import com.google.gson.annotations.SerializedName;

public class Splash_ads_innerJson {

    @SerializedName("app_admob_app_id")
    String admobAppId;
    @SerializedName("app_admob_banner_id")
    String admobBannerId;
    @SerializedName("app_admob_interstitial_id")
    String admobInterstitialId;
    @SerializedName("app_admob_native_id")
    String admobNativeId;
    @SerializedName("app_admob_video_id")
    String admobVideoId;
    @SerializedName("app_fb_app_id")
    String fbAppId;
    @SerializedName("app_fb_banner_id")
    String fbBannerId;
    @SerializedName("app_fb_full_screen_id")
    String fbFullScreenId;
    @SerializedName("app_fb_native_medium_id")
    String fbNativeMediumId;
    @SerializedName("app_fb_native_small_id")
    String fbNativeSmallId;
    @SerializedName("app_fb_video_id")
    String fbVideoId;
    /**
     * Kept as a string, not a boolean, so callers compare its text, and a missing key gives null.
     */
    @SerializedName("is_fb_ads_available")
    String fbAdsAvailable;

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public String getAdmobNativeId() {
        return admobNativeId;
    }

    public String getAdmobVideoId() {
        return admobVideoId;
    }

    public String getFbAppId() {
        return fbAppId;
    }

    public String getFbBannerId() {
        return fbBannerId;
    }

    public String getFbFullScreenId() {
        return fbFullScreenId;
    }

    public String getFbNativeMediumId() {
        return fbNativeMediumId;
    }

    public String getFbNativeSmallId() {
        return fbNativeSmallId;
    }

    public String getFbVideoId() {
        return fbVideoId;
    }

    public String getFbAdsAvailable() {
        return fbAdsAvailable;
    }

}
