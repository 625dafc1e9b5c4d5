/*
 * Runs the app's home screen: a side drawer of navigation rows, a toolbar with a menu button and
 * two action icons, and a tabbed ViewPager filled by TabPagerAdapter. onCreate applies the saved
 * language, inflates the layout and calls initViews. initViews publishes the activity, context and
 * preference handles through static fields, wires every listener and may show the update prompt.
 * onResume rebuilds the pager each time. The toolbar icons reach the fragment behind the current
 * tab through static members of the fragment classes, and the 'dialogShow' preference links
 * onBackPressed to the update prompt on the next launch.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.others;

import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.homeTab;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.defaultAuthToken;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.applyTabFont;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.getDeviceKey;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.defaultSortType;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.updateDialogDue;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.forceUpdateMessage;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.forceUpdateUrl;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.getDownloadFolder;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.setTransparentStatusBar;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.initialized;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.isNetworkConnected;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.latestVersionCode;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.reloadBanner;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.mainBackKey;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.sortMostDownloaded;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.sortMostFavorited;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.sortMostViewed;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.openPlayStore;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.openWebStore;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.requestStoragePermission;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.sendFeedbackEmail;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.shareApp;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.showErrorToast;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.showShortToast;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.updateFlag;
import static com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication.updateMessage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.AboutActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.MyDownloadActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SettingActivity;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.activity.AutoWallpaper_SettingActivity;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.activity.DoubleTapActivity;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.TinyDb;
import com.albelio.hdwallpapers.hd.uhd.fragments.CategoryFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment2;
import com.albelio.hdwallpapers.hd.uhd.moreapp.MoreActivity;
import com.albelio.hdwallpapers.hd.uhd.common.tabs.TabPagerAdapter;

import java.util.Locale;

public class F_MainActivity extends AppCompatActivity {
    /**
     * Static handles to the most recently created instance. They are set in onCreate and initViews
     * and read by the static applyLanguage and by the click listeners.
     */
    public static Activity activity;
    public static Context appContext;
    public static TextView headerText;
    /**
     * Default shared preferences holding 'lang_setting'. onCreate sets this before its first
     * applyLanguage call, because applyLanguage reads it.
     */
    public static SharedPreferences defaultPrefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * The 'MyPref' store holding 'auth_token' and the 'dialogShow' flag. prefsEditor is its editor
     * and is committed in showUpdateDialog and onBackPressed.
     */
    public static SharedPreferences prefs;
    public static String authToken;
    PopupMenu popupMenu;
    /**
     * Drawer rows; each one gets a click listener at the end of initViews.
     */
    RelativeLayout navDownload, navFavorite, navAutoWallpaper, navAutoWallpaperSetting, moreAppsLayout1,
            moreAppsLayout2, moreAppsLayout, rateUsLayout, shareLayout, faqLayout, feedbackLayout, settingsLayout, aboutLayout;
    LinearLayout adContainer;
    Toolbar toolbar;
    /**
     * menuImage opens the drawer, dotsImage refreshes the current tab and moreOptionImage opens
     * the sort popup.
     */
    ImageView menuImage, dotsImage, moreOptionImage;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Sort key passed to LatestFragment2.initData. The popup sets it to one of three sort values
     * and the dots icon puts it back to defaultSortType.
     */
    String sortOrder = defaultSortType;
    /**
     * Stays true for 2000 ms after a first back press; a second press inside that window exits.
     */
    boolean exitPending = false;
    private TinyDb appPrefs;
    private boolean autoWallpaperEnabled = false;

    /**
     * Called once from onCreate after setContentView, so each findViewById here finds views from
     * activity_home. It must run before reloadBanner and setTransparentStatusBar in onCreate,
     * which use the adContainer and activity it sets.
     */
    private void initViews() {
        appContext = this;
        activity = this;
        adContainer = findViewById(R.id.adView);
        requestStoragePermission(activity, appContext);
        // prefs and prefsEditor must be ready before the auth token lookup and the 'dialogShow'
        // check below, and before onBackPressed can commit through the editor.
        prefs = getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        getDownloadFolder(appContext);
        TextView txtVersion = findViewById(R.id.txtAppVersion);
        txtVersion.setText("v 1.0.1");

        // Applies the saved "lang_setting" only when it differs from the current default locale.
        // onCreate has applied it before inflating the layout already.
        if (defaultPrefs.contains("lang_setting")) {
            String lang = defaultPrefs.getString("lang_setting", "");
            Locale myLocale = new Locale(lang);
            if (!myLocale.equals(Locale.getDefault())) {
                Resources res = appContext.getResources();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        }

        getDeviceKey(activity);

        // A missing stored token falls back to defaultAuthToken, so authToken is never null after this.
        authToken = prefs.getString("auth_token", null);
        if (authToken == null) {
            authToken = defaultAuthToken;
        }

        // The block above has already switched the locale for the same stored value, so the equals
        // check inside applyLanguage matches and skips the update.
        applyLanguage();

        navDownload = findViewById(R.id.NavDownload);
        navFavorite = findViewById(R.id.NavFavorite);
        navAutoWallpaper = findViewById(R.id.NavAutoWallpaper);
        navAutoWallpaperSetting = findViewById(R.id.NavAutoWallpaperSetting);
        moreAppsLayout1 = findViewById(R.id.lymoreapps1);
        moreAppsLayout2 = findViewById(R.id.lymoreapps2);
        moreAppsLayout = findViewById(R.id.lyMoreApps);
        rateUsLayout = findViewById(R.id.lyRateus);
        shareLayout = findViewById(R.id.lyShare);
        faqLayout = findViewById(R.id.lyFaq);
        feedbackLayout = findViewById(R.id.lyFeedback);
        settingsLayout = findViewById(R.id.lySettings);
        aboutLayout = findViewById(R.id.lyAbout);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar so that the ActionBarDrawerToggle below can
        // attach to it.
        setSupportActionBar(toolbar);
        menuImage = toolbar.findViewById(R.id.imgMenus);
        headerText = toolbar.findViewById(R.id.txtHeader);
        headerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/encodesans.ttf"));
        headerText.setTextColor(getResources().getColor(R.color.colorWhite));

        dotsImage = toolbar.findViewById(R.id.imgDots);
        moreOptionImage = toolbar.findViewById(R.id.imgMoreOption);

        appPrefs = new TinyDb(activity);
        // Runs while 'isAppFirstTime' reads false and then stores true, so later launches skip it.
        // It clears the shared initialized flag and sets the 'shake' and 'dobuletap' keys to true.
        if (!appPrefs.getBoolean("isAppFirstTime")) {
            initialized = false;
            appPrefs.putBoolean("isAppFirstTime", true);
            appPrefs.putBoolean("shake", true);
            appPrefs.putBoolean("dobuletap", true);
        }
        autoWallpaperEnabled = appPrefs.getBoolean("autowallpaperchanger");
        tabLayout = findViewById(R.id.tabs);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.navigation_drawer_close);
        // The toggle is registered and synced, but its own indicator is turned off; menuImage
        // below opens the drawer instead.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);
        menuImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Gravity.START is the drawer's start edge. It matches the checks in
                // onBackPressed.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // onBackPressed sets 'dialogShow' to true and showUpdateDialog sets it to false, so the
        // prompt appears once on the launch after a back press. An empty updateFlag skips it. Any
        // exception, such as parseInt failing on a non-numeric latestVersionCode, is swallowed
        // here.
        updateDialogDue = prefs.getBoolean("dialogShow", false);
        if (updateDialogDue) {
            try {
                if (!updateFlag.matches("")) {
                    showUpdateDialog();
                }
            } catch (Exception e) {
            }
        }

        viewPager = findViewById(R.id.view_pager);
        // A limit of 0 is below the ViewPager minimum of 1, so the pager still keeps one page on
        // each side of the current one.
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), appContext);
        viewPager.setAdapter(pagerAdapter);
        // The start tab index comes from homeTab, and onResume resets to it again.
        viewPager.setCurrentItem(homeTab);
        tabLayout.setupWithViewPager(viewPager);
        applyTabFont(appContext, tabLayout);
        // Page changes only adjust the toolbar icons; the scroll callbacks do nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            // Each selection first hides both toolbar icons. It then shows the dots for tabs 0 to
            // 2 and the sort icon only for tab 2, and any other tab shows neither. Example: moving
            // from tab 2 to tab 1 hides moreOptionImage and leaves the dots visible.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    hideTopIcons();
                    dotsImage.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    hideTopIcons();
                    dotsImage.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    hideTopIcons();
                    dotsImage.setVisibility(View.VISIBLE);
                    moreOptionImage.setVisibility(View.VISIBLE);
                } else {
                    hideTopIcons();
                }
            }
        });

        // The popup is anchored to moreOptionImage, which onPageSelected makes visible only on tab
        // 2.
        popupMenu = new PopupMenu(this, moreOptionImage);
        popupMenu.inflate(R.menu.menu_more_option);
        moreOptionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });

        popupMenu.setOnMenuItemClickListener(sortMenuItemListener);

        // The listener fields declared below are set when the instance is built, before onCreate
        // runs, so none of them is null when assigned here.
        dotsImage.setOnClickListener(dotsClickListener);
        moreAppsLayout1.setOnClickListener(openAppUrl1Listener);
        moreAppsLayout2.setOnClickListener(openAppUrl2Listener);
        moreAppsLayout.setOnClickListener(moreAppsListener);
        rateUsLayout.setOnClickListener(rateUsListener);
        shareLayout.setOnClickListener(shareListener);
        faqLayout.setOnClickListener(faqListener);
        feedbackLayout.setOnClickListener(feedbackListener);
        settingsLayout.setOnClickListener(settingsListener);
        aboutLayout.setOnClickListener(aboutListener);
        navDownload.setOnClickListener(downloadsListener);
        navFavorite.setOnClickListener(favouritesListener);
        navAutoWallpaper.setOnClickListener(doubleTapListener);
        navAutoWallpaperSetting.setOnClickListener(autoWallpaperSettingListener);

    }

    /**
     * Being public and static, it works only through the static defaultPrefs and appContext, which
     * must already be set; onCreate sets both before its first call. Any exception, including one
     * from those fields still being null, is printed and ignored. Only the resources of the
     * context stored in appContext are changed.
     */
    public static void applyLanguage() {
        try {
            if (defaultPrefs.contains("lang_setting")) {
                String lang = defaultPrefs.getString("lang_setting", "");
                Locale myLocale = new Locale(lang);
                // The whole Locale is compared, so a stored value holding only a language, such as
                // 'fr', differs from a default like fr_FR and is applied again on each call.
                if (!myLocale.equals(Locale.getDefault())) {
                    Resources res = appContext.getResources();
                    Configuration conf = res.getConfiguration();
                    conf.locale = myLocale;
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen prompt from dialog_splash and clears both updateDialogDue and the
     * stored 'dialogShow'. It then picks the forced or optional text from updateFlag. Buttons are
     * wired only when latestVersionCode parses to an int above 2; otherwise control reaches the
     * final dismiss and the dialog closes at once. parseInt throws on non-numeric text, and the
     * caller in initViews catches that.
     */
    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(appContext, android.R.style.Theme_Black_NoTitleBar);
        // This call sizes the activity's window, not the dialog's.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_splash);
        // Outside taps are ignored, so only the buttons or the Back key decide how the dialog
        // closes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        updateDialogDue = false;
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtHeading = dialog.findViewById(R.id.heading1);
        TextView txtYes = dialog.findViewById(R.id.txtYes);
        TextView txtNo = dialog.findViewById(R.id.txtNo);
        // commit writes synchronously, so the flag is already stored even if the process ends
        // right after through System.exit.
        prefsEditor.putBoolean("dialogShow", false);
        prefsEditor.commit();
        // '1', compared ignoring case, selects the forced branch; any other non-empty value
        // selects the optional one.
        if (updateFlag.equalsIgnoreCase("1")) {
            // Forced update: leaving the dialog closes the app
            txtTitle.setText(appContext.getResources().getString(R.string.forceDwnload));
            txtHeading.setText(forceUpdateMessage);
            txtYes.setText("Update");
            txtNo.setText("Exit");
            // Example: latestVersionCode "3" wires the buttons and returns, while "2" falls
            // through to the dismiss at the end.
            if (2 < Integer.parseInt(latestVersionCode)) {
                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkConnected(appContext)) {
                            try {
                                // forceUpdateUrl opens in any app that handles ACTION_VIEW. If
                                // none exists, openWebStore gets the same URL with no intent
                                // flags.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(forceUpdateUrl));
                                appContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                openWebStore(appContext, forceUpdateUrl, 0);
                            }
                        } else {
                            showErrorToast(appContext, appContext.getResources().getString(R.string.check_internet));
                        }
                    }
                });
                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes the activity, then System.exit(0) ends the whole process, so
                        // declining a forced update leaves no screen of the app open.
                        activity.finish();
                        dialog.dismiss();
                        System.exit(0);
                    }
                });
                // Back exits the same way as the Exit button. Returning true for every key
                // consumes all other keys too, so the dialog cannot be left any other way.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            activity.finish();
                            dialog.dismiss();
                            System.exit(0);
                        }
                        return true;
                    }
                });
                return;
            }
        } else {
            txtTitle.setText(appContext.getResources().getString(R.string.newUpdate));
            txtHeading.setText(updateMessage);
            txtYes.setText("Update");
            txtNo.setText("Later");
            if (2 < Integer.parseInt(latestVersionCode)) {
                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkConnected(appContext)) {
                            try {
                                // The store page is built from getPackageName, so it points at the
                                // installed package.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()));
                                appContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // The link is the web address already, so it is not sent again.
                                showErrorToast(appContext, appContext.getResources().getString(R.string.its_wrong));
                            }
                        } else {
                            showErrorToast(appContext, appContext.getResources().getString(R.string.check_internet));
                        }
                    }
                });
                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Back only dismisses; every other key is consumed by returning true, so the
                // dialog stays open.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                return;
            }
        }
        // Reached only when latestVersionCode is 2 or less, so the dialog just shown closes
        // without buttons.
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        prefsEditor.putBoolean("dialogShow", true);
        prefsEditor.commit();
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (exitPending) {
                super.onBackPressed();
                return;
            }
            exitPending = true;
            showShortToast(appContext, "Please click BACK again to exit");
            // The no-argument Handler binds to the current thread's looper, which is the main
            // thread here, so the reset runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before the layout is inflated, so the drawer shows it too.
        appContext = this;
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        applyLanguage();
        setContentView(R.layout.activity_home);
        // initViews sets activity and adContainer, which the next two calls read, so it has to run
        // first.
        initViews();
        reloadBanner(this, adContainer);
        setTransparentStatusBar(activity);
    }

    /**
     * The adapter is rebuilt and the pager reset to homeTab on every resume, so returning
     * from another screen loses the selected tab. The language is reapplied first so the new
     * fragments pick it up.
     */
    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on launch the pager adapter is built twice.
        super.onResume();
        applyLanguage();
        reloadBanner(this, adContainer);
        // tabLayout stays linked through setupWithViewPager and rebuilds its tabs when the adapter
        // changes, so applyTabFont is run again below to style the new tabs.
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), appContext);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(homeTab);
        applyTabFont(appContext, tabLayout);
    }

    /**
     * Called at the start of each page selection, so onPageSelected only has to turn the needed
     * icons back on.
     */
    void hideTopIcons() {
        dotsImage.setVisibility(View.GONE);
        moreOptionImage.setVisibility(View.GONE);
    }

    /**
     * Opens the appurl1 string resource in any ACTION_VIEW handler as a new document. If no
     * handler exists, openWebStore gets the same URL and flag. When offline, only an error toast
     * appears.
     */
    View.OnClickListener openAppUrl1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkConnected(appContext)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appContext.getResources().getString(R.string.appurl1)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    appContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    openWebStore(appContext, appContext.getResources().getString(R.string.appurl1), Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    return;
                }
            } else {
                showErrorToast(appContext, appContext.getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Same steps as openAppUrl1Listener, using the appurl2 resource.
     */
    View.OnClickListener openAppUrl2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkConnected(appContext)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appContext.getResources().getString(R.string.appurl2)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    appContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    openWebStore(appContext, appContext.getResources().getString(R.string.appurl2), Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    return;
                }
            } else {
                showErrorToast(appContext, appContext.getResources().getString(R.string.check_internet));
            }
        }

    };

    /**
     * Sets the shared mainBackKey to "settingBack" and then starts MoreActivity, but only when a
     * network is connected.
     */
    View.OnClickListener moreAppsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkConnected(appContext)) {
                mainBackKey = "settingBack";
                Intent intent = new Intent(getApplicationContext(), MoreActivity.class);
                startActivity(intent);
            } else {
                showErrorToast(appContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * The rate, share and feedback rows hand the stored context to the WallpaperApplication
     * helpers and do nothing else.
     */
    View.OnClickListener rateUsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openPlayStore(appContext);
        }
    };

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareApp(appContext);
        }
    };


    /**
     * The FAQ, settings, about, downloads and favourites rows each start one activity with an
     * explicit intent and no extras.
     */
    View.OnClickListener faqListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(F_MainActivity.this, FaqActivity.class);
            startActivity(intent);
        }
    };


    View.OnClickListener feedbackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendFeedbackEmail(appContext);
        }
    };

    View.OnClickListener settingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(F_MainActivity.this, SettingActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener aboutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(F_MainActivity.this, AboutActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener downloadsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(F_MainActivity.this, MyDownloadActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener favouritesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(F_MainActivity.this, FavouriteActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Shows "Please wait..." through showErrorToast before starting DoubleTapActivity; this is the
     * navAutoWallpaper row.
     */
    View.OnClickListener doubleTapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showErrorToast(appContext, "Please wait...");
            Intent intent = new Intent(F_MainActivity.this, DoubleTapActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener autoWallpaperSettingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(F_MainActivity.this, AutoWallpaper_SettingActivity.class);
            startActivity(intent);
        }
    };


    /**
     * Each of the three sort items sets the heading and sortOrder, then leaves the switch to
     * reload LatestFragment2 in that order. An unknown id returns true early with no reload. It
     * writes to LatestFragment2's static sortTitleText, so that field must be set before a choice
     * is made, and nothing here catches an exception.
     */
    PopupMenu.OnMenuItemClickListener sortMenuItemListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.img_most_down:
                    LatestFragment2.sortTitleText.setText(getResources().getString(R.string.most_downloaded));
                    sortOrder = sortMostDownloaded;
                    break;

                case R.id.img_most_fav:
                    LatestFragment2.sortTitleText.setText(getResources().getString(R.string.most_favorited));
                    sortOrder = sortMostFavorited;
                    break;
                case R.id.img_most_view:
                    LatestFragment2.sortTitleText.setText(getResources().getString(R.string.most_viewed));
                    sortOrder = sortMostViewed;
                    break;
                default:
                    return true;
            }
            // Example: choosing img_most_fav sets sortOrder to sortMostFavorited, and initData
            // receives that value.
            LatestFragment2.initData(sortOrder);
            return true;
        }
    };

    View.OnClickListener dotsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dots refresh whichever tab is showing. Tab 2 also drops any sort chosen from the
            // popup, puts the default heading back and reloads with defaultSortType. Refresh errors
            // are caught so a tap never crashes the screen.
            int tabPosition = viewPager.getCurrentItem();
            // The indexes match the tabs on which onPageSelected shows the dots, so each such tab
            // has a branch here and any other index does nothing.
            if (tabPosition == 0) {
                try {
                    CategoryFragment.refreshData();
                } catch (Exception e) {
                }
            } else if (tabPosition == 1) {
                try {
                    LatestFragment.refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (tabPosition == 2) {
                sortOrder = defaultSortType;
                try {
                    if (sortOrder != null || sortOrder != "") {
                        LatestFragment2.sortTitleText.setText(getResources().getString(R.string.tab_2));
                        LatestFragment2.initData(sortOrder);
                    }
                } catch (Exception e) {
                }
            }
        }


    };

}
