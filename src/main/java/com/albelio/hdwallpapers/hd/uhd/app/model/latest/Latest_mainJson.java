/*
 * Gson root wrapper that maps Wallpaper_List to a Latest_innerJson, Serializable so the whole
 * parsed response can be serialized.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.latest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Latest_mainJson implements Serializable {
    @SerializedName("Wallpaper_List")
    public Latest_innerJson wallpaperList;

    public Latest_innerJson getWallpaperList() {
        return wallpaperList;
    }

}
