/*
 * Shows a swipeable full-screen pager of wallpapers passed in through intent extras, with a
 * floating action menu that acts on whichever page is current. Like toggles a row in the bookmark
 * database. Share, set-wallpaper and download use the local copy in the download folder if it
 * exists; otherwise they start a DownloadTask. Before each download, downloadAction is set, and
 * that value tells the task's onPostExecute what to do once the file is written. View, like and
 * download events are posted to the server through recordCounter, and no response is waited for.
 * Many fields are static, so each new instance overwrites the views, list and credentials that
 * earlier instances and other classes see.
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
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.fullview.adapter.FullImagePagerAdapter;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Static fields are reassigned in every setupViews call, so they always refer to the most recently
 * created instance of this activity.
 */
public class FullActivity extends AppCompatActivity {
    public static FloatingActionButton fabLike, fabShare, fabSetWallpaper, fabDownload, fabCategory, fabSave;
    public static FloatingActionMenu fabMenu;
    LinearLayout adLayout;
    public static ImageView backButton;
    /**
     * Shared by updateSaveIcon, the button handlers and onPostExecute. The AllShare and
     * SetWallpaper results use whatever file this holds when the download ends, and a page change
     * in the meantime resets it through updateSaveIcon.
     */
    public static File currentFile;
    DisplayMetrics metrics;

    Display display;
    RelativeLayout moreLayout;

    BookmarkDatabase bookmarkDb;


    ProgressDialog progressDialog;
    /**
     * Filled from the "videoList" extra. Pager positions index straight into this list, so the
     * adapter and every handler assume the same order.
     */
    public static List<Latest_dataJson> wallpaperList;
    public static ApiService apiService;
    /**
     * Starting page, read from the "position" extra.
     */
    public static int imagePosition;
    Bundle extras;
    /**
     * Read from the "viewPager" extra and handed back through WallpaperApplication.homeTab when
     * the user leaves by back or by category.
     */
    int viewPagerSource;
    Context appContext;
    Activity activity;
    public static ViewPager viewPager;
    Drawable hintDrawable;
    Rect hintBounds;

    /**
     * Counts page selections and shares across every instance in the process. onPageSelected uses
     * it to pace interstitial ads.
     */
    public static int viewCount = 0;
    /**
     * Must be one of "Download", "AllShare" or "SetWallpaper" before a DownloadTask runs.
     * onPostExecute compares it with equals and does nothing for any other value.
     */
    public static String authToken, deviceId, downloadAction;
    public static SharedPreferences prefs;

    /**
     * Builds a fresh ApiService for each call and stores it in the static field, then enqueues the
     * request asynchronously. Both callbacks are empty, so failures are silently dropped. deviceId
     * and authToken must already be set by setupViews, or null is sent.
     */
    static void recordCounter(String id, String action) {
        apiService = ApiClient.createClient().create(ApiService.class);
        Call<PopularCounter> call = apiService.sendViewCount(deviceId, authToken, id, action);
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
     * Must run after setContentView, because it looks up every view by id. It reads the extras,
     * loads credentials, wires each button to the page shown at click time, and only then attaches
     * the pager adapter.
     */
    private void setupViews() {
        appContext = this;
        activity = FullActivity.this;
        adLayout = findViewById(R.id.adView);
        // Only asks for the permission and does not wait for the answer. That is why each download
        // path checks the permission again before writing.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) WallpaperApplication.requestStoragePermission(activity, appContext);
        extras = getIntent().getExtras();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        F_MainActivity.applyLanguage();
        moreLayout = findViewById(R.id.imgMore);

        // The intent must carry extras, because getExtras returns null otherwise. A missing
        // "position" key reads as 0.
        imagePosition = extras.getInt("position");

        Intent intent = getIntent();
        // Unchecked cast: the sender must put a Serializable list of Latest_dataJson under this
        // key.
        wallpaperList = (List<Latest_dataJson>) intent.getSerializableExtra("videoList");

        viewPagerSource = extras.getInt("viewPager");

        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // deviceId and authToken are also handed to the pager adapter below.
        deviceId = WallpaperApplication.getDeviceKey(appContext);
        authToken = prefs.getString("auth_token", null);
        // When prefs hold no auth_token, defaultAuthToken is sent as the token in counter requests.
        if (authToken == null) authToken = WallpaperApplication.defaultAuthToken;

        bookmarkDb = new BookmarkDatabase(appContext);

        WallpaperManager wpm = WallpaperManager.getInstance(appContext);

        viewPager = findViewById(R.id.pager);

        viewPager.setCurrentItem(imagePosition);

        fabMenu = findViewById(R.id.floatingMenu);
        fabLike = findViewById(R.id.fabLike);
        fabShare = findViewById(R.id.fabShare);
        fabCategory = findViewById(R.id.fabCategory);
        fabDownload = findViewById(R.id.fabDownload);
        fabSetWallpaper = findViewById(R.id.fabWallpaper);
        // The save button the pager adapter hides with the menu is the download button.
        fabSave = findViewById(R.id.fabDownload);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Labels the category button from the starting item. onPageSelected keeps the label
        // current after that.
        fabCategory.setLabelText("More for '" + wallpaperList.get(imagePosition).getCatName() + "'");
        updateSaveIcon();
        fabLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A like count of 0 means not bookmarked, so the click adds the bookmark and sends
                // a "like" counter. Otherwise it removes the bookmark, and no counter is sent for
                // the removal.
                if (bookmarkDb.getLikeCountForImage(wallpaperList.get(viewPager.getCurrentItem()).getImageId()) == 0) {
                    WallpaperApplication.showErrorToast(appContext, getResources().getString(R.string.add_to_bookmarks));
                    recordCounter(wallpaperList.get(viewPager.getCurrentItem()).getImageId(), "like");
                    bookmarkDb.addLike(wallpaperList.get(viewPager.getCurrentItem()).getImageId(), wallpaperList.get(viewPager.getCurrentItem()).getCatId(), wallpaperList.get(viewPager.getCurrentItem()).getCatName(), wallpaperList.get(viewPager.getCurrentItem()).getImageName());
                    fabLike.setImageResource(R.drawable.like);
                } else {
                    WallpaperApplication.showErrorToast(appContext, getResources().getString(R.string.remove_bookmarks));
                    bookmarkDb.removeLike(wallpaperList.get(viewPager.getCurrentItem()).getImageId());
                    fabLike.setImageResource(R.drawable.dislike);
                }

            }
        });

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network is required even when the file is already on disk, so offline sharing
                // only shows the check_internet toast.
                if (WallpaperApplication.isNetworkConnected(appContext)) {
                    closeFabMenu();
                    // Shares also advance viewCount, so they bring the next interstitial closer,
                    // just as page views do.
                    viewCount++;
                    currentFile = new File(WallpaperApplication.getDownloadFolder(appContext), wallpaperList.get(viewPager.getCurrentItem()).getImageName());
                    if (currentFile.exists()) {
                        closeFabMenu();

                        // From Android N on, the file is shared as a content URI from the
                        // FileProvider under the provider_name authority. getUriForFile throws if
                        // the file lies outside the provider's configured paths, and the catch
                        // below absorbs that. Older versions pass a file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The N+ branch sends the intent directly with a content URI. The
                            // older branch wraps it in a chooser.
                            File newFile = new File(currentFile.getAbsolutePath());

                            try {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), newFile));
                                share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                                share.setType("image/*");
                                appContext.startActivity(share);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(currentFile));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                            appContext.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                        }
                    } else {
                        // Without write permission, the user sees a toast, and 2300 ms later the
                        // app's system details page opens so the permission can be granted there.
                        // No download starts.
                        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            closeFabMenu();
                            WallpaperApplication.showCustomToast(appContext ,"Storagae Permission not enable. Please Enable It. \n\nPlease wait.....");
                            // open the app's settings page so the user can grant the permission
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", FullActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    return;

                                }
                            }, 2300);
                        } else {
                            closeContextMenu();
                            // Set before execute so that onPostExecute shares the file once it has
                            // been written.
                            downloadAction = "AllShare";
                            WallpaperApplication.showErrorToast(appContext, appContext.getResources().getString(R.string.please_wait));
                            // The "down" counter is sent when the download starts, before it is
                            // known whether the download succeeds.
                            recordCounter(wallpaperList.get(viewPager.getCurrentItem()).getImageId(), "down");
                            // The first argument is the remote URL, made of buildFullImagePath() followed
                            // by the image name. The second is the local file name that
                            // isInsideFolder checks.
                            new DownloadTask().execute(WallpaperApplication.buildFullImagePath() + wallpaperList.get(viewPager.getCurrentItem()).getImageName(), wallpaperList.get(viewPager.getCurrentItem()).getImageName());
                        }
                    }
                } else {
                    WallpaperApplication.showErrorToast(appContext, appContext.getResources().getString(R.string.check_internet));
                }
            }
        });

        fabSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // getDownloadFolder returns a path string; the current page's image name is
                // resolved inside it.
                File downloadFolder = new File(WallpaperApplication.getDownloadFolder(appContext));
                currentFile = new File(downloadFolder, wallpaperList.get(viewPager.getCurrentItem()).getImageName());

                // An existing local copy skips the download and passes its absolute path to
                // SetWallpaperActivity under "wallpaperurl".
                if (currentFile.exists()) {
                    String wallUrl = currentFile.getAbsolutePath();
                    Intent intent = new Intent(appContext, SetWallpaperActivity.class);
                    intent.putExtra("wallpaperurl", wallUrl);
                    appContext.startActivity(intent);
                } else {
                    if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        closeFabMenu();
                        WallpaperApplication.showCustomToast(appContext ,"Storagae Permission not enable. Please Enable It. \n\nPlease wait.....");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", FullActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                return;

                            }
                        }, 2300);
                    } else {
                        // The menu is closed so the progress dialog is not hidden behind it.
                        fabMenu.close(true);
                        closeFabMenu();
                        downloadAction = "SetWallpaper";
                        WallpaperApplication.showErrorToast(appContext, appContext.getResources().getString(R.string.please_wait));
                        recordCounter(wallpaperList.get(viewPager.getCurrentItem()).getImageId(), "down");
                        new DownloadTask().execute(WallpaperApplication.buildFullImagePath() + wallpaperList.get(viewPager.getCurrentItem()).getImageName(), wallpaperList.get(viewPager.getCurrentItem()).getImageName());
                    }

                }
            }
        });

        fabDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                File downloadFolder = new File(WallpaperApplication.getDownloadFolder(appContext));
                currentFile = new File(downloadFolder, wallpaperList.get(viewPager.getCurrentItem()).getImageName());

                // An image that is already saved only gets the img_download toast; nothing is
                // fetched again.
                if (currentFile.exists()) {
                    WallpaperApplication.showErrorToast(appContext, appContext.getResources().getString(R.string.img_download));
                } else {
                    if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        closeFabMenu();
                        WallpaperApplication.showCustomToast(appContext ,"Storagae Permission not enable. Please Enable It. \n\nPlease wait.....");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent callInstalledAppsSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", FullActivity.this.getPackageName(), null);
                                callInstalledAppsSettings.setData(uri);
                                startActivity(callInstalledAppsSettings);


                            }
                        }, 2300);
                    } else {
                        fabMenu.close(true);
                        closeFabMenu();
                        // With "Download", onPostExecute refreshes the save icon instead of
                        // opening another screen.
                        downloadAction = "Download";
                        WallpaperApplication.showErrorToast(appContext, appContext.getResources().getString(R.string.please_wait));
                        recordCounter(wallpaperList.get(viewPager.getCurrentItem()).getImageId(), "down");
                        new DownloadTask().execute(WallpaperApplication.buildFullImagePath() + wallpaperList.get(viewPager.getCurrentItem()).getImageName(), wallpaperList.get(viewPager.getCurrentItem()).getImageName());
                    }

                }
            }
        });
        fabCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFabMenu();
                Intent intent = new Intent(FullActivity.this, ImgListActivity.class);
                // ImgListActivity receives the category id and name of the page being viewed, not
                // the page the activity started on.
                intent.putExtra("img_Cat_id", wallpaperList.get(viewPager.getCurrentItem()).getCatId());
                intent.putExtra("img_Cat_name", wallpaperList.get(viewPager.getCurrentItem()).getCatName());
                // homeTab carries the pager source read from the "viewPager" extra.
                WallpaperApplication.homeTab = viewPagerSource;
                appContext.startActivity(intent);
            }
        });
        // The list, device key and token go to the adapter. The position is set again and
        // updateSaveIcon repeated so the save icon matches the page shown once the adapter exists.
        viewPager.setAdapter(new FullImagePagerAdapter(activity, FullActivity.this, wallpaperList, deviceId, authToken));
        viewPager.setCurrentItem(imagePosition, true);
        updateSaveIcon();
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The details dialog is owned by the adapter through a static method, so this
                // layout only forwards the click.
                FullImagePagerAdapter.showDetailsDialog();
            }
        });
        // Only a count of exactly 1 shows the filled icon, while the like handler tests for 0. Any
        // other count shows the empty icon here.
        if (bookmarkDb.getLikeCountForImage(wallpaperList.get(viewPager.getCurrentItem()).getImageId()) == 1)
            fabLike.setImageResource(R.drawable.like);
        else fabLike.setImageResource(R.drawable.dislike);

        display = getWindowManager().getDefaultDisplay();
        hintDrawable =ContextCompat.getDrawable(this,R.drawable.dislike);
        // A box three icon-widths wide and two icon-heights tall, moved to a third of the screen.
        // For example, a 48x48 icon on a 1080x1920 display gives a 144x96 rect with its top-left
        // corner at (360, 640).
        hintBounds = new Rect(0,0,hintDrawable.getIntrinsicWidth()*3,hintDrawable.getIntrinsicHeight()*2);
        hintBounds.offset(display.getWidth()/3,display.getHeight()/3);

        // Each page change refreshes the label, save icon and like icon for the new item, closes
        // the menu and records a "view".
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {



            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //when moveing to the next position
                fabCategory.setLabelText("More for '" + wallpaperList.get(position).getCatName() + "'");
                updateSaveIcon();
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }
                recordCounter(wallpaperList.get(position).getImageId(), "view");
                viewCount++;
                // show an interstitial every seventh view
                if (viewCount % 7 == 0) {
                    // With no shares, ads appear on the 7th, 14th, 21st page change and so on. The
                    // ad is reloaded right after it is shown so that the next one is ready.
                    WallpaperApplication.showInterstitialAd(appContext);
                    WallpaperApplication.reloadInterstitialAd(appContext);
                }
                if (bookmarkDb.getLikeCountForImage(wallpaperList.get(position).getImageId()) == 1) {
                    fabLike.setImageResource(R.drawable.like);
                } else fabLike.setImageResource(R.drawable.dislike);
            }


        });

    }

    /**
     * Besides setting the icon, this also points currentFile at the current page's local file,
     * which later handlers and onPostExecute rely on.
     */
    private void updateSaveIcon() {
        currentFile = new File(WallpaperApplication.getDownloadFolder(appContext), wallpaperList.get(viewPager.getCurrentItem()).getImageName());
        if (currentFile.exists()) {
            fabDownload.setImageResource(R.drawable.savecom);
        } else {
            fabDownload.setImageResource(R.drawable.ic_menu_save_black);
        }
    }

    /**
     * Animated close, done only when the menu is open.
     */
    private void closeFabMenu() {
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. The separator is appended
     * so that a folder "/sdcard/Wall" does not also match "/sdcard/Wallx/a.jpg". For example, a
     * name of "../a.jpg" resolves to "/sdcard/a.jpg", which fails the check. The folder itself
     * also fails, because its path lacks the trailing separator.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public void onBackPressed() {
        // homeTab is set before the interstitial is shown, the same way the category button sets
        // it.
        WallpaperApplication.homeTab = viewPagerSource;
        // The interstitial is requested before super.onBackPressed finishes the activity.
        WallpaperApplication.showInterstitialAd(appContext);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupViews, because setupViews calls findViewById
        // throughout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        setupViews();
        WallpaperApplication.setTransparentStatusBar(FullActivity.this);
        // The banner is loaded only after setupViews has found adLayout.
        WallpaperApplication.reloadBanner(FullActivity.this, adLayout);
        WallpaperApplication.reloadInterstitialAd(appContext);
    }

    /**
     * Dialog id that onPreExecute passes to showDialog and onPostExecute passes to dismissDialog.
     */
    static final int progress_bar_type = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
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
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner is reloaded each time the activity returns to the foreground, as well as on
        // create.
        WallpaperApplication.reloadBanner(FullActivity.this, adLayout);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Parameter [0] is the remote URL and [1] is the file name inside the download folder.
     * Progress is published as percent strings, and the result is null on success and the error
     * otherwise.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * Runs off the main thread. params[0] is fetched and written to params[1] inside the
         * download folder, and the first failure at any step goes to the catch.
         */
        @Override
        protected String doInBackground(String... params) {
            int count;
            File outputFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(params[0]);
                // This connection supplies only the content length. The bytes come from
                // url.openStream below, which opens a second connection.
                URLConnection connection = url.openConnection();
                connection.connect();

                // The target folder is the external storage root followed by the dwnFolder string.
                // The file name is then checked so that it cannot escape that folder.
                File downloadFolder = new File(Environment.getExternalStorageDirectory() + appContext.getResources().getString(R.string.dwnFolder));
                outputFile = new File(downloadFolder, params[1]);
                if (!isInsideFolder(downloadFolder, outputFile)) {
                    throw new IOException("Invalid file name: " + params[1]);
                }

                int fileLength = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(outputFile);

                // Copies in 1024-byte chunks, sending one progress update for each chunk.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 stays exact for large files. For example,
                    // 512000 of 1024000 bytes sends "50".
                    publishProgress("" + (int) (total * 100 / fileLength));

                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // The streams are closed and a half-written file is removed. The error goes to
                // onPostExecute, which reports it instead of running the chosen action.
                WallpaperApplication.discardDownload(input, output, outputFile);
                return e.toString();
            }

            // Null signals success to onPostExecute.
            return null;
        }

        /**
         * Runs on the main thread. It parses the percent string back to an int for the dialog
         * created in onCreateDialog.
         */
        protected void onProgressUpdate(String... progress) {

            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            // The dialog is dismissed before the error check, so it closes whether the download
            // failed or succeeded.
            dismissDialog(progress_bar_type);
            if (error != null) {
                WallpaperApplication.showErrorToast(appContext, appContext.getResources().getString(R.string.its_wrong));
                return;
            }
            // The icon is rechecked against the file under getDownloadFolder for the page shown
            // now, which may differ from the page that was downloaded.
            if (downloadAction.equals("Download")) {
                WallpaperApplication.showErrorToast(appContext, "Download Complete");
                currentFile = new File(WallpaperApplication.getDownloadFolder(appContext), wallpaperList.get(viewPager.getCurrentItem()).getImageName());
                if (currentFile.exists()) {
                    fabDownload.setImageResource(R.drawable.savecom);
                } else {
                    fabDownload.setImageResource(R.drawable.ic_menu_save_black);
                }
            } else if (downloadAction.equals("AllShare")) {
                // Same sharing logic as the share button, now applied to the file that was just
                // downloaded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File newFile = new File(currentFile.getAbsolutePath());

                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name),newFile));

                        share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                        share.setType("image/*");
                        appContext.startActivity(share);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(currentFile));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                    appContext.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                }
            } else if (downloadAction.equals("SetWallpaper")) {
                // Opens SetWallpaperActivity with the path held in currentFile when the download
                // finishes.
                String wallUrl = currentFile.getAbsolutePath();
                Intent intent = new Intent(appContext, SetWallpaperActivity.class);
                intent.putExtra("wallpaperurl", wallUrl);
                appContext.startActivity(intent);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the main thread before doInBackground starts, so
            // progressDialog exists before the first progress update.
            showDialog(progress_bar_type);
        }



    }

}
