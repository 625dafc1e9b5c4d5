/*
 * Shows one wallpaper that a notification intent names and offers bookmark, share, download and
 * browse-category actions on it. onCreate inflates the layout and calls initViews, which reads the
 * image and category extras, resolves the auth token, starts a Glide load of the full image and
 * wires the floating buttons. When share or download finds no local copy in the download folder,
 * it stores the follow-up in the static pendingAction and starts ImageDownloadTask, whose
 * onPostExecute reads pendingAction to finish the job. Download progress shows in the managed
 * dialog with id 0. Many fields are static, so their values outlive a single instance.
 */
package com.albelio.hdwallpapers.hd.uhd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SplashActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class NotificationImageActivity extends AppCompatActivity {

    Context context;
    public static ImageView backButton;
    public static SharedPreferences prefs;
    /**
     * Stays null until initViews fills it from the "auth_token" preference, or from
     * WallpaperApplication.defaultAuthToken when that preference is absent.
     */
    public static String authToken = null;
    /**
     * Shared by updateDownloadIcon, the share and download handlers and onPostExecute; the share
     * branch of onPostExecute sends whichever path was assigned last.
     */
    public static File imageFile;
    /**
     * Set to "Download" or "AllShare" just before a download starts; onPostExecute compares it
     * against those values and "SetWallpaper".
     */
    public static String pendingAction;
    Bundle extras;
    public static FloatingActionMenu floatingMenu;
    public static FloatingActionButton downloadButton;
    public static FloatingActionButton categoryButton;
    public static FloatingActionButton likeButton;
    public static FloatingActionButton shareButton;
    /**
     * This field and the next four come from the launching intent's extras in initViews.
     */
    public static String imageId;
    public static String categoryId;
    public static String categoryName;
    public static String imageName;
    public static String appService;
    LinearLayout adView;
    ImageView wallpaperView;
    ProgressBar progressBar;
    /**
     * Created in onCreateDialog for id 0 and updated by onProgressUpdate.
     */
    ProgressDialog progressDialog;
    BookmarkDatabase bookmarkManager;

    /**
     * Uses findViewById throughout, so it must run after setContentView, as onCreate does.
     */
    private void initViews() {
        context = this;
        extras = getIntent().getExtras();
        adView = findViewById(R.id.adView);

        wallpaperView = findViewById(R.id.imgWallpaper);
        progressBar = findViewById(R.id.progressBar_cyclic);


        extras = getIntent().getExtras();

        // The intent must carry extras; with none, getExtras returns null and these reads throw.
        imageId = extras.getString("Image_id");
        categoryId = extras.getString("Cat_id");
        categoryName = extras.getString("Cat_name");
        imageName = extras.getString("Image_name");
        appService = extras.getString("app_service");


        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        WallpaperApplication.initConfig();
        // A stored token wins; only a missing one falls back to the application default.
        authToken = prefs.getString("auth_token", null);
        if (authToken == null) {
            authToken = WallpaperApplication.defaultAuthToken;
        }
        bookmarkManager = new BookmarkDatabase(context);
        WallpaperManager.getInstance(context);
        floatingMenu = findViewById(R.id.floatingMenu);

        likeButton = findViewById(R.id.fabLike);
        shareButton = findViewById(R.id.fabShare);
        categoryButton = findViewById(R.id.fabCategory);
        downloadButton = findViewById(R.id.fabDownload);
        backButton = findViewById(R.id.imgBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        categoryButton.setLabelText("More for '"+categoryName+"'");


        WallpaperApplication.initConfig();
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);

        // The full URL is the configured image base path followed by imageName, the same string
        // the download task fetches.
        RequestBuilder<Drawable> glideRequest = Glide.with(context).load(WallpaperApplication.buildFullImagePath() + imageName);

        glideRequest.transition(DrawableTransitionOptions.withCrossFade());
        // Glide first shows a copy at one tenth of the target size while the full image loads.
        glideRequest.thumbnail(0.1f);
        RequestBuilder<Drawable> requestBuilder = glideRequest.apply(new RequestOptions().priority(Priority.HIGH));

        // Hides the loading spinner once the image is shown
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false leaves Glide to put the drawable into wallpaperView itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                // Returning false keeps Glide's normal failure handling; the spinner stays
                // visible, since only onResourceReady hides it.
                return false;
            }
        });
        requestBuilder.into(wallpaperView);


        // Must follow the downloadButton lookup above, because it sets that button's icon.
        updateDownloadIcon();

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A count of zero means the image is not bookmarked, so a click adds it; any other
                // count removes it.
                if (bookmarkManager.getLikeCountForImage(imageId) == 0) {

                    WallpaperApplication.showCustomToast(context, getResources().getString(R.string.add_to_bookmarks));
                    bookmarkManager.addLike(imageId, categoryId, categoryName, imageName);
                    likeButton.setImageResource(R.drawable.like);


                } else {
                    WallpaperApplication.showCustomToast(context, getResources().getString(R.string.remove_bookmarks));
                    bookmarkManager.removeLike(imageId);

                    likeButton.setImageResource(R.drawable.dislike);
                }


            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The network check comes first, so sharing is refused offline even when the file
                // already exists locally.
                if (WallpaperApplication.isNetworkConnected(context)) {
                    closeFloatingMenu();
                    imageFile = new File(WallpaperApplication.getDownloadFolder(context), imageName);
                    if (imageFile.exists()) {
                        closeFloatingMenu();
                        // From API 24 the file is shared through a content URI from FileProvider
                        // under the provider_name authority. The file must lie in a path that
                        // provider declares, otherwise getUriForFile throws
                        // IllegalArgumentException, which the catch logs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(imageFile.getAbsolutePath());
                            try {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                // Grants the receiving app write access to the content URI for
                                // this share.
                                i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                        context.getResources().getString(R.string.provider_name), file));
                                i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                i.setType("image/*");
                                // On API 24 and later the share starts directly with no chooser,
                                // unlike the branch below.
                                context.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // Below API 24 a plain file URI is sent and the chooser lists the
                            // target apps.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                        }
                    } else {
                        closeContextMenu();
                        // onPostExecute runs the share once the download succeeds.
                        pendingAction = "AllShare";
                        WallpaperApplication.showCustomToast(context, context.getResources().getString(R.string.please_wait));
                        // Arguments are the full image URL and the file name to save under, read
                        // as params[0] and params[1].
                        new ImageDownloadTask().execute(WallpaperApplication.buildFullImagePath() + imageName, imageName);
                    }

                } else {
                    WallpaperApplication.showCustomToast(context, context.getResources().getString(R.string.check_internet));
                }

            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike share, download checks no network; an existing file only brings up a
                // toast.
                File imageDirectory = new File(WallpaperApplication.getDownloadFolder(context));
                imageFile = new File(imageDirectory, imageName);
                if (imageFile.exists()) {
                    WallpaperApplication.showCustomToast(context, context.getResources().getString(R.string.img_download));
                } else {
                    floatingMenu.close(true);
                    closeFloatingMenu();
                    // Tells onPostExecute to report completion and refresh the download icon.
                    pendingAction = "Download";
                    WallpaperApplication.showCustomToast(context, context.getResources().getString(R.string.please_wait));
                    new ImageDownloadTask().execute(WallpaperApplication.buildFullImagePath() + imageName, imageName);
                }
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFloatingMenu();
                Intent intent = new Intent(NotificationImageActivity.this, ImgListActivity.class);
                // ImgListActivity receives the category under the "img_Cat_id" and "img_Cat_name"
                // keys.
                intent.putExtra("img_Cat_id", categoryId);
                intent.putExtra("img_Cat_name", categoryName);
                context.startActivity(intent);
            }
        });

        // Only a count of exactly 1 shows the liked icon here, whereas the click handler treats
        // any nonzero count as bookmarked.
        if (bookmarkManager.getLikeCountForImage(imageId) == 1) {
            likeButton.setImageResource(R.drawable.like);
        } else {
            likeButton.setImageResource(R.drawable.dislike);
        }


    }

    /**
     * Besides the icon, it reassigns the shared imageFile to the path in the download folder.
     */
    private void updateDownloadIcon() {
        imageFile = new File(WallpaperApplication.getDownloadFolder(context), imageName);

        if (imageFile.exists()) {
            downloadButton.setImageResource(R.drawable.savecom);
        } else {
            downloadButton.setImageResource(R.drawable.ic_menu_save_black);

        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Adding the trailing
     * separator stops sibling folders from matching: with folder /sdcard/Pics, the file
     * /sdcard/PicsX/a.jpg starts with "/sdcard/Pics" but not with "/sdcard/Pics/", so it is
     * rejected. A name of "../x.jpg" resolves to /sdcard/x.jpg and fails too, as does the folder
     * itself.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Closes with animation only when the menu is open.
     */
    private void closeFloatingMenu() {
        if (floatingMenu.isOpened()) {
            floatingMenu.close(true);
        }

    }

    /**
     * Needs the "app_service" extra; with it absent, appService is null and the check below
     * throws.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opened from a notification while the app was in the foreground: return to the start screen
        if (appService.equalsIgnoreCase("foreground") || appService.matches("foreground")) {
            startActivity(new Intent(NotificationImageActivity.this, SplashActivity.class));
        }

        // Ends this activity on every back press, whichever branch ran.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews sets context
        // before reloadBanner uses it.
        setContentView(R.layout.activity_notification);
        initViews();

        WallpaperApplication.setTransparentStatusBar(this);
        WallpaperApplication.reloadBanner(context, adView);

    }

    /**
     * Downloads params[0] into the file named params[1] and publishes progress as percent strings.
     * The String result is null on success and the error otherwise.
     */
    class ImageDownloadTask extends AsyncTask<String, String, String> {

        /**
         * Opens the URL twice: once through connect to read the content length, then again through
         * openStream for the bytes.
         */
        @Override
        protected String doInBackground(String... params) {
            int count;
            File outputFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {

                URL url = new URL(params[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                // The target folder is the external storage root plus the dwnFolder string
                // resource.
                File picsFolder = new File(Environment.getExternalStorageDirectory() + getResources().getString(R.string.dwnFolder));
                outputFile = new File(picsFolder, params[1]);
                // params[1] comes from the notification's "Image_name" extra, so a name that
                // resolves outside the download folder writes nothing and returns at once, with
                // the refusal for onPostExecute to report.
                if (!isInsideFolder(picsFolder, outputFile)) {
                    return "Invalid file name: " + params[1];
                }

                // The reported length is the divisor for the progress percentages below.
                int fileLength = connection.getContentLength();

                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(outputFile);

                // Copies in chunks of 1024 bytes, publishing progress after each read.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // total is a long, so total * 100 does not overflow for large files. For
                    // example, 512000 bytes of 1024000 gives 51200000 / 1024000, published as
                    // "50".
                    publishProgress("" + (int) ((total * 100) / fileLength));


                    output.write(data, 0, count);
                }

                // Reached only when the copy loop ends normally; the streams are then closed here
                // rather than in the catch.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // The streams are closed and a half-written file is removed. The error goes to
                // onPostExecute, which reports it instead of running the pending action.
                WallpaperApplication.discardDownload(input, output, outputFile);
                return e.toString();
            }
            // A null result tells onPostExecute the download succeeded.
            return null;

        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // Each value is the integer percent string from doInBackground, shown on the bar with
            // max 100.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {

            // Dismisses the progress dialog before looking at the result, so it closes on success
            // and failure alike.
            dismissDialog(0);
            if (error != null) {
                WallpaperApplication.showCustomToast(context, context.getResources().getString(R.string.its_wrong));
                return;
            }
            if (pendingAction.equals("Download")) {
                WallpaperApplication.showCustomToast(context, "Download Complete");
                // Checks the file again so the icon reflects what is actually on disk.
                imageFile = new File(WallpaperApplication.getDownloadFolder(context), imageName);
                if (imageFile.exists()) {
                    downloadButton.setImageResource(R.drawable.savecom);
                } else {
                    downloadButton.setImageResource(R.drawable.ic_menu_save_black);
                }
            } else if (pendingAction.equals("AllShare")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Shares the imageFile path that the share click assigned before the download
                    // began.
                    File file = new File(imageFile.getAbsolutePath());
                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                context.getResources().getString(R.string.provider_name), file));
                        i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        i.setType("image/*");
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                }
            } else if (pendingAction.equals("SetWallpaper")) {
                // SetWallpaperActivity receives the local file path under the "wallpaperurl" key.
                String wallpaperurl = imageFile.getAbsolutePath();
                Intent i = new Intent(context, SetWallpaperActivity.class);
                i.putExtra("wallpaperurl", wallpaperurl);
                context.startActivity(i);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On the first call for id 0 this makes the activity call onCreateDialog; later calls
            // show the same managed dialog again.
            showDialog(0);
        }

    }

    /**
     * Id 0 is the only one handled; any other id returns null. The dialog is cancelable, but no
     * listener here stops the running task when it is cancelled.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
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

        // onResume follows onCreate, so the banner reloads on first start as well as on each
        // return to this screen.
        WallpaperApplication.reloadBanner(context, adView);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }

}
