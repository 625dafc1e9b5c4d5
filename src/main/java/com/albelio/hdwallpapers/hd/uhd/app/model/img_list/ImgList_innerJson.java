/*
 * Gson model for the inner list object, with error_code and error_msg strings beside the wallpaper
 * array. ImgList_mainJson reaches it through its Wallpaper_List key.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.img_list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImgList_innerJson implements Serializable {

    @SerializedName("error_code")
    public String errorCode;
    @SerializedName("error_msg")
    public String errorMsg;
    /**
     * The JSON key is Wallpaper_Latest_List, the same key that Latest_innerJson reads.
     */
    @SerializedName("Wallpaper_Latest_List")
    public List<ImgList_Data> latestList;

    public String getErrorCode() {
        return errorCode;
    }


    public String getErrorMsg() {
        return errorMsg;
    }


    public List<ImgList_Data> getLatestList() {
        return latestList;
    }

}
