/*
 * Gson model for the categorized response. MoreApps is an array of groups, and each group holds
 * two named lists, New_App_for_you and Trading_Apps, whose entries share the same five string
 * fields. The whole list of groups goes to SectionAdapter together with the section descriptors.
 * Any key missing from the JSON leaves its field null.
 */
package com.albelio.hdwallpapers.hd.uhd.moreapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse {
    @SerializedName("MoreApps")
    List<CategoryGroup> categories;

    public List<CategoryGroup> getCategories() {
        return categories;
    }

    public class CategoryGroup{

        /**
         * The JSON key differs from the Java name, so renaming the field is harmless, but changing
         * the annotation value breaks parsing of this list.
         */
        @SerializedName("New_App_for_you")
        List<NewApp> newApps;

        public List<NewApp> getNewApps() {
            return newApps;
        }

        public List<TradingApp> getTradingApps() {
            return tradingApps;
        }

        @SerializedName("Trading_Apps")
        List<TradingApp> tradingApps;

        /**
         * Has no description field, unlike AppItem, so Gson drops any description that appears in
         * these JSON entries.
         */
        public class TradingApp{
            @SerializedName("app_name")
            public String name;

            @SerializedName("app_rating")
            public String rating;

            @SerializedName("app_download")
            public String download;

            @SerializedName("app_icon")
            public String icon;

            @SerializedName("app_url")
            public String url;

            public String getDownload() {
                return download;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getRating() {
                return rating;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Matches TradingApp field for field, using the same JSON key names.
         */
        public class NewApp{
            @SerializedName("app_name")
            public String name;

            @SerializedName("app_rating")
            public String rating;

            @SerializedName("app_download")
            public String download;

            @SerializedName("app_icon")
            public String icon;

            @SerializedName("app_url")
            public String url;

            public String getDownload() {
                return download;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getRating() {
                return rating;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
