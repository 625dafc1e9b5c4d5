/*
 * Gson root wrapper that maps the Wallpaper_List key to an ImgList_innerJson; the field stays null
 * if the key is missing.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.img_list;

import com.google.gson.annotations.SerializedName;

public class ImgList_mainJson {
    @SerializedName("Wallpaper_List")
    public ImgList_innerJson wallpaperList;

    public ImgList_innerJson getWallpaperList() {
        return wallpaperList;
    }

}
