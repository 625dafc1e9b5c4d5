/*
 * Gson model for the category-list payload, holding error_code and error_msg as strings beside the
 * Category_List array. Gson fills the fields by their serialized names, and the getters return
 * them unchanged.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.img_category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImgCategory_List {
    @SerializedName("error_code")
    public String errorCode;
    @SerializedName("error_msg")
    public String errorMsg;
    /**
     * Null when the response has no Category_List key, so callers should check before iterating.
     */
    @SerializedName("Category_List")
    public List<ImgCategory_innerJson> categories;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<ImgCategory_innerJson> getCategories() {
        return categories;
    }
}
