/*
 * Runs SplashActivity against the stub server and follows the intent it starts into
 * F_MainActivity, checking what the splash keeps on the way and that the home screen fills from
 * the stub.
 */
package com.albelio.hdwallpapers.hd.uhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SplashActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the splash call reaches the stub server, then the home screen fills from it. */
public class SplashFlowTest extends AppTest {

    @Test
    public void splashKeepsTokenAndVersionThenHomeShowsCategories() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The stored token shows that the splash call returned; the version code "5" from the stub
        // must then be kept in WallpaperApplication.
        assertTrue(waitFor(() -> splash.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("auth_token", null) != null));
        assertEquals("5", WallpaperApplication.latestVersionCode);
        // 6 s of clock time covers the splash's delayed start of the home screen.
        run(6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(F_MainActivity.class.getName(), next.getComponent().getClassName());

        // The home screen built from the splash's intent must fill its category list with at least
        // ten rows from the stub.
        F_MainActivity home = Robolectric.buildActivity(F_MainActivity.class, next).setup().get();
        RecyclerView categories = home.findViewById(R.id.categoryRec);
        assertTrue(waitFor(() -> categories.getAdapter() != null
                && categories.getAdapter().getItemCount() >= 10));
    }
}
