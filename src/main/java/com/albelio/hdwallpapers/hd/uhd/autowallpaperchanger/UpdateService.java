/*
 * Background service that cycles the system wallpaper through a list of image paths. onCreate
 * reads the JSON list under demo_images, plus demo_hour and demo_min, from PrefsHelper's file. It
 * then sets the first image, stores index 0 under setimageValue and starts a one-second Timer.
 * Each tick that finds more than the interval elapsed since lastChangeTime shows the next image
 * and saves its index, wrapping back to the first. A change listener on the same file reloads the
 * path list, and onDestroy stops the static timer.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static, so stopTimerTask can cancel it without a service instance, and every instance shares
     * the same field.
     */
    public static Timer timer;
    public static TimerTask timerTask;
    private WallpaperManager wallpaperManager;
    private String logTag = "UpdateService";
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Interval parts read from demo_hour and demo_min; both are 0 when unset.
     */
    int demoHour = 0;
    int demoMinute = 0;

    /**
     * Wall-clock ms of the last switch, read and written by the timer thread. Stays 0 if onCreate
     * showed no image, so the first tick then counts as overdue.
     */
    long lastChangeTime;

    // Scales the bitmap to about 700000 pixels, keeping its aspect ratio.
    private Bitmap scaleBitmap(Bitmap decodedBitmap) {
        System.gc();
        Runtime.getRuntime().gc();
        if (decodedBitmap == null) {
            return null;
        }
        Bitmap bitmapToSet = null;
        final double MAX_SIZE = 700000.0;
        {
            try {
                double width = decodedBitmap.getWidth();
                double height = decodedBitmap.getHeight();
                double aspectRatio = width / height;
                // Setting width*height = MAX_SIZE with width = height*aspectRatio gives height =
                // sqrt(MAX_SIZE/aspectRatio). Example for 1920x1080: aspectRatio is 1.778,
                // newHeight is 627.5 and newWidth is 1115.6. These truncate to 1115x627, which is
                // 699,105 pixels. Images smaller than the target are enlarged the same way.
                double newHeight = Math.sqrt(MAX_SIZE / aspectRatio);
                double newWidth = newHeight / height * width;
                try
                {
                    Log.e("update", "ScaledBitmap: videocon");
                    bitmapToSet = Bitmap.createScaledBitmap(decodedBitmap, (int) newWidth, (int) newHeight, true);
                }
                catch (Exception e1)
                {
                    e1.getMessage();
                }

            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        // Null when the input is null or scaling throws.
        return bitmapToSet;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(logTag,"onCreate start service-->");
        wallpaperManager = WallpaperManager.getInstance(this);
        Log.e(logTag,"Upadate service call register allready-->");
        // Without the demo_images key nothing is loaded, no listener is registered and no timer
        // starts.
        if (PrefsHelper.contains(getApplicationContext(), "demo_images")) {
            demoHour = PrefsHelper.getInt(getApplicationContext(), "demo_hour");
            demoMinute = PrefsHelper.getInt(getApplicationContext(), "demo_min");
            Gson gson = new Gson();

            String json = PrefsHelper.getStringOrEmpty(getApplicationContext(), "demo_images");
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            imagePaths = gson.fromJson(json, type);
            Log.e(logTag,"service "+ imagePaths);
            Log.e(logTag,"service "+ demoHour);
            Log.e(logTag,"service "+ demoMinute);
            if (imagePaths.size() > 0) {
                 Bitmap bitmap;
                bitmap = scaleBitmap(ImageLoader.decodeBitmap(imagePaths.get(0)));
                if (bitmap != null) {
                    try {
                        // The flag overload exists from Android N (API 24); FLAG_SYSTEM targets
                        // the home-screen wallpaper only.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            wallpaperManager.setBitmap(bitmap, null, true,
                                    WallpaperManager.FLAG_SYSTEM);
                        } else {
                            wallpaperManager.setBitmap(bitmap);
                        }
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }
                }
                // Starts the interval from this first set and restarts the cycle at index 0, even
                // if an earlier run had saved a later index.
                lastChangeTime = System.currentTimeMillis();
                PrefsHelper.putInt(getApplicationContext(), "setimageValue", 0);

            }
            // The file name must match PrefsHelper's, so the listener sees the demo_images writes
            // read below.
            getSharedPreferences("man_ride_suit_shared_prefs", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
            scheduleWallpaperChange();
        }
    }

    public void scheduleWallpaperChange() {
        if(timer!=null)
        {
            timer = null;
        }

        timer = new Timer();

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Computed in long, so long intervals such as 720 h do not overflow. Example: 1
        // h 30 min = 3,600,000 + 1,800,000 = 5,400,000 ms.
        final long interval = (long) demoHour * 60 * 60 * 1000 + demoMinute * 60 * 1000; // Convert the interval to milliseconds

        timerTask = new TimerTask() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                Log.e("xyz", "run: " + (currentTime - lastChangeTime));
                // The comparison is strictly greater. With a 5,400,000 ms interval, a tick exactly
                // 5,400,000 ms after the last change waits for the next tick. An interval of 0
                // switches on every tick.
                if (currentTime - lastChangeTime > interval) {
                    lastChangeTime = currentTime;
                    // The index is read back from preferences on each switch. Example with three
                    // paths: 0 becomes 1, then 2, then 3 is out of range, so the else branch shows
                    // path 0 and stores 0.
                    int imageIndex = PrefsHelper.getInt(getApplicationContext(), "setimageValue");
                    imageIndex++;

                    if (imageIndex < imagePaths.size()) {
                        Bitmap bitmap;
                        bitmap = scaleBitmap(ImageLoader.decodeBitmap(imagePaths.get(imageIndex)));
                        if (bitmap != null) {
                            try {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                } else {
                                    wallpaperManager.setBitmap(bitmap);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        PrefsHelper.putInt(getApplicationContext(), "setimageValue", imageIndex);

                    } else if (!imagePaths.isEmpty()) {
                        Bitmap bitmap;

                        bitmap = scaleBitmap(ImageLoader.decodeBitmap(imagePaths.get(0))
                        );
                        if (bitmap != null) {
                            try {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                } else {
                                    wallpaperManager.setBitmap(bitmap);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        PrefsHelper.putInt(getApplicationContext(), "setimageValue", 0);

                    }

                }
            }
        };

        // First run after 1 s, then every 1 s with fixed delay, so a switch lands up to about a
        // second after the interval ends.
        timer.schedule(timerTask, 1000, 1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imagePaths.clear();
        getSharedPreferences("man_ride_suit_shared_prefs", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        // Cancelling the Timer also discards its scheduled task, which ends the cycle.
        stopTimerTask();
        stopSelf();
        stopForeground(true);
    }

    /**
     * Nulls the shared field afterwards, so a repeat call does nothing.
     */
    public static void stopTimerTask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            Log.e("UpdateService", "stoptimertask: " + timer);
            timer.cancel();
            timer.purge();
            timer = null;

        }
    }



    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        ArrayList<String> savedPaths = new ArrayList<>();
        Gson gson = new Gson();

        String json = PrefsHelper.getStringOrEmpty(getApplicationContext(), "demo_images");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        savedPaths = gson.fromJson(json, type);
        Log.e("abc", "share change: temp" + savedPaths);
        // This compares references, and Gson builds a new list, so the contents are always
        // replaced. Clearing and refilling keeps the same list object that the timer task reads.
        if (savedPaths != imagePaths) {
            imagePaths.clear();
            imagePaths.addAll(savedPaths);

        }
    }

    @Override
    public void onStart(Intent intent, int startid) {
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences.OnSharedPreferenceChangeListener preferenceListener= new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                ArrayList<String> savedPaths = new ArrayList<>();
                Gson gson = new Gson();

                String json = PrefsHelper.getStringOrEmpty(getApplicationContext(), "demo_images");
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                savedPaths = gson.fromJson(json, type);
                Log.e("abc", "share change: temp" + savedPaths);
                if (savedPaths != imagePaths) {
                    imagePaths.clear();
                    imagePaths.addAll(savedPaths);
                }
            }
        };
        // START_STICKY asks the system to recreate the service after it is killed. That runs
        // onCreate again, which restarts the cycle at the first image.
        return START_STICKY;
    }
}
