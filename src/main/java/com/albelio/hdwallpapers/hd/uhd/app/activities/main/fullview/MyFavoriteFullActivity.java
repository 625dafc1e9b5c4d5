/*
 * Shows the bookmarked wallpapers passed in the launching intent as a full-screen ViewPager, with
 * a floating menu to like, share, download or set the shown image as wallpaper. Every action first
 * looks for the image's file in the download folder. If the file is missing, it starts a
 * DownloadTask after recording the follow-up in pendingAction, and onPostExecute reads that field
 * to finish the action. Like, download and page views are reported through trackEvent as
 * fire-and-forget server calls. The views, the list, the preferences and the file in use are held
 * in static fields that the click handlers, the page listener and the task all share.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.BookmarkList;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.utils.MyApplication;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.fullview.adapter.FavoriteFullPagerAdapter;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFavoriteFullActivity extends AppCompatActivity {
    /**
     * Static, so the click handlers and DownloadTask read the current page from it; its index
     * selects the entry in bookmarks.
     */
    public static ViewPager pager;
    public static SharedPreferences prefs;
    public static int startPosition;
    /**
     * Comes from the "videoList" intent extra; a pager position is used directly as an index into
     * this list.
     */
    public static List<BookmarkList> bookmarks;
    /**
     * Holds one of "Download", "AllShare" or "SetWallpaper", set just before a DownloadTask
     * starts. There is only one value, so a finishing task runs whichever action was set last.
     */
    public static String pendingAction;
    public static FloatingActionButton likeButton, shareButton, downloadButton, wallpaperButton;
    public static FloatingActionMenu floatingMenu, actionMenu;
    public static RelativeLayout topControls, bottomControls;
    /**
     * Reassigned by updateDownloadButton and by each click handler, so it always names the file of
     * the page that was touched last.
     */
    public static File currentFile;
    /**
     * Increased on every page change and on every share tap that has network. onPageSelected shows
     * an interstitial each time this count reaches a multiple of six.
     */
    public static int actionCount = 0;
    public static ImageView backButton;
    Drawable dislikeIcon;
    Rect iconBounds;
    ProgressDialog progressDialog;
    /**
     * The "viewPager" extra, handed back to WallpaperApplication.homeTab when the user leaves.
     */
    int viewPagerSource;
    Bundle extras;
    DisplayMetrics metrics;
    Display display;
    BookmarkDatabase bookmarkStore;
    LinearLayout adContainer;
    Context context;
    Activity activity;

    // Counts the action on the server, as FullActivity.recordCounter does.
    static void trackEvent(String wallpaperid, String hitType) {
        // Sends the device key, the stored "auth_token" (or the default when none is stored), the
        // image id and the hit type. The hit types used here are "like", "down" and "view". prefs
        // must already be assigned by initViews, or this throws.
        Call<PopularCounter> call = ApiClient.createClient().create(ApiService.class).sendViewCount(
                WallpaperApplication.getDeviceKey(MyApplication.getAppContext()),
                prefs.getString("auth_token", WallpaperApplication.defaultAuthToken), wallpaperid, hitType);
        // The call runs asynchronously and both callbacks are empty, so a failed count is dropped
        // without notice.
        call.enqueue(new Callback<PopularCounter>() {
            @Override
            public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response) {
            }

            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t) {
            }
        });
    }

    /**
     * Picks the saved icon when the current page's image already exists in the download folder,
     * and the save icon when it does not. bookmarks must hold at least one entry, or the get call
     * throws.
     */
    private void updateDownloadButton() {
        currentFile = new File(WallpaperApplication.getDownloadFolder(context), bookmarks.get(pager
                .getCurrentItem()).getImageName());
        if (currentFile.exists()) {
            downloadButton.setImageResource(R.drawable.savecom);
        } else {
            downloadButton.setImageResource(R.drawable.ic_menu_save_black);
        }

    }

    private void initViews() {
        context = this;
        activity = this;
        adContainer = findViewById(R.id.adView);

        // Only asks for the permission and does not wait for the answer; each action checks the
        // permission again before it downloads.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED) {
            WallpaperApplication.requestStoragePermission(activity, context);
        }

        extras = getIntent().getExtras();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        RelativeLayout moreLayout = findViewById(R.id.imgMore);

        // getExtras() is dereferenced, so the activity must be started with extras.
        startPosition = extras.getInt("position");
        // An unchecked cast of the serialized extra; a missing "videoList" leaves bookmarks null.
        bookmarks = (List<BookmarkList>) getIntent().getSerializableExtra("videoList");
        viewPagerSource = extras.getInt("viewPager");
        // The same "MyPref" file from the application context; trackEvent reads the auth token
        // from it.
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        bookmarkStore = new BookmarkDatabase(context);
        WallpaperManager wm = WallpaperManager.getInstance(context);
        pager = findViewById(R.id.pager);
        // No adapter is attached yet, so this has no page to select. The start page is selected
        // again after setAdapter below.
        pager.setCurrentItem(startPosition);


        floatingMenu = findViewById(R.id.floatingMenu);
        // The controls the pager adapter hides and shows on a tap: the top bar, the action menu
        // (the floating menu itself) and the bottom bar.
        topControls = findViewById(R.id.topControls);
        actionMenu = findViewById(R.id.floatingMenu);
        bottomControls = findViewById(R.id.bottomControls);
        likeButton = findViewById(R.id.fabLike);
        shareButton = findViewById(R.id.fabShare);
        downloadButton = findViewById(R.id.fabDownload);
        wallpaperButton = findViewById(R.id.fabWallpaper);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs while the pager still reports page 0, so the icon reflects the first bookmark until
        // the call after the adapter is attached.
        updateDownloadButton();

        likeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A count of 0 means not yet liked, so the tap adds the like with its id, category
                // and image name. Any other count removes it.
                if (bookmarkStore.getLikeCountForImage(bookmarks.get(pager.getCurrentItem()).getImageId()) == 0) {
                    WallpaperApplication.showShortToast(context, getResources().getString(R
                            .string.add_to_bookmarks));
                    // Only adding a like is reported to the server; removing one sends nothing.
                    trackEvent(bookmarks.get(pager.getCurrentItem()).getImageId(), "like");
                    bookmarkStore.addLike(bookmarks.get(pager.getCurrentItem()).getImageId(), bookmarks
                            .get(pager.getCurrentItem()).getCatId(), bookmarks.get(pager.getCurrentItem
                            ()).getCatName(), bookmarks.get(pager.getCurrentItem()).getImageName());

                    likeButton.setImageResource(R.drawable.like);
                } else {
                    WallpaperApplication.showShortToast(context, getResources().getString(R
                            .string.remove_bookmarks));
                    bookmarkStore.removeLike(bookmarks.get(pager.getCurrentItem()).getImageId());

                    likeButton.setImageResource(R.drawable.dislike);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing needs a connection even when the file is already saved; without one only
                // the check_internet toast appears.
                if (WallpaperApplication.isNetworkConnected(context)) {
                    closeFloatingMenu();

                    actionCount++;
                    currentFile = new File(WallpaperApplication.getDownloadFolder(context),
                            bookmarks.get(pager.getCurrentItem()).getImageName());
                    // A saved file is shared at once; only a missing file leads to a download.
                    if (currentFile.exists()) {
                        closeFloatingMenu();
                        // From API 24 the file goes out as a FileProvider content URI.
                        // getUriForFile throws if the file lies outside the paths configured for
                        // that authority, and the catch only logs it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File newFile = new File(currentFile.getAbsolutePath());
                            try {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                Uri contentUri = FileProvider.getUriForFile(context, context
                                        .getResources().getString(R.string.provider_name), newFile);
                                i.putExtra(Intent.EXTRA_STREAM, contentUri);
                                i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                i.setType("image/*");
                                context.startActivity(i);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("image/*");
                            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(currentFile));
                            i.putExtra(Intent.EXTRA_TEXT, context
                                    .getResources().getString(R.string
                                            .sharess));
                            context.startActivity(Intent.createChooser(i, "Share msg via.."));
                        }

                    } else {
                        // Without write permission the user sees a toast, and after 2300 ms the
                        // app's system settings page opens so the permission can be granted.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            closeFloatingMenu();
                            WallpaperApplication.showCustomToast(context, "Storagae Permission " +
                                    "not enable. Please Enable It. \n\nPlease wait.....");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(Settings
                                            .ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(i);
                                }
                            }, 2300);
                        } else {
                            closeContextMenu();
                            // The download's onPostExecute will then run the share branch on
                            // currentFile.
                            pendingAction = "AllShare";
                            WallpaperApplication.showShortToast(context, context.getResources().getString(R
                                    .string.please_wait));
                            trackEvent(bookmarks.get(pager.getCurrentItem()).getImageId(), "down");
                            // The URL is the full-image path prefix joined with the image name;
                            // the image name alone is the local file name.
                            new DownloadTask().execute(WallpaperApplication.buildFullImagePath() +
                                            bookmarks.get(pager.getCurrentItem()).getImageName(),
                                    bookmarks.get(pager.getCurrentItem()).getImageName());
                        }

                    }
                } else {
                    WallpaperApplication.showShortToast(context, context.getResources().getString(R.string
                            .check_internet));
                }

            }
        });
        
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File wallpaperDirectory = new File(WallpaperApplication.getDownloadFolder(context));
                currentFile = new File(wallpaperDirectory, bookmarks.get(pager.getCurrentItem())
                        .getImageName());
                // An existing file goes straight to SetWallpaperActivity with its absolute path in
                // "wallpaperurl"; otherwise it follows the same permission-then-download path as
                // share.
                if (currentFile.exists()) {
                    String fileurl = currentFile.getAbsolutePath();
                    Intent intent = new Intent(context,
                            SetWallpaperActivity.class);
                    intent.putExtra("wallpaperurl", fileurl);
                    context.startActivity(intent);
                } else {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        closeFloatingMenu();
                        WallpaperApplication.showCustomToast(context, "Storagae Permission " +
                                "not enable. Please Enable It. \n\nPlease wait.....");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(Settings
                                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        }, 2300);

                    } else {
                        floatingMenu.close(true);
                        closeFloatingMenu();
                        // onPostExecute will open SetWallpaperActivity once the file is written.
                        pendingAction = "SetWallpaper";
                        WallpaperApplication.showShortToast(context, context.getResources().getString(R
                                .string.please_wait));
                        trackEvent(bookmarks.get(pager.getCurrentItem()).getImageId(), "down");
                        new DownloadTask().execute(WallpaperApplication.buildFullImagePath() +
                                        bookmarks.get(pager.getCurrentItem()).getImageName(),
                                bookmarks.get(pager.getCurrentItem()).getImageName());

                    }
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                File downloadDirectory = new File(WallpaperApplication.getDownloadFolder(context));
                currentFile = new File(downloadDirectory, bookmarks.get(pager.getCurrentItem())
                        .getImageName());
                // An existing file is not downloaded again; the user only sees the img_download
                // toast.
                if (currentFile.exists()) {
                    WallpaperApplication.showShortToast(context, context.getResources().getString(R.string
                            .img_download));
                } else {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        closeFloatingMenu();
                        WallpaperApplication.showCustomToast(context, "Storagae Permission " +
                                "not enable. Please Enable It. \n\nPlease wait.....");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(Settings
                                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        }, 2300);

                    } else {
                        floatingMenu.close(true);
                        closeFloatingMenu();
                        // onPostExecute will refresh the download button's icon and visibility for
                        // the page shown when the task ends.
                        pendingAction = "Download";
                        WallpaperApplication.showShortToast(context, context.getResources().getString(R
                                .string.please_wait));
                        trackEvent(bookmarks.get(pager.getCurrentItem()).getImageId(), "down");
                        new DownloadTask().execute(WallpaperApplication.buildFullImagePath() +
                                        bookmarks.get(pager.getCurrentItem()).getImageName(),
                                bookmarks.get(pager.getCurrentItem()).getImageName());
                    }
                }
            }
        });

        pager.setAdapter(new FavoriteFullPagerAdapter(activity, this, bookmarks));
        // With the adapter attached, the start position taken from the extras can now be selected.
        pager.setCurrentItem(startPosition, true);

        // Refreshes the icon for the page now actually shown at startPosition.
        updateDownloadButton();

        // Only a count of exactly 1 shows the liked icon; 0 or any other count shows the unliked
        // one.
        if (bookmarkStore.getLikeCountForImage(bookmarks.get(pager.getCurrentItem()).getImageId()) == 1) {
            likeButton.setImageResource(R.drawable.like);
        } else {
            likeButton.setImageResource(R.drawable.dislike);
        }

        display = getWindowManager().getDefaultDisplay();

        dislikeIcon = ContextCompat.getDrawable(this, R.drawable.dislike);
        // Three icon-widths by two icon-heights, moved to a third of the screen. For example, a
        // 48x48 icon on a 1080x1920 display gives (0,0,144,96), which becomes (360,640,504,736).
        iconBounds = new Rect(0, 0, (dislikeIcon.getIntrinsicWidth() * 3), (dislikeIcon
                .getIntrinsicHeight() * 2));
        iconBounds.offset(display.getWidth() / 3, display.getHeight() / 3);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Also resets currentFile to the newly selected page's file, so a share or
                // wallpaper follow-up still pending works on that file.
                updateDownloadButton();
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                }

                // Every selected page is reported as a view.
                trackEvent(bookmarks.get(position).getImageId(), "view");
                actionCount++;

                // every sixth page change
                if (actionCount % 6 == 0) {
                    // Shows the loaded interstitial and then loads the next one. For example,
                    // counts 1 to 5 show nothing, 6 shows an ad, and 12 shows the next.
                    WallpaperApplication.showInterstitialAd(context);
                    WallpaperApplication.loadInterstitialAd(context);
                }

                // Same rule as at start-up: a count of 1 shows the liked icon, anything else the
                // unliked one.
                if (bookmarkStore.getLikeCountForImage(bookmarks.get(position).getImageId()) == 1) {
                    likeButton.setImageResource(R.drawable.like);
                } else {
                    likeButton.setImageResource(R.drawable.dislike);
                }
                // A saved image hides the download button entirely, on top of the icon change made
                // by updateDownloadButton.
                if (new File(WallpaperApplication.getDownloadFolder(context),
                        bookmarks.get(position).getImageName()).exists()) {
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * close(true) is called only when isOpened() returns true.
     */
    private void closeFloatingMenu() {
        if (floatingMenu.isOpened()) {
            floatingMenu.close(true);
        }
    }

    @Override
    public void onBackPressed() {
        // viewPagerSource comes from the "viewPager" extra and is stored before the interstitial
        // is shown.
        WallpaperApplication.homeTab = viewPagerSource;
        // The home tab is stored before the ad and before finishing, so the screen being returned
        // to can read it.
        WallpaperApplication.showInterstitialAd(context);

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views. initViews also assigns context,
        // which the banner and interstitial calls after it use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfavorite_full);
        initViews();
        WallpaperApplication.setTransparentStatusBar(this);
        WallpaperApplication.reloadBanner(context, adContainer);
        WallpaperApplication.loadInterstitialAd(context);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0, the download progress bar from 0 to 100, is built; any other id gets null. It
        // is cancelable, so the user can dismiss it while the task keeps running.
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the banner on every return to the screen, not only when the activity is created.
        WallpaperApplication.reloadBanner(context, adContainer);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*********************** Async Task **************************/
    class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * showDialog(0) goes through onCreateDialog, which assigns progressDialog;
         * onProgressUpdate depends on that field being set.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(0);
        }

        @Override
        protected String doInBackground(String... params) {
            // Task arguments: params[0] is the full URL and params[1] is the local file name.
            // Every caller passes the buildFullImagePath() prefix plus the image name, then the image name
            // alone.
            int count;
            File outputFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                // The content length comes from this connection. The bytes are read over the
                // separate connection that url.openStream() opens below.
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The target is the external storage root joined with the dwnFolder string, and
                // params[1] is the file name.
                File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() +
                        context.getResources().getString(R.string.dwnFolder));
                outputFile = new File(wallpaperDirectory, params[1]);
                // A length of 0 makes the percentage division throw ArithmeticException inside the
                // try, so it ends in the error path.
                int fileLength = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                long total = 0;
                // total is a long, so total * 100 cannot overflow before the division. For
                // example, with 2048 bytes and 1024-byte reads, the progress is "50" and then
                // "100".
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                // The streams are closed only on success; on failure discardDownload handles them.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // The streams are closed and a half-written file is removed. The error goes to
                // onPostExecute, which reports it instead of running its follow-up.
                WallpaperApplication.discardDownload(input, output, outputFile);
                return e.toString();
            }
            // null means success to onPostExecute; any other value is the exception text.
            return null;
        }

        /**
         * Turns the percentage string from publishProgress back into an int for the bar.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            // Hides the managed dialog with id 0 whatever the result.
            dismissDialog(0);
            if (error != null) {
                WallpaperApplication.showShortToast(context, context.getResources().getString(R.string.its_wrong));
                return;
            }
            // pendingAction is set by every caller before the task starts, so it is not null here.
            if (pendingAction.equals("Download")) {
                WallpaperApplication.showShortToast(context, "Download Complete");
                // The file is rebuilt from the page showing now, not from params[1]. After a swipe
                // during the download, the button state follows the new page.
                currentFile = new File(WallpaperApplication.getDownloadFolder(context),
                        bookmarks.get(pager.getCurrentItem()).getImageName());
                if (currentFile.exists()) {
                    downloadButton.setImageResource(R.drawable.savecom);
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setImageResource(R.drawable.ic_menu_save_black);
                    downloadButton.setVisibility(View.VISIBLE);
                }
            } else if (pendingAction.equals("AllShare")) {
                // Shares currentFile, which is the file chosen at click time unless a page change
                // has reset it. The share goes out the same way as the direct share: a
                // FileProvider URI on API 24 and up, a file URI with a chooser below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File newFile = new File(currentFile.getAbsolutePath());
                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getResources()
                                .getString(R.string.provider_name), newFile);
                        i.putExtra(Intent.EXTRA_STREAM, contentUri);
                        i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        i.setType("image/*");
                        context.startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(currentFile));
                    i.putExtra(Intent.EXTRA_TEXT, context
                            .getResources().getString(R.string
                                    .sharess));
                    context.startActivity(Intent.createChooser(i, "Share msg via.."));
                }

            } else if (pendingAction.equals("SetWallpaper")) {
                // Opens the wallpaper screen with currentFile's absolute path, the same way the
                // wallpaper button does for a file that already exists.
                String fileurl = currentFile.getAbsolutePath();
                Intent intent = new Intent(context,
                        SetWallpaperActivity.class);
                intent.putExtra("wallpaperurl", fileurl);
                context.startActivity(intent);
            }
        }
    }
}
