/*
 * Opens SetWallpaperActivity on a file path passed as "wallpaperurl" and checks what reaches
 * Robolectric's WallpaperManager shadow. Without crop, the bitmap is built from the file itself.
 * With crop, the set bitmap matches the preview after a drag. When the wallpaper service refuses,
 * the failure toast shows and the screen stays open. Each case waits for the preview drawable
 * before clicking. Only the crop case runs in native graphics mode, since it compares pixels of
 * the set bitmap with the source image's top-left colour, within a tolerance.
 */
package com.albelio.hdwallpapers.hd.uhd.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.photoview.PhotoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/** SetWallpaperActivity on a downloaded file. Only the crop test reads pixels, so only it draws natively. */
public class SetWallpaperTest extends ViewerTest {

    /** A wallpaper service that refuses, as under a device policy. */
    @Implements(WallpaperManager.class)
    public static class RefusingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            throw new SecurityException("Wallpaper change is not allowed");
        }
    }

    /** Opened as the full views open it; waits for the preview. */
    private SetWallpaperActivity open(File image) throws Exception {
        Intent intent = new Intent(app, SetWallpaperActivity.class).putExtra("wallpaperurl", image.getAbsolutePath());
        SetWallpaperActivity screen = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
        // Buttons are only clicked once the PhotoView has a drawable, so they act on a loaded
        // preview.
        assertTrue(waitFor(() -> ((PhotoView) screen.findViewById(R.id.photo_view)).getDrawable() != null));
        return screen;
    }

    private Bitmap wallpaper() {
        // The shadow hands back the bitmap last set for the system wallpaper.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void withoutCropTheWholeImageBecomesTheWallpaper() throws Exception {
        // saved copies the stub image into the download folder and returns that file.
        File image = saved("wall_02.png");
        SetWallpaperActivity screen = open(image);
        screen.findViewById(R.id.btnInstall).performClick();
        run(2000);
        // getCreatedFromPath equals the file path, showing the whole file was decoded unchanged,
        // with no crop.
        assertEquals(image.getAbsolutePath(), shadowOf(wallpaper()).getCreatedFromPath());
        assertEquals(app.getString(R.string.wallpaper_update), toastText());
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropSetsWhatThePreviewShowsAfterTheUserMovedIt() throws Exception {
        // The reference colour is the source image's pixel at (0, 0), read from the stub before
        // the screen opens.
        byte[] png = Files.readAllBytes(saved("wall_02.png").toPath());
        int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
        // downloaded("wall_02.png") is the same file saved just above.
        SetWallpaperActivity screen = open(downloaded("wall_02.png"));
        // lyCrop switches the screen to setting what the preview shows.
        screen.findViewById(R.id.lyCrop).performClick();
        PhotoView preview = screen.findViewById(R.id.photo_view);
        int w = preview.getWidth(), h = preview.getHeight();
        long t = SystemClock.uptimeMillis();
        // Drags from the centre to the right edge, moving the image right by half the preview
        // width.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, h / 2f, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w, h / 2f, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w, h / 2f, 0));
        screen.findViewById(R.id.btnInstall).performClick();
        run(200);

        Bitmap set = wallpaper();
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        // The set bitmap is as wide as the window, so preview coordinates from getLocationInWindow
        // index into it.
        assertEquals(screen.getWindow().getDecorView().getWidth(), set.getWidth());
        // After the drag, the left half of the preview is empty. With w = 1080, the point 270
        // pixels in must be black and the point at 810 must be the image colour.
        assertTrue(near(Color.BLACK, set.getPixel(at[0] + w / 4, at[1] + h / 2)));
        assertTrue(near(colour, set.getPixel(at[0] + w * 3 / 4, at[1] + h / 2)));
        // One pixel below the preview's top, the image still covers the right side.
        assertTrue(near(colour, set.getPixel(at[0] + w * 3 / 4, at[1] + 1)));
        assertEquals(app.getString(R.string.wallpaper_update), toastText());
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = RefusingWallpaperManager.class)
    public void aRefusedWallpaperShowsTheFailureNotTheSuccess() throws Exception {
        SetWallpaperActivity whole = open(saved("wall_02.png"));
        whole.findViewById(R.id.btnInstall).performClick();
        run(2000);
        SetWallpaperActivity cropped = open(downloaded("wall_02.png"));
        cropped.findViewById(R.id.lyCrop).performClick();
        cropped.findViewById(R.id.btnInstall).performClick();
        run(200);
        // Both the whole-image and the cropped attempt must show its_wrong, so it appears exactly
        // twice.
        assertEquals(2, Collections.frequency(toasts(), app.getString(R.string.its_wrong)));
        assertFalse(toasts().contains(app.getString(R.string.wallpaper_update)));
        // After a refusal neither screen finishes, so the user can try again.
        assertFalse(whole.isFinishing());
        assertFalse(cropped.isFinishing());
    }

    /** The same colour, give or take the JPEG round trip of the screen capture. */
    private static boolean near(int a, int b) {
        // Sums the red, green and blue differences. For example (255,0,0) against (240,10,0) gives
        // 25, under 30, so they count as the same colour.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }
}
