/*
 * Runs the startup splash screen and loads the remote settings the rest of the app reads from
 * static fields in WallpaperApplication. onCreate sets a full-screen layout and calls setupSplash,
 * which stores preferences and device identifiers, animates the icon, and then either starts a
 * request or shows a retry dialog when offline. The two request paths use the same handling:
 * fetchSplashData uses the primary client, and fetchSplashDataFallback uses the backup client from
 * the dialog's Yes button. Each copies the auth token, ad identifiers and version details into
 * WallpaperApplication, then opens F_MainActivity and finishes this screen. Both paths use the
 * context, prefsEditor and dotsBar fields, so setupSplash must run first.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.splash_data.Splash_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity
{
    /**
     * Wait in milliseconds between a successful response and opening the main screen; the
     * exception and transport-failure paths open it at once without this delay.
     */
    private static int splashDelay = 3000;
    /**
     * Holds only the latest connectivity result; each branch that decides anything checks again
     * and overwrites it rather than trusting an older value.
     */
    boolean isOnline;
    /**
     * Set to this activity in setupSplash; the network callbacks cast it back to Activity so they
     * can finish the splash screen.
     */
    Context context;
    SharedPreferences prefs;
    /**
     * One editor is kept in a field so the network callbacks can later add the auth token through
     * the same editor that setupSplash used.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Created only on the offline branch; its own button listeners dismiss it through this field.
     */
    Dialog noInternetDialog;
    ProgressBar progressBar;
    /**
     * Dots shown while a request is pending and hidden while the app waits for the user to retry.
     */
    RelativeLayout dotsBar;
    /**
     * Replaced on every fetch, by the primary client in fetchSplashData or the backup client in
     * fetchSplashDataFallback.
     */
    ApiService apiService;

    /****************************************************************************************/
    /************************************ SPLASH SETUP **************************************/
    /****************************************************************************************/
    private void setupSplash() {

        //Check the Internet Connection
        context = this;
        isOnline = WallpaperApplication.isNetworkConnected(context);

        //Initialize the Shared Preferences to Store Values for Future Use
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Both writes below use commit, which writes synchronously, so each value is on disk
        // before setup continues.
        prefsEditor = prefs.edit();

        //Update the Shared Preferences
        prefsEditor.putBoolean("dialogShow", true);
        // Set to true on every launch, whatever value an earlier run left.
        prefsEditor.commit();

        //Initialize the Progress Bar Dots
        progressBar = findViewById(R.id.ProgressBar01);
        // Both lookups need setContentView to have run first, which onCreate does before calling
        // this method.
        dotsBar = findViewById(R.id.lyDotsbar);
        // SRC_IN keeps the drawable's shape and replaces its colour, so the indeterminate spinner
        // draws in plain white.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white),
                PorterDuff.Mode.SRC_IN);

        //Initialize the Config
        WallpaperApplication.initConfig();
        // These fields must be set before fetchSplashData runs, because its request sends
        // appIdSuffix and androidId. That is why this setup comes before the connectivity
        // check.
        WallpaperApplication.appIdSuffix = WallpaperApplication.buildSecondaryKey();
        // The same identifier is saved under the key mac_id just below, so later reads of
        // preferences see what this launch sent to the server.
        WallpaperApplication.androidId = WallpaperApplication.getAndroidId(context);

        //Store the device identifier
        prefsEditor.putString("mac_id", WallpaperApplication.androidId);
        prefsEditor.commit();

        //Start the Splash Screen Animation
        findViewById(R.id.imgAppIcon).animate().scaleX(2).scaleY(2).setDuration(5000).start();

        //Check the Network Connection
        isOnline = WallpaperApplication.isNetworkConnected(context);
        // Online: start the request and show the dots. Offline: show the dialog and a toast and
        // hide the dots; nothing moves on until the user presses a dialog button.
        if (isOnline) {
            checkConnection();
            dotsBar.setVisibility(View.VISIBLE);
        } else {
            //if internet is not connected then show no internet dialog
            showNoInternetDialog();
            dotsBar.setVisibility(View.GONE);
            WallpaperApplication.showErrorToast(getApplicationContext(),
                    getResources().getString(R.string.check_internet));
        }
    }


    /****************************************************************************************/
    /******************************* SHOW NO INTERNET DIALOG ********************************/
    /****************************************************************************************/
    private void showNoInternetDialog() {
        // The Transparent style together with the transparent background drawable below leaves
        // only the layout's own views visible.
        noInternetDialog = new Dialog(context, R.style.Transparent);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_check_internet);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noInternetDialog.show();
        TextView yesButton = noInternetDialog.findViewById(R.id.txtYes);
        TextView noButton = noInternetDialog.findViewById(R.id.txtNo);

        //"Yes" Button Text Listener
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes checks the connection again. When it is back, the backup client is used and
                // the dialog closes. Otherwise the dialog stays open for another try, and the
                // toast repeats.
                isOnline = WallpaperApplication.isNetworkConnected(context);
                if (isOnline) {
                    // The request is asynchronous, so dismissing the dialog after starting it does
                    // not delay or block the request.
                    fetchSplashDataFallback();
                    noInternetDialog.dismiss();
                    dotsBar.setVisibility(View.VISIBLE);
                } else {
                    dotsBar.setVisibility(View.GONE);
                    WallpaperApplication.showErrorToast(context, getResources().getString(R.string.check_internet));
                }
            }
        });


        //"No" Button Text Listener
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No closes the dialog and ends the splash screen without ever opening the main
                // screen.
                noInternetDialog.dismiss();
                finish();
            }
        });
    }


    /****************************************************************************************/
    /***************************************** CHECK CONNECTION ****************************/
    /****************************************************************************************/
    public void checkConnection() {
        // Checks the connection again before requesting. When offline it shows only a toast, with
        // no dialog, so the user has no retry from this path.
        isOnline = WallpaperApplication.isNetworkConnected(context);
        if (isOnline) {
            fetchSplashData();
        } else {
            WallpaperApplication.showErrorToast(getApplicationContext(),
                    getResources().getString(R.string.check_internet));
        }
    }
    /****************************************************************************************/
    /***************************************** RETROFIT API CALLS******************************/
    /****************************************************************************************/

    // FETCH SPLASH DATA FROM THE SERVER
    void fetchSplashData() {
        //Initialize the Retrofit and API Call
        apiService = ApiClient.createClient().create(ApiService.class);
        // The request sends the app id suffix and android id set in setupSplash, the package name
        // and the fixed version string "1.0.1".
        Call<Splash_mainJson> call = apiService.fetchSplashData(WallpaperApplication.appIdSuffix,
                WallpaperApplication.androidId, context.getPackageName(), "1.0.1");
        if (!call.equals(null)) {
            // On Android, Retrofit delivers these callbacks on the main thread, so the toasts, the
            // Handler and starting activities below run on the UI thread.
            call.enqueue(new Callback<Splash_mainJson>() {
                @Override
                public void onResponse(Call<Splash_mainJson> call, Response<Splash_mainJson> response) {
                    // Any exception thrown outside the inner try below is caught at the end. That
                    // path opens the main screen at once and skips the splash delay.
                    try {
                        // A null response shows the slow-connection toast and returns without
                        // navigating, so the splash screen stays open.
                        if (response == null) {
                            WallpaperApplication.showErrorToast(context,
                                    context.getResources().getString(R.string.slow_internet));
                            return;
                        }

                        //Storing the Keys in Shared Preferences
                        try {
                            // The token is copied to WallpaperApplication.defaultAuthToken and
                            // saved under auth_token only when the error code string is "99". An
                            // exception here is logged and the ad and version steps still run.
                            if (response.body().getErrorCode().equalsIgnoreCase("99") ||
                                    response.body().getErrorCode().matches("99")) {
                                WallpaperApplication.defaultAuthToken = response.body().getAuthToken();
                                prefsEditor.putString("auth_token", response.body().getAuthToken());
                                prefsEditor.commit();
                            }
                        } catch (Exception en) {
                            en.printStackTrace();
                        }

                        // Fetching the Content Keys from the API response
                        if (response.body().getAdsStatus() != null) {
                            WallpaperApplication.admobAppId = response.body().getAdsStatus().get(0).getAdmobAppId();
                            WallpaperApplication.admobBannerId = response.body().getAdsStatus().get(0).getAdmobBannerId();
                            WallpaperApplication.admobInterstitialId = response.body().getAdsStatus().get(0).getAdmobInterstitialId();
                            WallpaperApplication.admobNativeId = response.body().getAdsStatus().get(0).getAdmobNativeId();
                            WallpaperApplication.admobVideoId = response.body().getAdsStatus().get(0).getAdmobVideoId();
                            WallpaperApplication.fbAppId = response.body().getAdsStatus().get(0).getFbAppId();
                            WallpaperApplication.fbBannerId = response.body().getAdsStatus().get(0).getFbBannerId();
                            WallpaperApplication.fbFullScreenId = response.body().getAdsStatus().get(0).getFbFullScreenId();
                            WallpaperApplication.fbNativeMediumId = response.body().getAdsStatus().get(0).getFbNativeMediumId();
                            WallpaperApplication.fbNativeSmallId = response.body().getAdsStatus().get(0).getFbNativeSmallId();
                            WallpaperApplication.fbVideoId = response.body().getAdsStatus().get(0).getFbVideoId();
                            WallpaperApplication.fbAdsAvailable = response.body().getAdsStatus().get(0).getFbAdsAvailable();
                        }

                        //Fetching the Version Keys from the API response
                        WallpaperApplication.latestVersionCode = response.body().getVersionStatus().get(0).getLatestVersionCode();
                        WallpaperApplication.updateMessage = response.body().getVersionStatus().get(0).getLatestVersionMsg();
                        WallpaperApplication.updateFlag = response.body().getVersionStatus().get(0).getForceDownload();
                        WallpaperApplication.forceUpdateMessage = response.body().getVersionStatus().get(0).getForceDownloadMsg();
                        WallpaperApplication.forceUpdateUrl = response.body().getVersionStatus().get(0).getAndroidStoreUrl();
                        WallpaperApplication.playStoreUrl = response.body().getVersionStatus().get(0).getPlayStoreUrl();

                        //Initialize the Handler to Change the Activity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i_main = new Intent(context, F_MainActivity.class);
                                // The activity is started through the Context field, and the
                                // intent carries FLAG_ACTIVITY_NEW_TASK.
                                i_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i_main);
                                ((Activity) context).finish();
                            }
                        }, splashDelay);

                    } catch (Exception ex) {
                        // The stack trace is only logged; the user is still taken to the main
                        // screen, with no delay.
                        ex.printStackTrace();
                        // Redirection to Main Activity
                        Intent i_main = new Intent(context, F_MainActivity.class);
                        i_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i_main);
                        ((Activity) context).finish();
                    }
                }

                // A transport failure opens the main screen at once, as fetchSplashDataFallback does.
                @Override
                public void onFailure(Call<Splash_mainJson> call, Throwable t) {
                    // No response fields are read here, so the WallpaperApplication values stay as
                    // they were before the request.
                    Intent i_main = new Intent(context, F_MainActivity.class);
                    i_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i_main);
                    ((Activity) context).finish();
                }
            });
        }
    }


    // FETCH SPLASH DATA AGAIN WHEN THE CONNECTION RETURNS
    void fetchSplashDataFallback() {
        //Initialize the Retrofit and API Call
        apiService = ApiClient.createBackupClient().create(ApiService.class);
        // Same request parameters as fetchSplashData, sent through the backup client.
        Call<Splash_mainJson> call = apiService.fetchSplashData(WallpaperApplication.appIdSuffix,
                WallpaperApplication.androidId, context.getPackageName(),
                "1.0.1");
        if (!call.equals(null)) {
            call.enqueue(new Callback<Splash_mainJson>() {
                @Override
                public void onResponse(Call<Splash_mainJson> call, Response<Splash_mainJson> response) {
                    try {
                        // As on the primary path, a null response only shows a toast and leaves
                        // the splash screen open.
                        if (response == null) {
                            WallpaperApplication.showErrorToast(context,
                                    context.getResources().getString(R.string.slow_internet));
                            return;
                        }

                        // Parsing failures are only logged; the main screen is opened anyway
                        try {
                            //Storing the Keys in Shared Preferences
                            if (response.body().getErrorCode().equalsIgnoreCase("99") ||
                                    response.body().getErrorCode().matches("99")) {
                                // Same rule as the primary path: the token is stored only when the
                                // error code string is "99".
                                WallpaperApplication.defaultAuthToken = response.body().getAuthToken();
                                prefsEditor.putString("auth_token", response.body().getAuthToken());
                                prefsEditor.commit();
                            }

                            // Fetching the Content Keys from the API response
                            if (response.body().getAdsStatus() != null) {
                                // Ad identifiers are read from the first element of the list
                                // whenever the list is non-null.
                                WallpaperApplication.admobAppId = response.body().getAdsStatus().get(0).getAdmobAppId();
                                WallpaperApplication.admobBannerId = response.body().getAdsStatus().get(0).getAdmobBannerId();
                                WallpaperApplication.admobInterstitialId = response.body().getAdsStatus().get(0).getAdmobInterstitialId();
                                WallpaperApplication.admobNativeId = response.body().getAdsStatus().get(0).getAdmobNativeId();
                                WallpaperApplication.admobVideoId = response.body().getAdsStatus().get(0).getAdmobVideoId();
                                WallpaperApplication.fbAppId = response.body().getAdsStatus().get(0).getFbAppId();
                                WallpaperApplication.fbBannerId = response.body().getAdsStatus().get(0).getFbBannerId();
                                WallpaperApplication.fbFullScreenId = response.body().getAdsStatus().get(0).getFbFullScreenId();
                                WallpaperApplication.fbNativeMediumId = response.body().getAdsStatus().get(0).getFbNativeMediumId();
                                WallpaperApplication.fbNativeSmallId = response.body().getAdsStatus().get(0).getFbNativeSmallId();
                                WallpaperApplication.fbVideoId = response.body().getAdsStatus().get(0).getFbVideoId();
                                WallpaperApplication.fbAdsAvailable = response.body().getAdsStatus().get(0).getFbAdsAvailable();
                            }

                            //Fetching the Version Keys from the API response
                            WallpaperApplication.latestVersionCode = response.body().getVersionStatus().get(0).getLatestVersionCode();
                            // Unlike the primary path, the version fields are inside the inner
                            // try. A failure here is only logged, and the delayed navigation below
                            // still happens.
                            WallpaperApplication.updateMessage = response.body().getVersionStatus().get(0).getLatestVersionMsg();
                            WallpaperApplication.updateFlag = response.body().getVersionStatus().get(0).getForceDownload();
                            WallpaperApplication.forceUpdateMessage = response.body().getVersionStatus().get(0).getForceDownloadMsg();
                            WallpaperApplication.forceUpdateUrl = response.body().getVersionStatus().get(0).getAndroidStoreUrl();
                            WallpaperApplication.playStoreUrl = response.body().getVersionStatus().get(0).getPlayStoreUrl();
                        } catch (Exception en) {
                            en.printStackTrace();
                        }

                        //Initialize the Handler to Change the Activity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i_main = new Intent(context, F_MainActivity.class);
                                i_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i_main);
                                ((Activity) context).finish();
                            }
                        }, splashDelay);

                    } catch (Exception ex) {
                        // Reached only by exceptions outside the inner try, such as from the
                        // Handler setup; the main screen then opens at once.
                        ex.printStackTrace();
                        // Redirection to Main Activity
                        Intent i_main = new Intent(context, F_MainActivity.class);
                        i_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i_main);
                        ((Activity) context).finish();
                    }
                }

                @Override
                public void onFailure(Call<Splash_mainJson> call, Throwable t) {
                    // A transport failure on the backup request also opens the main screen at
                    // once, with no retry and no toast.
                    Intent i_main = new Intent(context, F_MainActivity.class);
                    i_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i_main);
                    ((Activity) context).finish();
                }
            });
        }
    }

    /****************************************************************************************/
    /***************************************** ON CREATE ************************************/
    /****************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        // The fullscreen flags hide the status bar while the splash screen shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before setupSplash, because setupSplash looks up the progress
        // bar, dots bar and icon by id.
        setContentView(R.layout.activity_splash);

        //Initializing the Setup
        setupSplash();
    }
}
