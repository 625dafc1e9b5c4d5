/*
 * Declares the Retrofit endpoints of the wallpaper backend, each path resolved against the base
 * URL of whichever Retrofit instance creates the service. Most calls are form-encoded POSTs whose
 * @Field names become the body keys, and every parameter, including offsets and ids, is passed as
 * a string; the two GET endpoints take no arguments. Each method returns a Call that sends nothing
 * until executed or enqueued, and the response body is parsed into the named model type by the
 * instance's converter, which is Gson for the clients built in ApiClient.
 */
package com.albelio.hdwallpapers.hd.uhd.network;

import com.albelio.hdwallpapers.hd.uhd.app.model.ImageReport;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_category.ImgCategory_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.model.splash_data.Splash_mainJson;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.AppListResponse;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.CategoryListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("wallpaper_more_option.php")
    Call<Latest_mainJson> fetchLatestWallpapers(@Field("my_id") String idKey,
                                                 @Field("user_auth_token") String authToken,
                                                 @Field("data_offset") String offset,
                                                 @Field("tag") String tag);

    @FormUrlEncoded
    @POST("wallpaper_splash.php")
    Call<Splash_mainJson> fetchSplashData(@Field("my_id") String idKey,
                                             @Field("mac_id") String deviceId,
                                             @Field("app_package_name") String appPackage,
                                             @Field("app_version_code") String versionCode);

    @FormUrlEncoded
    @POST("wallpaper_category.php")
    Call<ImgCategory_mainJson> fetchCategories(@Field("my_id") String idKey,
                                                @Field("user_auth_token") String authToken,
                                                @Field("data_offset") String offset);

    @FormUrlEncoded
    @POST("wallpaper_list.php")
    Call<ImgList_mainJson> fetchWallpaperList(@Field("my_id") String idKey,
                                               @Field("user_auth_token") String authToken,
                                               @Field("cat_id") String categoryId,
                                               @Field("data_offset") String offsetCount,
                                               @Field("tag") String tag);

    /**
     * Plain GET with no parameters; the reply is parsed into CategoryListResponse.
     */
    @GET("moreapp_trading.php")
    Call<CategoryListResponse> fetchTradingApps();

    @FormUrlEncoded
    @POST("wallpaper_couner.php")
    Call<PopularCounter> sendViewCount(@Field("my_id") String idKey,
                                        @Field("user_auth_token") String authToken,
                                        @Field("image_id") String imageId,
                                        @Field("img_type") String imageType);
    @GET("moreapps.php")
    Call<AppListResponse> fetchMoreApps();

    @FormUrlEncoded
    @POST("wallpaper_report.php")
    Call<ImageReport> submitReport(@Field("my_id") String idKey,
                                    @Field("user_auth_token") String authToken,
                                    @Field("img_id") String imageId,
                                    @Field("img_name") String imageName,
                                    @Field("report_email") String email,
                                    @Field("report_type") String reportType,
                                    @Field("report_desc") String reportDescription);
}
