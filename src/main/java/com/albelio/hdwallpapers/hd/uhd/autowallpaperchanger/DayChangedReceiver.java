package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.model.PlaylistState;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receiver that restarts the daily wallpaper cycle. Each broadcast resets the image position to 0
 * and starts a timer that looks for an album whose thumbnails list holds today's date string.
 */
public class DayChangedReceiver extends BroadcastReceiver {
    private WallpaperManager wallpaperManager;
    private ArrayList<PlaylistState> albums = new ArrayList<>();
    private TinyDb dbHelper;
    private boolean matched = false;
    private int albumIndex;
    private int imageIndex;

    public static Timer timer;

    public static TimerTask timerTask;
    int hoursInSeconds;
    int minutesInSeconds;
    Context context;
    public static int elapsedSeconds;

    private Bitmap scaleBitmap(Bitmap bitmap)
    {
        System.gc();
        Runtime.getRuntime().gc();

        if (bitmap != null)
        {
            try
            {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                // Scale to about 700000 pixels while keeping the aspect ratio.
                double targetPixels = 700000;
                // Worked example for 1920x1080: the ratio is 1.778, 700000 / 1.778 = 393750, and
                // its square root gives a height of 627. The width is 627.5 / 1080 * 1920, which
                // truncates to 1115. 1115 * 627 = 699105 pixels. Null input or a failed scale
                // returns null.
                double aspectRatio = (double) bitmapWidth / (double) bitmapHeight;
                double heightSquared = targetPixels / aspectRatio;
                double requiredHeight = Math.sqrt(heightSquared);
                double requiredWidth = requiredHeight / bitmapHeight * bitmapWidth;

                int scaledHeight = (int) requiredHeight;
                int scaledWidth = (int) requiredWidth;

                return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

            } catch (Exception e)
            {
                e.getMessage();
            }
        }

        return null;
    }

    private void applyWallpaper() {
        albums = dbHelper.getPlaylistStates(ImageLoader.modelListKey);
        if (albums.size() == 0) return;
        imageIndex = PrefsHelper.getInt(context, "imageValue");
        // Once the stored position has run past the album's last image, the cycle restarts at the
        // first image, and that 0 is saved.
        if (imageIndex + 1 > albums.get(albumIndex).getPaths().size()) {
            ArrayList<String> paths = new ArrayList<>();
            paths.clear();
            paths.addAll(albums.get(albumIndex).getPaths());
            albums.get(albumIndex).getPaths().clear();
            albums.get(albumIndex).getPaths().addAll(paths);
            imageIndex = 0;
            PrefsHelper.putInt(context, "imageValue", 0);
        }
        // Only "both", "home" and "lock" set a wallpaper. Any other stored value returns without
        // changing anything.
        ImageLoader.wallpaperTarget = PrefsHelper.getStringWithDefault(context, "settypechoosevalue", "both");
        if (imageIndex < albums.get(albumIndex).getPaths().size() && albums.get(albumIndex).getPaths().size() != 0) {
            Bitmap bitmap =scaleBitmap(ImageLoader.decodeBitmap(albums.get(albumIndex).getPaths().get(imageIndex)));
            try {
                if (ImageLoader.wallpaperTarget.equals("both")) {
                    wallpaperManager.setBitmap(bitmap);
                    imageIndex++;
                    PrefsHelper.putInt(context, "imageValue", imageIndex);
                } else if (ImageLoader.wallpaperTarget.equals("home")) {
                    // Before API 24 there are no which-flags, so the plain call is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        wallpaperManager.setBitmap(bitmap);
                        imageIndex++;
                        PrefsHelper.putInt(context, "imageValue", imageIndex);
                    } else {
                        // Null crop hint means the whole bitmap. Backup is allowed, and only the
                        // home screen is set.
                        wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        imageIndex++;
                        PrefsHelper.putInt(context, "imageValue", imageIndex);
                    }
                } else if (ImageLoader.wallpaperTarget.equals("lock")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        wallpaperManager.setBitmap(bitmap);
                        imageIndex++;
                        PrefsHelper.putInt(context, "imageValue", imageIndex);
                    } else {
                        wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                        imageIndex++;
                        PrefsHelper.putInt(context, "imageValue", imageIndex);
                    }
                } else {
                    return;
                }
                // The timer is rebuilt once a wallpaper is set, or once the catch below skips it.
                scheduleTimer();
            } catch (Exception e) {
                e.printStackTrace();
                // An image that cannot be set, e.g. its file was deleted, is skipped and the cycle
                // goes on.
                imageIndex++;
                PrefsHelper.putInt(context, "imageValue", imageIndex);
                scheduleTimer();
            }
        }
    }

    private String todayDate() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Day is padded to two digits, month is unpadded and the year has four digits. Thumbnail
        // strings must use the same form to match.
        return new SimpleDateFormat("dd/M/yyyy").format(new Date());
    }

    private void readClockFields() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
    }


    /**
     * A cancelled Timer cannot take new tasks, so it is replaced. The elapsed count is zeroed even
     * when no timer exists.
     */
    public static void resetTimer() {
        try {
            if (timer != null) {
                // If an update is scheduled then cancel it.
                timer.cancel();
                timer.purge();
                timer = null;
                timer = new Timer();
            }
            elapsedSeconds = 0;
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * First run is after 1.3 s, then every 2 s. A TimerTask can be scheduled only once, so a fresh
     * one is built before each schedule.
     */
    public void scheduleTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        createTimerTask(context);
        // Schedule the task and run it on a repeated interval
        timer.schedule(timerTask, 1300, 2000);
    }

    public void createTimerTask(final Context context) {

        // Cancel the active task.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Create a new task

        timerTask = new TimerTask() {
            // Albums are scanned in order, and the first thumbnail equal to today's date picks the
            // album. If nothing matches, matched ends false and handleMatch resets the count.
            public void run() {
                String todayDate = todayDate();
                if (albums.size() != 0) albums.clear();
                albums = dbHelper.getPlaylistStates(ImageLoader.modelListKey);
                if (albums.size() != 0) {
                    for (int j = 0; j < albums.size(); j++) {
                        for (int i = 0; i < albums.get(j).getThumbnails().size(); i++) {
                            if (!todayDate.equals(albums.get(j).getThumbnails().get(i))) {
                                matched = false;
                                continue;
                            }
                            albumIndex = j;
                            matched = true;
                            // Only the first tick after a broadcast sets an image at once. The
                            // loaded flag is cleared only when a bitmap was produced; later ticks
                            // wait for the interval in handleMatch.
                            if (ImageLoader.loaded && albums.get(albumIndex).getPaths().size() != 0) {
                                Bitmap bitmap =scaleBitmap(ImageLoader.decodeBitmap(albums.get(albumIndex).getPaths().get(imageIndex)));
                                if (bitmap != null) {
                                    try {
                                        wallpaperManager.setBitmap(bitmap);
                                        imageIndex++;
                                        PrefsHelper.putInt(context, "imageValue", imageIndex);
                                        // This replaces the timer and task from inside the running
                                        // task.
                                        scheduleTimer();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    ImageLoader.loaded = false;
                                }
                            }
                            break;
                        }
                        if (matched) break;
                    }
                    handleMatch(matched);
                }
            }
        };
    }

    public void handleMatch(boolean matched) {
        if (matched) {
            // Total counts hours and position counts minutes. Example: total 1 and position 30
            // gives 3600 + 1800 = 5400 seconds. When both are 0, intervalSeconds keeps its previous
            // value.
            hoursInSeconds = albums.get(albumIndex).getTotal() * 60 * 60;
            minutesInSeconds = albums.get(albumIndex).getPosition() * 60;
            if (hoursInSeconds > 0 && minutesInSeconds > 0) {
                ImageLoader.intervalSeconds = hoursInSeconds + minutesInSeconds;
            } else if (hoursInSeconds > 0) {
                ImageLoader.intervalSeconds = hoursInSeconds;
            } else if (minutesInSeconds > 0) {
                ImageLoader.intervalSeconds = minutesInSeconds;
            }
            if (elapsedSeconds >= ImageLoader.intervalSeconds) {
                resetTimer();
                applyWallpaper();
            }
        } else {
            resetTimer();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        dbHelper = new TinyDb(context);
        this.context = context;
        System.gc();
        Runtime.getRuntime().gc();
        ImageLoader.loaded = true;
        imageIndex = 0;
        // Position is reset both in the field and in stored prefs, so every broadcast starts the
        // album from its first image.
        PrefsHelper.putInt(context, "imageValue", 0);
        wallpaperManager = WallpaperManager.getInstance(context);
        UpdateService.stopTimerTask();
        scheduleTimer();

        readClockFields();
    }
}
