/*
 * Gson root wrapper that unwraps the Wallpaper_Catgory key, spelled exactly as the JSON sends it,
 * into an ImgCategory_List.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.img_category;

import com.google.gson.annotations.SerializedName;

public class ImgCategory_mainJson {
    @SerializedName("Wallpaper_Catgory")
    public ImgCategory_List wallpaperCategory;

    public ImgCategory_List getWallpaperCategory() {
        return wallpaperCategory;
    }
}
