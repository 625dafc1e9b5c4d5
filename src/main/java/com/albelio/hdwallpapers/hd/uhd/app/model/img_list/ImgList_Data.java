/*
 * Gson model for one wallpaper entry in a list response, with category and image identifiers,
 * names, counters, dimensions, size and a type tag. Every value, numeric ones included, stays a
 * String, so callers parse width, height, likes or views themselves and must allow for null or
 * non-numeric text. The class is Serializable so entries can be passed along with Java
 * serialization.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.img_list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImgList_Data implements Serializable {

    @SerializedName("cat_id")
    public String catId;
    @SerializedName("cat_name")
    public String catName;
    @SerializedName("image_id")
    public String imageId;
    @SerializedName("image_name")
    public String imageName;
    @SerializedName("image_download")
    public String imageDownload;
    @SerializedName("image_viewer")
    public String imageViewer;
    @SerializedName("image_like")
    public String imageLike;
    @SerializedName("image_width")
    public String imageWidth;
    @SerializedName("image_height")
    public String imageHeight;
    @SerializedName("image_size")
    public String imageSize;
    @SerializedName("type")
    public String type;

    /**
     * Gson finds no no-argument constructor and builds instances without running this one, so type
     * is set from the constructor only for objects made in code. In parsed objects it comes from
     * the JSON type key. All other fields start null here.
     */
    public ImgList_Data(String type) {
        this.type = type;
    }

    public String getCatId() {
        return catId;
    }


    public String getCatName() {
        return catName;
    }


    public String getImageDownload() {
        return imageDownload;
    }


    public String getImageHeight() {
        return imageHeight;
    }


    public String getImageId() {
        return imageId;
    }


    public String getImageLike() {
        return imageLike;
    }


    public String getImageName() {
        return imageName;
    }


    public String getImageSize() {
        return imageSize;
    }


    public String getImageViewer() {
        return imageViewer;
    }


    public String getImageWidth() {
        return imageWidth;
    }

}
