package com.albelio.hdwallpapers.hd.uhd.network;

import com.albelio.hdwallpapers.hd.uhd.app.model.ImageReport;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_category.ImgCategory_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.model.splash_data.Splash_mainJson;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.AppListResponse;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.CategoryListResponse;

import g.q.b_2;
import g.q.d_2;
import g.q.e_2;
import g.q.l;

/**
 * Every parameter is sent as a String, so numeric offsets and ids must be converted by the caller.
 */
public interface ApiService {

    @d_2
    @l("wallpaper_more_option.php")
    g.b_2<Latest_mainJson> fetchLatestWallpapers(@b_2("my_id") String packageName,
                                                 @b_2("user_auth_token") String authToken,
                                                 @b_2("data_offset") String offset,
                                                 @b_2("tag") String tag);

    /**
     * The only call that sends no auth token; it identifies the install by device id, package name
     * and version code.
     */
    @d_2
    @l("wallpaper_splash.php")
    g.b_2<Splash_mainJson> fetchSplashData(@b_2("my_id") String packageName,
                                             @b_2("mac_id") String deviceId,
                                             @b_2("app_package_name") String appPackage,
                                             @b_2("app_version_code") String versionCode);

    @d_2
    @l("wallpaper_category.php")
    g.b_2<ImgCategory_mainJson> fetchCategories(@b_2("my_id") String packageName,
                                                @b_2("user_auth_token") String authToken,
                                                @b_2("data_offset") String offset);

    @d_2
    @l("wallpaper_list.php")
    g.b_2<ImgList_mainJson> fetchWallpaperList(@b_2("my_id") String packageName,
                                               @b_2("user_auth_token") String authToken,
                                               @b_2("cat_id") String categoryId,
                                               @b_2("data_offset") String offsetCount,
                                               @b_2("tag") String tag);

    /**
     * Takes no parameters, unlike the wallpaper calls, which all send my_id.
     */
    @e_2("moreapp_trading.php")
    g.b_2<CategoryListResponse> fetchTradingApps();

    /**
     * Path spelling is used exactly as written.
     */
    @d_2
    @l("wallpaper_couner.php")
    g.b_2<PopularCounter> sendViewCount(@b_2("my_id") String packageName,
                                        @b_2("user_auth_token") String authToken,
                                        @b_2("image_id") String imageId,
                                        @b_2("img_type") String imageType);
    @e_2("moreapps.php")
    g.b_2<AppListResponse> fetchMoreApps();

    /**
     * Email and description are passed through as given; nothing here checks them.
     */
    @d_2
    @l("wallpaper_report.php")
    g.b_2<ImageReport> submitReport(@b_2("my_id") String packageName,
                                    @b_2("user_auth_token") String authToken,
                                    @b_2("img_id") String imageId,
                                    @b_2("img_name") String imageName,
                                    @b_2("report_email") String email,
                                    @b_2("report_type") String reportType,
                                    @b_2("report_desc") String reportDescription);
}
