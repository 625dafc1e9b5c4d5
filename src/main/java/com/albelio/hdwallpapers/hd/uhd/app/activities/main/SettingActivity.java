/*
 * Wires each row of the settings screen to an action through View.OnClickListener fields attached
 * in initViews. The policy, more-apps, rate, share and feedback actions first check for a network
 * through WallpaperApplication.isNetworkConnected and otherwise show the check-internet error
 * toast. The cache row and the cache-size label both open the same dialog. It deletes the app's
 * cache directory, measures what is left, rewrites the label and clears Fresco's image pipeline
 * caches. The static settingsContext, set at the start of initViews, is what the listeners and
 * helpers use, so they all depend on initViews having run in onCreate.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.PolicyActivity;
import com.albelio.hdwallpapers.hd.uhd.app.customview.dialogs.LanguagesDialogFragment;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;
import com.albelio.hdwallpapers.hd.uhd.moreapp.MoreActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Settings screen: cache size and clearing, policy, contact, rating, sharing, language and more apps.
 */
public class SettingActivity extends Activity  {

    RelativeLayout cacheLayout;
    TextView cacheSizeText;
    RelativeLayout policyLayout;
    RelativeLayout contactLayout;
    RelativeLayout shareLayout;
    Dialog cacheDialog;

    /**
     * Static and overwritten by each new instance in initViews; the helpers use it for resources
     * and for starting activities.
     */
    public static Context settingsContext;
    /**
     * Static, assigned in initViews from the application context under the name "MyPref".
     */
    public static SharedPreferences preferences;
    RelativeLayout  moreAppsLayout;
    RelativeLayout rateLayout;
    /**
     * Rewritten on every click that needs a network, so it only reflects the latest check.
     */
    Boolean isConnected;
    View.OnClickListener languageClickListener;

    /**
     * The policy page opens only when a network is available; otherwise an error toast appears.
     */
    View.OnClickListener policyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isConnected = WallpaperApplication.isNetworkConnected(settingsContext);
            if (isConnected) {
                Intent intent = new Intent(getApplicationContext(), PolicyActivity.class);
                startActivity(intent);
            } else {
                WallpaperApplication.showErrorToast(settingsContext,getResources().getString(R.string.check_internet));
            }
        }
    };

    View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendFeedbackEmail();
        }
    };

    View.OnClickListener rateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openPlayStore();
        }
    };

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareApp();
        }
    };

    View.OnClickListener moreAppsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isConnected = WallpaperApplication.isNetworkConnected(settingsContext);
            if (isConnected) {
                // Stores a marker in the shared WallpaperApplication field before MoreActivity
                // starts, so code outside this class can tell where the user came from.
                WallpaperApplication.mainBackKey = "settingBack";
                Intent intent = new Intent(getApplicationContext(), MoreActivity.class);
                startActivity(intent);
            } else {
                WallpaperApplication.showErrorToast(settingsContext,getResources().getString(R.string.check_internet));
            }
        }
    };

    View.OnClickListener cacheClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showClearCacheDialog();
        }
    };

    public SettingActivity() {
        // The language picker listener; initViews attaches it to the language row.
        languageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguagesDialogFragment fragment = new LanguagesDialogFragment();
                fragment.show(getFragmentManager(),"LanguagesDialogFragment");
            }
        };
    }

    /**
     * Builds a plain-text body from the app name resource, the package id and version constants,
     * and the device model and OS. It then offers it to email apps addressed to the
     * developer_email resource.
     */
    private void sendFeedbackEmail() {
        String appname = settingsContext.getResources().getString(R.string.app_name);
        String packageid = "com.albelio.hdwallpapers.hd.uhd";
        String version = "1.0.1";
        // Model and manufacturer joined by "-"; the OS line below is the SDK level followed by the
        // release name in parentheses.
        String phonemodel = Build.MODEL +"-" + Build.MANUFACTURER;
        String androidOS = Build.VERSION.SDK_INT + "(" + Build.VERSION.RELEASE  + ")";

        String body ="App Name : "+ appname + "\n" + "Package ID : "+ packageid +
                        "\n" + "App Version : " + version + "\n\n" +
                "Phone Model : " + phonemodel + "\n" + "Android OS : " + androidOS ;

        if (WallpaperApplication.isNetworkConnected(settingsContext)) {
            // ACTION_SENDTO with a mailto Uri matches only apps that handle mailto, and the
            // chooser lets the user pick one.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.fromParts("mailto",
                    settingsContext.getResources().getString(R.string.developer_email), null));
            // NEW_TASK is set because the start goes through a stored Context reference rather
            // than straight through the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback : " + settingsContext.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, body);
            settingsContext.startActivity(Intent.createChooser(intent, "Send email..."));
        } else {
            WallpaperApplication.showErrorToast(settingsContext,settingsContext.getResources().getString(R.string.check_internet));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
    }

    private void initViews() {
        // Must be assigned first, because every listener and helper reads this static field.
        settingsContext = this;
        cacheLayout = findViewById(R.id.lyCacheDesc);
        cacheSizeText = findViewById(R.id.lblCacheSize);
        policyLayout = findViewById(R.id.lyPolicy);
        contactLayout = findViewById(R.id.lymainContactus);
        moreAppsLayout = findViewById(R.id.lymoremoreapps);
        rateLayout = findViewById(R.id.lymoreRateus);
        shareLayout = findViewById(R.id.lymoreshareapps);

        BookmarkDatabase favouriteDatabase = new BookmarkDatabase(settingsContext);
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The cache size in bytes is divided by 1048576.0 and shown with two decimals, e.g.
        // 2097152 bytes gives "2.00 MB".
        double cacheSize = WallpaperApplication.getFolderSize(getApplicationContext().getCacheDir());
        NumberFormat format = new DecimalFormat("#0.00");
        // The resource string is formatted with the text as its argument, so it needs a
        // placeholder that takes a string.
        cacheSizeText.setText(String.format(getResources().getString(R.string.pref_data_cache_size), format.format(cacheSize / 1048576.0) + " MB"));
        // The size label opens the same clear-cache dialog as the row around it.
        cacheSizeText.setOnClickListener(cacheSizeClickListener);

        cacheLayout.setOnClickListener(cacheClickListener);
        shareLayout.setOnClickListener(shareClickListener);
        moreAppsLayout.setOnClickListener(moreAppsClickListener);
        rateLayout.setOnClickListener(rateClickListener);
        policyLayout.setOnClickListener(policyClickListener);
        contactLayout.setOnClickListener(contactClickListener);
        // The language row uses the listener built in the constructor, which shows
        // LanguagesDialogFragment through the framework fragment manager.
        findViewById(R.id.lyLanguage).setOnClickListener(languageClickListener);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Tries the store app first through the market scheme.
     */
    private void openPlayStore() {
        isConnected = WallpaperApplication.isNetworkConnected(settingsContext);
        if (isConnected) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException expt) {
                WallpaperApplication.openWebStore(this, "market://details?id=" + getPackageName(), 0);
            }
        } else {
            WallpaperApplication.showErrorToast(getApplicationContext(),getResources().getString(R.string.check_internet));
        }
    }

    View.OnClickListener cacheSizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showClearCacheDialog();
        }
    };

    /**
     * Sends the sharess resource text as text/plain through a chooser, so the user picks the
     * target app.
     */
    private void shareApp() {
        isConnected = WallpaperApplication.isNetworkConnected(settingsContext);
        if (isConnected) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, settingsContext.getResources().getString(R.string.sharess));
            settingsContext.startActivity(Intent.createChooser(sendIntent, "Share msg via.."));
        } else {
            WallpaperApplication.showErrorToast(getApplicationContext(),getResources().getString(R.string.check_internet));
        }
    }

    /**
     * A new dialog is built on each call and kept in cacheDialog, so the clear and cancel
     * listeners dismiss the one currently shown.
     */
    void showClearCacheDialog(){
        cacheDialog = new Dialog(settingsContext,R.style.Transparent);
        cacheDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cacheDialog.setContentView(R.layout.dialog_cache);
        // The transparent window background lets only the dialog layout's own shapes show; a touch
        // outside cancels it.
        cacheDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cacheDialog.setCanceledOnTouchOutside(true);
        cacheDialog.show();

        TextView clearCache = cacheDialog.findViewById(R.id.txtCacheClear);
        TextView cancel = cacheDialog.findViewById(R.id.txtCacheCancel);

        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    File cacheDir = settingsContext.getCacheDir();
                    double allCacheSize = 0;
                    WallpaperApplication.deleteRecursively(cacheDir);
                    // The size is measured again rather than assumed to be zero, so anything the
                    // delete could not remove still shows in the label.
                    allCacheSize = WallpaperApplication.getFolderSize(cacheDir);
                    try{
                        NumberFormat format = new DecimalFormat("#0.00");
                        // If this update throws, the dialog stays open and the Fresco caches are
                        // not cleared, because both steps come after it.
                        cacheSizeText.setText(String.format(settingsContext.getResources().getString(R.string.pref_data_cache_size), format.format(allCacheSize / 1048576.0) + " MB"));
                        cacheDialog.dismiss();
                        // Also clears the image pipeline's memory and disk caches, which deleting
                        // the cache directory does not reset in memory.
                        Fresco.getImagePipeline().clearCaches();
                        WallpaperApplication.showLongToast(settingsContext,getResources().getString(R.string.pref_data_cache_cleared));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cacheDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
