/*
 * Shows downloaded image files full screen in a swipeable pager, taking a list of paths and a
 * start index from the launching intent. initViews wires the pager, the back arrow and the
 * floating menu's delete, share and set-wallpaper buttons. The buttons all read the static
 * imagePaths and currentPosition, which page swipes and deletes keep in step. A delete removes the
 * file and its media entry, sets a result carrying the position, and restarts the downloads list
 * load. onCreate must run setContentView before initViews, and the ad calls after it, because they
 * use the views and the context that initViews stores.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.MyDownloadActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.fullview.adapter.DownloadFullPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyDownloadFullActivity extends AppCompatActivity {
    public static ImageView backImage;
    public static FloatingActionButton fabShare, fabWallpaper, fabDelete;
    /**
     * Paths the pager shows, one page per index; static, so it is shared by all instances and
     * outlives the activity.
     */
    public static ArrayList<String> imagePaths;
    public static ViewPager pager;
    /**
     * Index of the visible page, used by the delete, share and wallpaper buttons; onPageSelected
     * and the delete handler keep it valid for imagePaths.
     */
    public static int currentPosition;
    public static File currentFile;
    public static SharedPreferences prefs;
    public static FloatingActionMenu floatingMenu, actionMenu;
    public static RelativeLayout topControls, bottomControls;
    Context context;
    LinearLayout adContainer;
    DisplayMetrics metrics;
    Bundle extras;

    // Removes the file's MediaStore entry, trying the canonical path first and then the absolute path.
    public static void removeFromMediaStore(final ContentResolver contentResolver,
                                            final File file) {
        String canonicalPath;
        // The canonical path resolves symlinks and "." or ".." segments, so it can differ from the
        // absolute path; if resolving fails, the absolute path is used instead.
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{canonicalPath});
        // Zero deleted rows means no entry matched the canonical path; the absolute path is tried
        // only when it differs, since the same query would match nothing again.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    private void initViews() {
        context = this;
        adContainer = findViewById(R.id.adView);
        // The launching intent must carry extras with "position" and a "videoList" string list,
        // because both are read below without a null check.
        extras = getIntent().getExtras();

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        F_MainActivity.applyLanguage();

        // getInt gives 0 when "position" is absent, so the pager then opens on the first image.
        currentPosition = extras.getInt("position");
        imagePaths = getIntent().getStringArrayListExtra("videoList");
        prefs = getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        pager = findViewById(R.id.pager);
        pager.setCurrentItem(currentPosition);

        floatingMenu = findViewById(R.id.floatingMenu);
        // The controls the pager adapter hides and shows on a tap: the top bar, the action menu
        // (the floating menu itself) and the bottom bar.
        topControls = findViewById(R.id.topControls);
        actionMenu = findViewById(R.id.floatingMenu);
        bottomControls = findViewById(R.id.bottomControls);
        fabDelete = findViewById(R.id.fabDelete);
        fabShare = findViewById(R.id.fabShare);
        fabWallpaper = findViewById(R.id.fabWallpaper);
        backImage = findViewById(R.id.imgBack);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fabDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_del_img);
                dialog.show();
                final RelativeLayout yesLayout = dialog
                        .findViewById(R.id.lyYes);
                final RelativeLayout noLayout = dialog
                        .findViewById(R.id.lyNo);
                yesLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The path is looked up from imagePaths with currentPosition, so the list
                        // and the position must stay in step.
                        deleteImage(currentPosition, imagePaths.get(currentPosition));
                        // The path leaves the list and the pager is rebuilt on the rest; with
                        // nothing left the screen closes.
                        imagePaths.remove(currentPosition);
                        if (imagePaths.isEmpty()) {
                            finish();
                        } else {
                            // Clamps the index to the shortened list: with three paths, deleting
                            // index 2 leaves size 2 and min(2, 1) = 1, the new last image;
                            // deleting index 0 keeps 0, which now holds the next image.
                            currentPosition = Math.min(currentPosition, imagePaths.size() - 1);
                            // A new adapter is built over the changed list so the pager's page
                            // count matches the list after the removal.
                            pager.setAdapter(new DownloadFullPagerAdapter(context, imagePaths));
                            pager.setCurrentItem(currentPosition);
                        }
                        dialog.dismiss();
                    }
                });
                noLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Sharing runs only with a network connection; otherwise an error toast is shown
                // and nothing is sent.
                if (WallpaperApplication.isNetworkConnected(context)) {
                    closeFabMenu();
                    currentFile = new File("",
                            imagePaths.get(currentPosition));
                    // If the file no longer exists, the tap does nothing beyond closing the menu.
                    if (currentFile.exists()) {
                        closeFabMenu();
                        // API 24 and up shares a FileProvider content URI whose authority comes
                        // from provider_name. Older versions send a file URI through a chooser.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File newFile = new File(currentFile.getAbsolutePath());
                            try {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                // Grants the receiving app write access to the content URI; the
                                // URI is built from provider_name and must match a FileProvider
                                // entry in the manifest.
                                shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                        context.getResources().getString(R.string.provider_name), newFile));
                                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));

                                shareIntent.setType("image/*");
                                context.startActivity(shareIntent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            final Intent share = new Intent(
                                    Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(
                                    Intent.EXTRA_STREAM,
                                    Uri.fromFile(currentFile));

                            share.putExtra(
                                    Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(Intent
                                    .createChooser(share,
                                            "Share msg via.."));
                        }

                    }
                } else {
                    WallpaperApplication.showErrorToast(context,
                            context.getResources().getString(R.string.check_internet));
                }

            }
        });
        fabWallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The wallpaper screen gets the file's absolute path under "wallpaperurl"; a path
                // whose file is gone is ignored.
                currentFile = new File("",
                        imagePaths.get(currentPosition));
                if (currentFile.exists()) {

                    String imgPath = currentFile.getAbsolutePath();
                    Intent setWallpaper = new Intent(context,
                            SetWallpaperActivity.class);
                    setWallpaper.putExtra("wallpaperurl", imgPath);
                    context.startActivity(setWallpaper);
                }

            }
        });
        pager.setAdapter(new DownloadFullPagerAdapter(this, imagePaths));
        // Jumps to the index from the intent now that the adapter holds the pages; the
        // smooth-scroll flag is set to true.
        pager.setCurrentItem(currentPosition, true);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // An open menu is closed on a swipe so it does not stay over a page it was not
                // opened for.
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                }
                // The only place a swipe changes currentPosition, so the buttons act on whichever
                // image is visible.
                currentPosition = position;

            }
        });
    }

    private void closeFabMenu() {
        if (floatingMenu.isOpened()) {
            floatingMenu.close(true);
        }
    }

    /**
     * Deletes the file at path and reports position to the caller through the activity result; the
     * toast and the reload below run even when the file was already gone.
     */
    public void deleteImage(int position, String path) {

        File file = new File(path);
        if (file.exists()) {
            file.delete();
            // The media entry is removed after the file so galleries stop listing the deleted
            // image.
            WallpaperApplication.deleteMediaEntry(context.getContentResolver(), file);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("position", position);
            // Each later delete replaces this result, so the caller receives only the position of
            // the last image deleted.
            setResult(RESULT_OK, returnIntent);

        }
        WallpaperApplication.showErrorToast(context,
                context.getResources().getString(R.string.del_img_msg));
        // The downloads list is replaced with a fresh empty list, so the check below always passes
        // and LoadDownloadsTask is started on every delete.
        MyDownloadActivity.downloadedPaths = new ArrayList<String>();
        if (MyDownloadActivity.downloadedPaths.isEmpty()) {
            new MyDownloadActivity.LoadDownloadsTask().execute();

        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before super.onBackPressed, which finishes the activity;
        // the back arrow also comes through here.
        WallpaperApplication.showInterstitialAd(context);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mydownload_full);
        initViews();
        WallpaperApplication.setTransparentStatusBar(this);
        // Uses context and adContainer, which initViews has just set; called before initViews,
        // both would still be null.
        WallpaperApplication.reloadBanner(context, adContainer);
        WallpaperApplication.reloadInterstitialAd(context);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is reloaded on every resume, including the first one right after onCreate, so
        // onCreate and onResume both load it once at start.
        WallpaperApplication.reloadBanner(context, adContainer);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
