/*
 * Shows one downloaded image file in a full-screen PhotoView and sets it as the device wallpaper.
 * The file path arrives as the "wallpaperurl" extra. Two option rows switch cropMode, and the
 * install listener branches on it. In no-crop mode the file itself is decoded after a delay and
 * handed to WallpaperManager. In crop mode the visible screen is captured to a JPEG in external
 * storage, decoded back and set as the wallpaper, and the JPEG is then deleted through
 * WallpaperApplication. onCreate sets up the untitled full-screen window before setContentView,
 * then calls initViews.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.main;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.photoview.PhotoView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class SetWallpaperActivity extends Activity {
    Context context;
    PhotoView photoView;
    Bundle extras;
    String wallpaperPath;
    /**
     * Holds "no_crop" or "crop"; the option rows set it and the install listener reads it. It
     * starts in no-crop mode.
     */
    String cropMode = "no_crop";
    RelativeLayout withoutCropLayout,cropLayout,installButton;
    ImageView cropFrame;
    /**
     * Static, assigned in initViews from the activity context and used by both install paths.
     */
    public static WallpaperManager wallpaperManager;
    RelativeLayout extraLayout;


    /**
     * Every lookup here uses the inflated layout, so this must run after setContentView.
     */
    private void initViews() {
        context = this;
        wallpaperManager = WallpaperManager.getInstance(context);
        photoView = findViewById(R.id.photo_view);
        extraLayout = findViewById(R.id.lyExtra);

        extraLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        installButton = findViewById(R.id.btnInstall);
        cropLayout = findViewById(R.id.lyCrop);
        withoutCropLayout = findViewById(R.id.lyWithoutCrop);
        cropFrame = findViewById(R.id.lyboader);


        // Locks the screen to portrait, so in crop mode the capture is always portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WallpaperApplication.showShortToast(context,getResources().getString(R.string.scrollwall));

        extras = getIntent().getExtras();
        // A local file path despite the key name; the same string feeds both the Glide load and
        // the later decodeFile.
        wallpaperPath = extras.getString("wallpaperurl");

        File file = new File(wallpaperPath);
        Uri fileUri = Uri.fromFile(file);

        Glide.with(context)
                .load(fileUri)
                .into(photoView);

        hideSystemUi();

        installButton.setOnClickListener(installClickListener);

        // Crop mode shows the frame overlay, highlights this row and clears the highlight on the
        // other row; the no-crop listener below does the reverse.
        cropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropFrame.setVisibility(View.VISIBLE);
                cropMode = "crop";
                cropLayout.setBackgroundColor(getResources().getColor(R.color.gradiant));
                withoutCropLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        });

        withoutCropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropFrame.setVisibility(View.GONE);
                cropMode = "no_crop";
                cropLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                withoutCropLayout.setBackgroundColor(getResources().getColor(R.color.gradiant));
            }
        });
    }

    View.OnClickListener installClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Hidden first so the option controls and the crop frame are not part of the screen
            // capture in crop mode.
            extraLayout.setVisibility(View.GONE);
            cropFrame.setVisibility(View.GONE);

            if(cropMode=="no_crop") {
                WallpaperApplication.showLongToast(context,"Please wait....");
                // The file is decoded after 1000 ms plus 800 ms, 1800 ms in all.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap wallpaper = null;
                                try {
                                    // Decodes the whole file at full size. On success the activity
                                    // closes through onBackPressed. On failure an error toast
                                    // appears and the activity stays open with the option controls
                                    // still hidden.
                                    wallpaper = BitmapFactory.decodeFile(wallpaperPath);

                                    wallpaperManager.setBitmap(wallpaper);
                                    WallpaperApplication.showLongToast(context,getResources().getString(R.string.wallpaper_update));
                                    onBackPressed();
                                } catch (Exception e) {
                                    WallpaperApplication.showErrorToast(context, getResources().getString(R.string.its_wrong));
                                }
                            }
                        }, 800);
                    }
                }, 1000);
            } else if (cropMode == "crop") {
                WallpaperApplication.showLongToast(context,"Please wait....");
                // A short pause after the toast and after the overlays are hidden, before the
                // capture runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveScreenshotAsWallpaper();
                    }
                }, 100);
            }
        }
    };

    /**
     * Each flag is flipped with XOR against the current visibility bits, so on a window where none
     * is set this hides the navigation bar and the status bar and turns on sticky immersive mode;
     * a second call would flip them back.
     */
    public void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        isImmersiveMode();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        decorView.setSystemUiVisibility(uiOptions);
    }

    private boolean isImmersiveMode() {
        return false;
    }

    // Captures the current screen and sets it as the wallpaper
    void saveScreenshotAsWallpaper(){
        // The capture reflects the image at its current pan and zoom, because the whole root view
        // is drawn rather than the source file.
        String fileName;
        Date now = new Date();
        // The file name is the formatted date and time, without the colons that FAT-formatted
        // storage refuses in names.
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
        try
        {
            fileName = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".jpg";
            View rootView = getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before the cache is disabled, because disabling it
            // releases the cached bitmap.
            Bitmap imageBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            File imageFile = new File(fileName);
            FileOutputStream fout = new FileOutputStream(imageFile);
            // Quality 100 keeps JPEG loss low, since the file is decoded straight back for the
            // wallpaper.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            Bitmap wallpaper = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            wallpaperManager.setBitmap(wallpaper);
            WallpaperApplication.showLongToast(context,context.getResources().getString(R.string.wallpaper_update));
            // The JPEG is only a transfer step to a decodable bitmap, so it is removed once the
            // wallpaper is set.
            WallpaperApplication.deleteFile(context,imageFile.getAbsolutePath());
            finish();
        }catch (Throwable e){
            WallpaperApplication.showErrorToast(context, getResources().getString(R.string.its_wrong));
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_wallpaper);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
