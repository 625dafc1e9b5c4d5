package com.albelio.hdwallpapers.hd.uhd.app.model.img_category;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the category list. type is "wallCategory" for a category from the server and "load"
 * for the list's loading row.
 */
public class ImgCategory_innerJson {
    @SerializedName("cat_id")
    public String id;
    @SerializedName("cat_name")
    public String name;
    @SerializedName("cat_count")
    public String count;
    @SerializedName("cat_image")
    public String image;
    @SerializedName("type")
    public String type;

    public ImgCategory_innerJson(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }
}
