/*
 * Shows a swipeable full-screen gallery of wallpapers received through the launching intent, with
 * floating buttons to bookmark, share, download, set as wallpaper or browse the current image's
 * category. Every button acts on the page the ViewPager currently shows, not on the opening index.
 * Share, download and set-wallpaper use a file already in the download folder if present;
 * otherwise DownloadTask fetches it, and the actionType chosen just before the task starts decides
 * what onPostExecute does with the file. Page views and actions are reported to the server through
 * trackAction. The views and session values sit in public static fields that the pager adapter
 * also reads.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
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
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_Data;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.fullview.adapter.FullListPagerAdapter;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Most fields are public static so that FullListPagerAdapter can reach them; each new instance
 * reassigns them during setupViews, so they always describe the most recently created screen.
 */
public class FullListActivity extends AppCompatActivity {

    /**
     * The index the screen opened at, taken from the intent; after the pager is set up, the
     * buttons read viewPager.getCurrentItem() instead.
     */
    public static int position;
    public static List<ImgList_Data> imageList;
    /**
     * Holds "Download", "AllShare" or "SetWallpaper". A button sets it just before starting
     * DownloadTask, and onPostExecute compares against these exact strings to pick the follow-up
     * step.
     */
    public static String actionType;
    public static SharedPreferences prefs;
    public static String deviceId;
    public static String authToken;
    public static FloatingActionMenu floatingMenu;
    public static FloatingActionMenu actionMenu;
    public static RelativeLayout topControls;
    public static RelativeLayout bottomControls;
    public static FloatingActionButton wallpaperButton;
    public static FloatingActionButton downloadButton;
    public static FloatingActionButton categoryButton;
    public static FloatingActionButton likeButton;
    public static FloatingActionButton shareButton;
    public static ViewPager viewPager;
    public static ImageView backButton;
    /**
     * Counts page changes and share taps for the interstitial cadence. For example, five swipes
     * plus two shares bring it from 0 to 7, so the next swipe makes it 8 and shows no ad, while
     * the seventh event itself did.
     */
    public static int viewCount;
    public static ApiService apiService;
    /**
     * The most recently computed download path for an image. updateSaveIcon, page changes and
     * every file button rewrite it. The AllShare and SetWallpaper branches of onPostExecute read
     * whatever it holds when the download finishes.
     */
    public static File wallpaperFile;
    Context context;
    Activity hostActivity;
    Bundle extras;
    RelativeLayout moreLayout;
    BookmarkDatabase bookmarkDatabase;
    LinearLayout adContainer;

    /**
     * Created by onCreateDialog for id 0 and updated from onProgressUpdate.
     */
    ProgressDialog progressDialog;

    /**
     * Builds a fresh Retrofit client on every call and queues the report asynchronously, so the
     * caller never waits. The action labels used here are "view", "like", "share" and "down". Both
     * callbacks are empty, so neither a response nor a failure changes anything on screen.
     */
    static void trackAction(String itemId, String action) {
        apiService = ApiClient.createClient().create(ApiService.class);
        apiService.sendViewCount(deviceId, authToken, itemId, action).enqueue(new Callback<PopularCounter>() {
            @Override
            public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response) {
            }

            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t) {
            }
        });
    }

    /**
     * Must run after setContentView, because it looks up every view by id. It expects the intent
     * extras "position" (an int) and "videoList" (a serializable list). If there are no extras,
     * getInt is called on null and throws.
     */
    private void setupViews() {

        hostActivity = this;
        context = this;
        extras = getIntent().getExtras();
        this.adContainer = findViewById(R.id.adView);
        WallpaperApplication.requestStoragePermission(hostActivity, context);

        position = extras.getInt("position");
        // Unchecked cast: the extra must really be a List of ImgList_Data, or the later get calls
        // fail with a ClassCastException.
        imageList = (List<ImgList_Data>) getIntent().getSerializableExtra("videoList");

        // The stored auth_token overrides the default token when it is present.
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        bookmarkDatabase = new BookmarkDatabase(context);
        deviceId = WallpaperApplication.getDeviceKey(context);
        authToken = prefs.getString("auth_token", null);
        if (authToken == null) {
            authToken = WallpaperApplication.defaultAuthToken;
        }

        F_MainActivity.applyLanguage();
        this.moreLayout = findViewById(R.id.imgMore);

        WallpaperManager.getInstance(context);

        viewPager = findViewById(R.id.pager);

        floatingMenu = findViewById(R.id.floatingMenu);
        // The controls the pager adapter hides and shows on a tap: the top bar, the action menu
        // (the floating menu itself) and the bottom bar.
        topControls = findViewById(R.id.topControls);
        actionMenu = findViewById(R.id.floatingMenu);
        bottomControls = findViewById(R.id.bottomControls);
        likeButton = findViewById(R.id.fabLike);
        shareButton = findViewById(R.id.fabShare);
        categoryButton = findViewById(R.id.fabCategory);
        downloadButton = findViewById(R.id.fabDownload);
        wallpaperButton = findViewById(R.id.fabWallpaper);

        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The label is built once from the opening image's category and is not refreshed on page
        // changes.
        categoryButton.setLabelText("More for '" + imageList.get(position).getCatName() + "'");
        // At this point the pager has no adapter and reports page 0, so the icon reflects the
        // first image. It is computed again once the pager is moved to the opening position.
        updateSaveIcon();

        // Toggles the bookmark. A like count of 0 means the image is not bookmarked, so it is
        // added, reported as "like" and shown with the filled icon. Otherwise the bookmark is
        // removed locally without any server report.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookmarkDatabase.getLikeCountForImage(imageList.get(viewPager.getCurrentItem()).getImageId()) == 0) {
                    WallpaperApplication.showShortToast(context, getResources().getString(R.string.add_to_bookmarks));
                    trackAction(imageList.get(viewPager.getCurrentItem()).getImageId(), "like");
                    bookmarkDatabase.addLike(imageList.get(viewPager.getCurrentItem()).getImageId(), imageList.get(viewPager.getCurrentItem()).getCatId(), imageList.get(viewPager.getCurrentItem()).getCatName(), imageList.get(viewPager.getCurrentItem()).getImageName());
                    likeButton.setImageResource(R.drawable.like);
                    return;
                }

                WallpaperApplication.showShortToast(context, getResources().getString(R.string.remove_bookmarks));
                bookmarkDatabase.removeLike(imageList.get(viewPager.getCurrentItem()).getImageId());
                likeButton.setImageResource(R.drawable.dislike);
            }
        });

        // Needs a network connection. A file already on disk is shared at once. Without write
        // permission, a toast is shown and the app settings open after a delay. Otherwise the
        // image is downloaded with actionType "AllShare" and shared from onPostExecute.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WallpaperApplication.isNetworkConnected(context)) {
                    closeMenu();
                    // Shares count toward the same interstitial cadence as page views.
                    viewCount++;
                    wallpaperFile = new File(WallpaperApplication.getDownloadFolder(context), imageList.get(viewPager.getCurrentItem()).getImageName());
                    trackAction(imageList.get(viewPager.getCurrentItem()).getImageId(), "share");

                    if (wallpaperFile.exists()) {
                        closeMenu();
                        // From API 24 the file is passed as a FileProvider content URI whose
                        // authority is the provider_name string. Older versions receive a file
                        // URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File newFile = new File(wallpaperFile.getAbsolutePath());
                            try {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                // Grants the receiving app write access to the content URI it is
                                // handed.
                                shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), newFile));
                                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                shareIntent.setType("image/*");
                                context.startActivity(shareIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(wallpaperFile));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                        }
                    } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        closeMenu();
                        WallpaperApplication.showCustomToast(context, "Storagae Permission not enable. Please Enable It. \n\nPlease wait.....");
                        // The 2300 ms delay keeps the toast readable before the settings screen
                        // covers it. The intent targets this app's own details page through a
                        // "package" URI.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        }, 2300);
                    } else {

                        closeContextMenu();
                        actionType = "AllShare";
                        WallpaperApplication.showShortToast(context, context.getResources().getString(R.string.please_wait));
                        trackAction(imageList.get(viewPager.getCurrentItem()).getImageId(), "down");
                        // The first argument is the full remote URL (base path plus image name).
                        // The second is the file name DownloadTask writes under its download
                        // folder.
                        new DownloadTask().execute(WallpaperApplication.buildFullImagePath() + imageList.get(viewPager.getCurrentItem()).getImageName(), imageList.get(viewPager.getCurrentItem()).getImageName());
                    }

                } else {
                    WallpaperApplication.showShortToast(context, context.getResources().getString(R.string.check_internet));
                }

            }
        });

        // Unlike share, this path does no network check before deciding. An existing file goes
        // straight to SetWallpaperActivity; otherwise it follows the same permission check and
        // download flow, with actionType "SetWallpaper".
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File downloadFolder = new File(WallpaperApplication.getDownloadFolder(context));

                wallpaperFile = new File(downloadFolder,
                        imageList.get(viewPager.getCurrentItem()).getImageName());
                if (wallpaperFile.exists()) {
                    String wallpaperPath = wallpaperFile.getAbsolutePath();
                    Intent i = new Intent(context, SetWallpaperActivity.class);
                    // SetWallpaperActivity receives the absolute local path under the extra key
                    // "wallpaperurl".
                    i.putExtra("wallpaperurl", wallpaperPath);
                    context.startActivity(i);
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    closeMenu();
                    WallpaperApplication.showCustomToast(context, "Storagae Permission not enable. Please Enable It. \n\nPlease wait.....");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }
                    }, 2300);
                } else {
                    floatingMenu.close(true);
                    closeMenu();
                    actionType = "SetWallpaper";
                    WallpaperApplication.showShortToast(context, context.getResources().getString(R.string.please_wait));
                    trackAction(imageList.get(viewPager.getCurrentItem()).getImageId(), "down");
                    new DownloadTask().execute(WallpaperApplication.buildFullImagePath() + imageList.get(viewPager.getCurrentItem()).getImageName(), imageList.get(viewPager.getCurrentItem()).getImageName());
                }
            }
        });

        // An image already on disk only produces a toast and is not downloaded again.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallpaperFile = new File(WallpaperApplication.getDownloadFolder(context),
                        imageList.get(viewPager.getCurrentItem()).getImageName());
                if (wallpaperFile.exists()) {
                    WallpaperApplication.showShortToast(context, context.getResources().getString(R.string.img_download));
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    closeMenu();
                    WallpaperApplication.showCustomToast(context, "Storagae Permission not enable. Please Enable It. \n\nPlease wait.....");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }
                    }, 2300);
                } else {
                    floatingMenu.close(true);
                    closeMenu();
                    actionType = "Download";
                    WallpaperApplication.showShortToast(context, context.getResources().getString(R.string.please_wait));
                    trackAction(imageList.get(viewPager.getCurrentItem()).getImageId(), "down");
                    new DownloadTask().execute(WallpaperApplication.buildFullImagePath() + imageList.get(viewPager.getCurrentItem()).getImageName(), imageList.get(viewPager.getCurrentItem()).getImageName());
                }
            }
        });

        // Opens the category list for the image on screen, passing its category id and name as
        // extras.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                Intent i = new Intent(FullListActivity.this, ImgListActivity.class);
                i.putExtra("img_Cat_id", imageList.get(viewPager.getCurrentItem()).getCatId());
                i.putExtra("img_Cat_name", imageList.get(viewPager.getCurrentItem()).getCatName());
                context.startActivity(i);
            }
        });

        // The adapter gets the same list and credentials, and reads the static controls to toggle
        // them.
        viewPager.setAdapter(new FullListPagerAdapter(this, imageList, deviceId, authToken));
        // The page-change listener is attached only after this jump, so the opening image neither
        // counts toward viewCount nor sends a "view" report.
        viewPager.setCurrentItem(position, true);
        // Now that the pager shows the opening image, the save icon is recomputed for it.
        updateSaveIcon();
        this.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to a static method of the adapter, so the details shown are whatever
                // the adapter tracks as current.
                FullListPagerAdapter.showDetails();
            }
        });

        // Sets the initial like icon for the opening image. Swipes keep it in sync from
        // onPageSelected.
        if (bookmarkDatabase.getLikeCountForImage(imageList.get(viewPager.getCurrentItem()).getImageId()) == 1) {
            likeButton.setImageResource(R.drawable.like);
        } else {
            likeButton.setImageResource(R.drawable.dislike);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // An open menu is closed so its actions are not left pointing at the previous
                // image.
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                }
                updateSaveIcon();

                viewCount++;
                // Each swipe sends a "view" report for the newly shown image.
                trackAction(imageList.get(position).getImageId(), "view");

                // every seventh page view shows an interstitial and loads the next one
                if (viewCount % 7 == 0) {
                    // The interstitial is shown and another is requested right away, so one is
                    // ready at the next multiple of 7.
                    WallpaperApplication.showInterstitialAd(context);
                    WallpaperApplication.loadInterstitialAd(context);
                }

                if (bookmarkDatabase.getLikeCountForImage(imageList.get(position).getImageId()) == 1) {
                    likeButton.setImageResource(R.drawable.like);
                } else {
                    likeButton.setImageResource(R.drawable.dislike);
                }

                // Repeats the check in updateSaveIcon, which also leaves wallpaperFile pointing at
                // the newly shown image.
                wallpaperFile = new File(WallpaperApplication.getDownloadFolder(context),
                        imageList.get(viewPager.getCurrentItem()).getImageName());
                if (wallpaperFile.exists()) {
                    downloadButton.setImageResource(R.drawable.savecom);
                } else {
                    downloadButton.setImageResource(R.drawable.ic_menu_save_black);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Animated close, applied only when the menu is open.
     */
    private void closeMenu() {
        if (floatingMenu.isOpened()) {
            floatingMenu.close(true);
        }
    }

    /**
     * Chooses the saved or unsaved download icon by whether the current image exists in the
     * download folder. As a side effect it overwrites the shared wallpaperFile.
     */
    void updateSaveIcon() {
        wallpaperFile = new File(WallpaperApplication.getDownloadFolder(context),
                imageList.get(viewPager.getCurrentItem()).getImageName());
        if (wallpaperFile.exists()) {
            downloadButton.setImageResource(R.drawable.savecom);
        } else {
            downloadButton.setImageResource(R.drawable.ic_menu_save_black);
        }
    }

    @Override
    public void onBackPressed() {
        // The on-screen back arrow also routes here, so both ways out attempt an interstitial
        // before the activity finishes.
        WallpaperApplication.showInterstitialAd(context);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        setupViews();

        WallpaperApplication.setTransparentStatusBar(this);
        WallpaperApplication.reloadBanner(this, this.adContainer);
        WallpaperApplication.loadInterstitialAd(context);
    }


    /**
     * Runs on a background thread with params[0] as the URL and params[1] as the file name. It
     * returns null on success or a message string on failure, and as an inner class it reads the
     * activity's fields in onPostExecute.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        DownloadTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            File outputFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(params[0]);
                // This connection is used only to read the content length. The bytes themselves
                // come from a second stream opened with url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();

                // The target folder is the external storage root joined with the dwnFolder string
                // resource.
                File sdCard = Environment.getExternalStorageDirectory();

                File downloadFolder = new File(sdCard + context.getResources().getString(R.string.dwnFolder));

                outputFile = new File(downloadFolder, params[1]);

                // Rejects a name whose resolved path falls outside the download folder, such as
                // one containing "../". The separator is appended so that a sibling folder like
                // "Wallpapers2" does not pass as being inside "Wallpapers". On rejection, the
                // refusal is returned for onPostExecute to report.
                if (!outputFile.getCanonicalPath().startsWith(downloadFolder.getCanonicalPath() + File.separator)) {
                    return "Invalid file name: " + params[1];
                }

                // The reported length is the denominator for the progress percentage.
                int fileLength = connection.getContentLength();

                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(outputFile);

                // Reads in 1 KB chunks from an 8 KB buffered stream until read returns -1 at end
                // of stream.
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    total += count;

                    // total is a long, so 100 * total does not overflow on large files before the
                    // division. For example, 500,000 of 2,000,000 bytes gives 100 * 500000 /
                    // 2000000 = 25, published as "25".
                    publishProgress("" + (int) (100 * total / fileLength));

                    output.write(data, 0, count);
                }

                // Flush and close run only on the success path; the catch block handles cleanup on
                // failure.
                output.flush();

                output.close();

                input.close();
            } catch (Exception ex) {
                // The streams are closed and a half-written file is removed. The error goes to
                // onPostExecute, which reports it instead of running the chosen action.
                WallpaperApplication.discardDownload(input, output, outputFile);
                return ex.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Converts the published string back to the 0 to 100 value the horizontal bar expects.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first showDialog(0) calls onCreateDialog; later calls reuse the dialog the
            // activity cached for that id, so progressDialog stays the same instance.
            showDialog(0);
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the result is checked, so it closes whether the
            // download succeeded or failed.
            dismissDialog(0);
            if (result != null) {
                // Any non-null result gets the same generic error toast, and the exception text
                // itself is not shown.
                WallpaperApplication.showShortToast(context, context.getResources().getString(R.string.its_wrong));
                return;
            }

            if (actionType.equals("Download")) {
                WallpaperApplication.showShortToast(context, "Download Complete");
                // The saved icon appears only if the file is found under getDownloadFolder, which is
                // the same location the buttons check before offering a download.
                wallpaperFile = new File(WallpaperApplication.getDownloadFolder(context), imageList.get(viewPager.getCurrentItem()).getImageName());
                if (wallpaperFile.exists()) {
                    downloadButton.setImageResource(R.drawable.savecom);
                } else {
                    downloadButton.setImageResource(R.drawable.ic_menu_save_black);
                }
            } else if (actionType.equals("AllShare")) {
                // Same content-URI versus file-URI split as the share button uses for a file that
                // already exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File newFile = new File(wallpaperFile.getAbsolutePath());
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), newFile));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        shareIntent.setType("image/*");
                        context.startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(wallpaperFile));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                }
            } else if (actionType.equals("SetWallpaper")) {
                // Starts SetWallpaperActivity with the path held in wallpaperFile when the
                // download finished.
                String wallpaperPath = wallpaperFile.getAbsolutePath();
                Intent i = new Intent(context, SetWallpaperActivity.class);
                i.putExtra("wallpaperurl", wallpaperPath);
                context.startActivity(i);
            }
        }
    }

    /**
     * Only calls the superclass and adds no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                // The horizontal bar shows the percentage published by doInBackground as
                // determinate progress.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Being cancelable lets Back dismiss the dialog, but no cancel listener is set, so
                // the download keeps running.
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
        // Runs each time the activity comes to the foreground, including right after onCreate.
        WallpaperApplication.reloadBanner(this, this.adContainer);
    }


}
