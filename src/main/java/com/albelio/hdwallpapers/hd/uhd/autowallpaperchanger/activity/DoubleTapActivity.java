/*
 * Runs without a layout. onCreate asks for storage permission and rebuilds the wallpaper list from
 * every file in the download folder. If at least two images exist, it sets the first as the system
 * wallpaper; a callback 200 ms later then opens the live-wallpaper screen for
 * LiveWallpaperService, but only if a nonzero hour/minute interval is known. onCreate then calls
 * finish. The image list lives in the static ImageLoader.imageList, is saved under a preferences
 * key and is shared by reference with AutoWallpaperData.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.activity;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.AutoWallpaperData;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.ImageLoader;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.LiveWallpaperService;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.TinyDb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DoubleTapActivity  extends AppCompatActivity  {

    /**
     * Created in onCreate before refreshImageList and applyWallpaper, which both read and write
     * it.
     */
    private TinyDb prefs;
    public Activity activity;
    public Context context;
    private boolean doubleTapEnabled;
    private boolean shakeEnabled;
    /**
     * Both storage permissions are requested together, though requestStoragePermission checks only
     * write access.
     */
    public static final String storagePermissions[]={Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Filled by refreshImageList. It is a new list for each activity instance, so paths are not
     * doubled across launches.
     */
    ArrayList<String> imagePaths;
    File wallpaperDir;


    public DoubleTapActivity() {

        this.doubleTapEnabled = false;
        this.shakeEnabled = false;
        this.imagePaths = new ArrayList<>();
    }

    /**
     * Resizes to roughly 700000 pixels at the same aspect ratio, whether that shrinks or enlarges
     * the image; null input or any failure returns null. Example: 1080 x 1920 gives a ratio of
     * 0.5625, newHeight = sqrt(700000 / 0.5625) ≈ 1115.5, and newWidth = 1115.5 / 1920 x 1080 ≈
     * 627, so about 627 x 1115.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        // Asks the VM to collect before the scaled copy is allocated; both calls are only requests
        // to the runtime.
        System.gc();
        Runtime.getRuntime().gc();
        if (bitmap != null) {
            try {
                double width = bitmap.getWidth();
                double height = bitmap.getHeight();
                // scale to about 700000 pixels while keeping the aspect ratio
                double newHeight = Math.sqrt(700000.0 / (width / height));
                int newWidth = (int) (newHeight / height * width);
                return Bitmap.createScaledBitmap(bitmap, newWidth, (int) newHeight, true);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return null;
    }
    //===================check permissions===========================
    public static void requestStoragePermission(Activity activity,Context context){
        // Request code 1. The request is made only when write access is missing, and it is
        // asynchronous, so the rest of onCreate runs at once.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }

    }
    //==========================apply wallpaper on double tap=====================================
    private void applyWallpaper() {

        // More than one image is required; otherwise only a toast is shown and no preferences
        // change.
        if (ImageLoader.imageList.size()>1) {
            // Marks the changer as active in preferences before anything is applied.
            prefs.putBoolean("stop", true);
            prefs.putBoolean("autowallpaperchanger", true);
            WallpaperManager  manager = WallpaperManager.getInstance(this);
            Bitmap bitmap = null;
            if (ImageLoader.imageList.size() > 1) {

                // The first listed file becomes the immediate wallpaper. A decode or scale failure
                // leaves bitmap null, which skips this step without stopping the live-wallpaper
                // setup.
                bitmap = ImageLoader.decodeBitmap(ImageLoader.imageList.get(0));
                bitmap = scaleBitmap(bitmap);

                if (bitmap != null) {
                    try {

                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            // From API 24 the bitmap goes to the home screen only (FLAG_SYSTEM),
                            // with no crop hint and backup allowed; older versions use the
                            // single-argument call.
                            manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        }else {
                            manager.setBitmap(bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The chosen interval is kept in memory only; after a restart take the saved one.
            if (!prefs.getString("timerwall").equals("")) {
                WallpaperApplication.timerHours = prefs.getInt("hour");
                WallpaperApplication.timerMinutes = prefs.getInt("minute");
            }
            // Either way, the interval now held in WallpaperApplication is saved under hour and
            // minute.
            prefs.putInt("hour", WallpaperApplication.timerHours);
             prefs.putInt("minute", WallpaperApplication.timerMinutes);

            // Runs 200 ms later on the main thread, after onCreate has already called finish; a
            // 00:00 interval only shows a toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WallpaperApplication.timerHours == 0 && WallpaperApplication.timerMinutes == 0) {
                        Toast.makeText(DoubleTapActivity.this,"Hour and minute not set 00:00",Toast.LENGTH_SHORT).show();

                    } else {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
                        wallpaperManager.getWallpaperInfo();
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

                            // Both branches record the service name under ServiceOnOff before the
                            // wallpaper screen opens.
                            prefs.putString("ServiceOnOff",ImageLoader.liveWallpaperServiceName);

                            // Above API 16 the intent names LiveWallpaperService directly; older
                            // versions get the generic live-wallpaper chooser.
                            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, LiveWallpaperService.class));
                            finish();
                        } else {
                            prefs.putString("ServiceOnOff",ImageLoader.liveWallpaperServiceName);

                            intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                        }
                        startActivityForResult(intent, 0);
                    }
                }
            }, 200);

        }
        else {
            WallpaperApplication.showLongToast(context,"Download Atleast 2 Wallpaper");
        }
    }
   private void refreshImageList() {

            // The saved list is loaded and then emptied, so the rebuilt list reflects only the
            // files now on disk; files removed since the last run drop out.
            ImageLoader.imageList = this.prefs.getList("Dobule_Tap_images_list");
            if (ImageLoader.imageList.size() != 0) {
                ImageLoader.imageList.clear();

            }
            // Both the File and the string prefix join the storage root with the dwnFolder
            // resource, and each file name is appended directly. The resource must therefore end
            // with a path separator for the entries to be valid paths.
            wallpaperDir = new File(Environment.getExternalStorageDirectory() + context.getResources().getString(R.string.dwnFolder));
            String wallpapersPath = Environment.getExternalStorageDirectory() + context.getResources().getString(R.string.dwnFolder);
            if (wallpaperDir.exists()) {
                File[] files = wallpaperDir.listFiles();
                // listFiles returns null when the folder is not a readable directory; the list
                // then stays empty.
                if (files != null) {
                    for(File file:files){
                        imagePaths.add(wallpapersPath+file.getName());
                    }
                }
                ImageLoader.imageList.addAll(imagePaths);

            }
            // Saved back under the same key, and AutoWallpaperData receives this same list object,
            // not a copy.
            this.prefs.putList("Dobule_Tap_images_list", ImageLoader.imageList);
            AutoWallpaperData.wallpaperList = ImageLoader.imageList;
        }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity=this;
        context=this;

        prefs = new TinyDb(activity);
        // Clears the pause flag before the list is rebuilt.
        ImageLoader.paused = false;
        requestStoragePermission(activity,context);
        this.shakeEnabled = prefs.getBoolean("shake");
        if (this.shakeEnabled) {
            prefs.putBoolean("shake", true);
        } else {
            prefs.putBoolean("shake", false);
        }
        this.doubleTapEnabled = prefs.getBoolean("dobuletap");
        if (this.doubleTapEnabled) {
            prefs.putBoolean("dobuletap", true);
        } else {
            prefs.putBoolean("dobuletap", false);
        }

        System.gc();
        Runtime.getRuntime().gc();


        // Order matters: the list must be rebuilt before applyWallpaper reads its size and first
        // entry.
        refreshImageList();
        ImageLoader.swipeDeleteEnabled = prefs.getBoolean("overviewSwipeDelete");
        applyWallpaper();

        // Runs right away; the callback posted by applyWallpaper still fires on this instance
        // afterwards.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
