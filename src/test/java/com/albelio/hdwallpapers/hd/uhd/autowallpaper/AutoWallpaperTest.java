/*
 * Exercises the wallpaper changer under Robolectric. DoubleTapActivity and the settings screen
 * write their choices into TinyDb, and the live wallpaper engine and UpdateService read them back.
 * Images are real 8×8 PNG files in the app's download folder. What got drawn is read from
 * Robolectric's bitmap shadow descriptions, through Screen for the engine and wallpaper() for
 * WallpaperManager. The engine tests build a service and put Screen in as its surface holder. They
 * then step the changer by pushing lastChangeTime back, sending accelerometer events, feeding
 * touch events and idling the main looper. The static timers of the service and the receiver are
 * cancelled after each test.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.albelio.hdwallpapers.hd.uhd.AppTest;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.AppKeys;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.DayChangedReceiver;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.LiveWallpaperService;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.PrefsHelper;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.TinyDb;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.UpdateService;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.activity.AutoWallpaper_SettingActivity;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.activity.DoubleTapActivity;
import com.android.internal.view.BaseSurfaceHolder;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The automatic wallpaper changer: its start screen, its settings, the live wallpaper engine, its service and receiver. */
@RunWith(RobolectricTestRunner.class)
public class AutoWallpaperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Tests seed and read the same TinyDb keys the code under test uses, so these strings must
     * match the app's keys exactly, odd spellings included.
     */
    private final TinyDb db = new TinyDb(ctx);

    @After
    public void stopTimers() {
        // Both timers are static fields, so without cancel here a timer started by one test would
        // still be set when the next test runs.
        if (LiveWallpaperService.wallpaperTimer != null) LiveWallpaperService.wallpaperTimer.cancel();
        if (DayChangedReceiver.timer != null) DayChangedReceiver.timer.cancel();
    }

    @Test
    public void doubleTapScreenNeedsTwoImagesThenSetsFirstAndOpensLiveWallpaperChooser() throws Exception {
        // The activity stores this static interval, 0 h 1 min, in TinyDb; the hour and minute
        // checks further down read it back.
        WallpaperApplication.timerHours = 0; // a fresh start: nothing chosen yet
        WallpaperApplication.timerMinutes = 1;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only one image exists at the first launch, so the activity must toast, start nothing and
        // set no system wallpaper.
        image("a.png");
        DoubleTapActivity one = Robolectric.buildActivity(DoubleTapActivity.class).setup().get();
        // idle(300) runs main-looper work due within 300 ms, which is where the toast and any
        // delayed start would land.
        idle(300);
        assertEquals("Download Atleast 2 Wallpaper", AppTest.toastText());
        assertNull(shadowOf(one).getNextStartedActivity());
        assertNull(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        image("b.png");
        DoubleTapActivity two = Robolectric.buildActivity(DoubleTapActivity.class).setup().get();
        // With two images the activity stores their paths under this key; the test checks that
        // both still name files and that the first became the system wallpaper.
        ArrayList<String> stored = db.getList("Dobule_Tap_images_list");
        assertEquals(2, stored.size());
        assertTrue(new File(stored.get(0)).isFile() && new File(stored.get(1)).isFile());
        assertTrue(wallpaper().contains(stored.get(0)));
        assertEquals(0, db.getInt("hour"));
        assertEquals(1, db.getInt("minute"));
        // The chooser start is checked only after 300 ms of looper time, so a delayed start is
        // covered.
        idle(300);
        Intent chooser = shadowOf(two).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName live = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), live.getClassName());
    }

    @Test
    public void settingsSaveIntervalAndSwitchesThenStartAndStopTheChanger() throws Exception {
        AutoWallpaper_SettingActivity settings = Robolectric.buildActivity(AutoWallpaper_SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_SetTimeDuration).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.listViewTimer);
        // Row 8 of the timer list must read "Every 2 Hours"; clicking it must close the dialog and
        // store "2hour" with hour 2 and minute 0.
        View row = rows.getAdapter().getView(8, null, rows);
        assertEquals("Every 2 Hours", ((TextView) row).getText().toString());
        rows.performItemClick(row, 8, 8);
        assertFalse(dialog.isShowing());
        assertEquals("2hour", db.getString("timerwall"));
        assertEquals(2, db.getInt("hour"));
        assertEquals(0, db.getInt("minute"));
        settings.findViewById(R.id.switch_shakewallpaper).performClick();
        settings.findViewById(R.id.switch_doubletap).performClick();
        assertTrue(db.getBoolean("shake"));
        assertTrue(db.getBoolean("dobuletap"));

        // A second settings activity must show the stored interval and both switches on, proving
        // they were saved and not just displayed.
        AutoWallpaper_SettingActivity again = Robolectric.buildActivity(AutoWallpaper_SettingActivity.class).setup().get();
        assertEquals("Every 2 Hours", ((Button) again.findViewById(R.id.btn_SetTimeDuration)).getText().toString());
        assertTrue(((Switch) again.findViewById(R.id.switch_shakewallpaper)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_doubletap)).isChecked());

        image("a.png");
        image("b.png");
        // After this reset, the checks at the end of the block require TinyDb to keep the chosen 2
        // h 0 min rather than take the static 0 h 1 min.
        WallpaperApplication.timerHours = 0; // the app restarted since the interval was chosen
        WallpaperApplication.timerMinutes = 1;
        Switch auto = again.findViewById(R.id.switch_autowallpaper);
        auto.performClick();
        // With two images present, turning the switch on goes through DoubleTapActivity; building
        // it from that very intent runs its code as the settings screen asked.
        Intent start = shadowOf(again).getNextStartedActivity();
        assertEquals(DoubleTapActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(DoubleTapActivity.class, start).setup();
        assertTrue(db.getBoolean("autowallpaperchanger"));
        assertEquals(2, db.getInt("hour"));
        assertEquals(0, db.getInt("minute"));

        // The stop flag is cleared first, so the assert below shows that switching off sets it
        // again.
        db.putBoolean("stop", false); // the running engine has taken the earlier stop
        auto.performClick();
        idle(200);
        assertTrue(db.getBoolean("stop"));
        assertFalse(db.getBoolean("autowallpaperchanger"));
        // Switching off must set the system wallpaper from the black drawable, which the bitmap
        // description names.
        assertTrue(wallpaper().contains("drawable/black"));
        assertEquals("Stop - Auto Change Wallpaper", AppTest.toastText());
    }

    @Test
    public void engineDrawsStoredImagesAndMovesOnByIntervalShakeAndDoubleTap() throws Exception {
        // 0 h 1 min with both switches on: with two images, each of the three triggers must move
        // red to blue, blue to red, then red to blue.
        Screen screen = startEngine(0, 1, true);
        assertTrue(screen.shows("red.png"));
        minutePasses(screen);
        // The changer's timer ticks in real time, so until polls for up to 5 s for the blue frame.
        assertTrue(until(() -> screen.shows("blue.png")));
        shake(screen);
        assertTrue(screen.shows("red.png"));
        doubleTap(screen);
        assertTrue(screen.shows("blue.png"));
    }

    @Test
    public void engineKeepsImageForLongIntervalAndWithShakeAndDoubleTapOff() throws Exception {
        // A 720-hour interval is not reached by one minute pushed back, and with both switches off
        // neither shake nor double tap may draw, so only the first frame exists.
        Screen screen = startEngine(720, 0, false);
        minutePasses(screen);
        Thread.sleep(2500); // timer ticks
        idle(0);
        shake(screen);
        doubleTap(screen);
        assertEquals(1, screen.frames.size());
    }

    @Test
    public void engineRedrawsOnUnlockAndLetsGoOfSensorAndReceiverWhenDestroyed() throws Exception {
        Screen screen = startEngine(0, 1, true);
        // unlockKey set true in the AppKeys.storeKey preferences; with it, the test expects
        // ACTION_USER_PRESENT to bring the pending image onto the screen.
        ctx.getSharedPreferences(AppKeys.storeKey, Context.MODE_PRIVATE).edit().putBoolean(AppKeys.unlockKey, true).commit();
        minutePasses(screen);
        // Waits up to 5 s (100 × 50 ms) for the timer thread to post work, which makes the main
        // looper no longer idle.
        for (int i = 0; i < 100 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(50); // the timer posts the next image
        screen.engine.onVisibilityChanged(false); // the screen went off before it was drawn
        // Because the engine was made invisible before the posted work ran, the blue frame can
        // come only through the unlock broadcast and the return to visibility below.
        ctx.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(0);
        screen.engine.onVisibilityChanged(true);
        idle(0);
        assertTrue(screen.shows("blue.png"));

        // After onDestroy a shake must draw nothing, leaving two frames, and no receiver for
        // ACTION_USER_PRESENT may remain registered.
        screen.engine.onDestroy();
        shake(screen);
        assertEquals(2, screen.frames.size());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
    }

    @Test
    public void updateServiceCyclesTheListLastSavedAndLivesThroughAnEmptyOne() throws Exception {
        // UpdateService reads a JSON list of paths under demo_images and an interval under
        // demo_hour from this preferences file.
        SharedPreferences saved = ctx.getSharedPreferences("man_ride_suit_shared_prefs", Context.MODE_PRIVATE);
        saved.edit().putString("demo_images", paths("a.png", "b.png")).putInt("demo_hour", 1).commit();
        // create() sets the static timer, which is cancelled at once so that each tick below runs
        // by hand and in order.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        UpdateService.timer.cancel(); // the test ticks by hand
        // The list is swapped after creation, so a wallpaper from c or d shows the tick reads the
        // list saved last, not the one present at start.
        saved.edit().putString("demo_images", paths("c.png", "d.png")).commit();
        // A lastChangeTime of 0 puts the elapsed time far past demo_hour's one hour, so this tick
        // must change the wallpaper.
        ReflectionHelpers.setField(service, "lastChangeTime", 0L); // the hour has passed
        UpdateService.timerTask.run();
        assertTrue(wallpaper().contains("d.png"));
        // An empty JSON array must neither throw nor change the wallpaper, so d.png stays.
        saved.edit().putString("demo_images", "[]").commit();
        ReflectionHelpers.setField(service, "lastChangeTime", 0L);
        UpdateService.timerTask.run();
        assertTrue(wallpaper().contains("d.png"));
    }

    @Test
    public void dateReceiverIsRegisteredAndRunsWithNothingStored() throws Exception {
        // The test relies on a registration for ACTION_DATE_CHANGED to deliver this broadcast,
        // which must leave imageValue in PrefsHelper.
        ctx.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle(0);
        assertTrue(PrefsHelper.contains(ctx, "imageValue"));
        // Running the static task with no images stored must return without throwing.
        DayChangedReceiver.timerTask.run();
    }

    // ------------------------------------------------------------------ helpers

    /** The device's surface: a canvas on a bitmap that, like a real surface, cannot be locked twice. */
    static class Screen extends BaseSurfaceHolder {
        /**
         * A 100×100 bitmap whose shadow description records the draws made into it since the last
         * lockCanvas.
         */
        final Bitmap pixels = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        final List<String> frames = new ArrayList<>(); // what each posted frame drew
        LiveWallpaperService service;
        WallpaperService.Engine engine;
        SensorManager sensors;
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        /**
         * While locked is true a second lockCanvas returns null, as a real surface would before
         * unlockCanvasAndPost.
         */
        boolean locked;

        boolean shows(String image) {
            // True only when the latest posted frame names the image; an empty history gives
            // false.
            return !frames.isEmpty() && frames.get(frames.size() - 1).contains(image);
        }
        @Override public Canvas lockCanvas() {
            if (locked) return null;
            locked = true;
            // Clearing the description on each lock makes each frame record only its own draws.
            shadowOf(pixels).setDescription("");
            return new Canvas(pixels);
        }
        @Override public void unlockCanvasAndPost(Canvas canvas) {
            locked = false;
            // Posting frees the lock and keeps that frame's description as history.
            frames.add(shadowOf(pixels).getDescription());
        }
        /**
         * No-op overrides: no real surface stands behind this holder.
         */
        @Override public void onUpdateSurface() { }
        @Override public void onRelayoutContainer() { }
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public boolean isCreating() { return false; }
        @Override public void setKeepScreenOn(boolean on) { }
    }

    /** Stores what DoubleTapActivity and the settings leave (two images, the interval, both switches), then shows the wallpaper. */
    private Screen startEngine(int hour, int minute, boolean switches) throws Exception {
        // Both paths name real PNGs, red first, which the engine must draw as its first frame.
        db.putList("Dobule_Tap_images_list", new ArrayList<>(Arrays.asList(
                image("red.png").getPath(), image("blue.png").getPath())));
        db.putInt("hour", hour);
        db.putInt("minute", minute);
        db.putBoolean("shake", switches);
        db.putBoolean("dobuletap", switches);
        Screen screen = new Screen();
        screen.service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        screen.sensors = screen.service.getSystemService(SensorManager.class);
        // The accelerometer is added before the engine is created, so it already exists whenever
        // the engine looks for a sensor.
        shadowOf(screen.sensors).addSensor(screen.accelerometer);
        screen.engine = screen.service.onCreateEngine();
        // Replaces the engine's private mSurfaceHolder with Screen, so every lockCanvas and post
        // lands on the test bitmap.
        ReflectionHelpers.setField(WallpaperService.Engine.class, screen.engine, "mSurfaceHolder", screen);
        // Create, surface created, then visible, as the framework orders them; idle(0) then drains
        // the first draw.
        screen.engine.onCreate(screen);
        screen.engine.onSurfaceCreated(screen);
        screen.engine.onVisibilityChanged(true);
        idle(0);
        return screen;
    }

    /** The changer measures its interval on the wall clock, which Robolectric leaves running: move its last change back. */
    private static void minutePasses(Screen screen) {
        // 61 000 ms back is just over a minute, so a one-minute interval counts as passed at the
        // next check.
        ReflectionHelpers.setField(screen.service, "lastChangeTime", System.currentTimeMillis() - 61_000);
    }

    /** Three jolts 0.8 s apart on the wall clock: the last is 1.6 s after the first. */
    private static void shake(Screen screen) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            if (i > 0) Thread.sleep(800);
            // x alternates 10, 0, 10 for i = 0, 1, 2 (even i gives 10) while y and z stay 0.
            shadowOf(screen.sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(screen.accelerometer).setValues(new float[] {i % 2 == 0 ? 10 : 0, 0, 0}).build());
        }
        idle(0);
    }

    private void doubleTap(Screen screen) {
        // Two presses, each 50 ms long and 150 ms apart, all at (50, 50) from the current uptime,
        // make up the double tap the engine is given.
        long t = SystemClock.uptimeMillis();
        screen.engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        screen.engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        screen.engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
        screen.engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 50, 50, 0));
        idle(0);
    }

    private File image(String name) throws Exception {
        File file = new File(WallpaperApplication.getDownloadFolder(ctx), name);
        // A new TYPE_INT_RGB image is all zero pixels, so this writes an 8×8 black PNG: tiny, but
        // a file that decodes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private String paths(String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) paths.add(image(name).getPath());
        // Gson renders the paths as a JSON array string, the form stored under demo_images.
        return new Gson().toJson(paths);
    }

    /** What the home screen wallpaper was made from. */
    private String wallpaper() {
        // The description of the system-flag bitmap names the source it was made from, such as a
        // file path or a drawable.
        return shadowOf(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM)).getDescription();
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within millis; idle(0) runs only what is due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Pumps the main looper while the changer's timer thread ticks in real time, up to 5 s. */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep then a looper drain; the final call reports whether
        // the condition held at the end.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        return done.getAsBoolean();
    }
}
