/*
 * Checks the more-apps screens against the server's app lists: MoreActivity's section grids and
 * popular tab, its back behaviour, and MoreAppsActivity's plain list. Back behaviour depends on
 * the static WallpaperApplication.mainBackKey, so each MoreActivity test sets it before building
 * the activity. The helpers wait for a RecyclerView to get an adapter and the expected row count,
 * read a TextView, and mark a window visible so icons start loading. Fresco setup and the offline
 * switch come from SettingsTest.
 */
package com.albelio.hdwallpapers.hd.uhd.settings;

import static com.albelio.hdwallpapers.hd.uhd.settings.SettingsTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albelio.hdwallpapers.hd.uhd.AppTest;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.MoreAppsActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.moreapp.MoreActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more-apps screens: MoreActivity's two tabs, its back rules, and MoreAppsActivity. */
public class MoreAppsTest extends AppTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getChildCount counts laid-out child views, not adapter items, so rows can be no more than
     * fit on screen; the adapter check comes first so an empty list is not counted before data
     * arrives.
     */
    static boolean shown(RecyclerView list, int rows) throws InterruptedException {
        return waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
    }

    /** The window manager's word that the window is on screen, which Robolectric never gives: drawees load only then. */
    static void onScreen(Activity activity) {
        // The decor view's root must exist, so the activity has to be set up and attached first.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    @Before
    public void frescoOnJavaHeap() {
        // Reuses SettingsTest's setup on a throwaway instance, since that method touches no
        // instance state.
        new SettingsTest().frescoOnJavaHeap();
    }

    @Test
    public void tabsShowStubAppsWithIconsAndTapOpensUrl() throws Exception {
        // Must be set before building; settingBack makes back simply finish, as the end of this
        // test shows.
        WallpaperApplication.mainBackKey = "settingBack";
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView sections = more.findViewById(R.id.rv_moreapps);
        // Two outer rows are the two sections, each with a header and its own grid of two apps.
        assertTrue(shown(sections, 2));
        View newApps = sections.getChildAt(0);
        View trading = sections.getChildAt(1);
        assertEquals("New App for you", text(newApps, R.id.header));
        assertEquals("Trading Apps", text(trading, R.id.header));
        RecyclerView newGrid = newApps.findViewById(R.id.main_item_app_recycler_view);
        RecyclerView tradingGrid = trading.findViewById(R.id.main_item_app_recycler_view);
        assertTrue(shown(newGrid, 2) && shown(tradingGrid, 2));
        assertEquals("Photo Frames", text(newGrid.getChildAt(1), R.id.tv_app_name));
        assertEquals("5 MB", text(newGrid.getChildAt(1), R.id.tv_app_download_text));
        assertEquals("Neon Keyboard", text(tradingGrid.getChildAt(1), R.id.tv_app_name));
        // Icons load only once the window is visible, so the disk-cache check for app_03.png
        // depends on this call.
        onScreen(more);
        Uri icon = Uri.parse(WallpaperApplication.buildFullImagePath() + "app_03.png");
        assertTrue(waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(icon)));

        tradingGrid.getChildAt(0).findViewById(R.id.lymoreapps).performClick();
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.clock", open.getDataString());

        ViewPager pager = more.findViewById(R.id.vp_app_list);
        // The second page holds the popular list; false sets the page at once without the scroll
        // animation.
        pager.setCurrentItem(1, false);
        RecyclerView popular = more.findViewById(R.id.rv_top_app_list);
        assertTrue(shown(popular, 4));
        assertEquals("4", text(popular.getChildAt(3), R.id.tv_app_item_number));
        assertEquals("Glowing keyboard themes.", text(popular.getChildAt(3), R.id.tv_app_developer));
        popular.getChildAt(0).findViewById(R.id.lymoreapps).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.ringtones",
                shadowOf(more).getNextStartedActivity().getDataString());

        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void offlineShowsCheckInternetOnLoadAndOnTap() throws Exception {
        WallpaperApplication.mainBackKey = "settingBack";
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView popular = more.findViewById(R.id.rv_top_app_list);
        assertTrue(shown(popular, 4));
        // The list loads while online and the network drops only afterwards, so the tap itself
        // must check connectivity and start nothing.
        offline();
        popular.getChildAt(0).findViewById(R.id.lymoreapps).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());
        assertEquals(more.getString(R.string.check_internet), toastText());

        ShadowToast.reset();
        // A second screen built while offline shows the toast at once and never sets an adapter on
        // its sections list.
        MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(more.getString(R.string.check_internet), toastText());
        assertNull(((RecyclerView) again.findViewById(R.id.rv_moreapps)).getAdapter());
    }

    @Test
    public void backElsewhereShowsExitDialogStayRateHomeExit() {
        // mainBack makes back open the exit dialog instead of finishing; cancelling it leaves the
        // screen open.
        WallpaperApplication.mainBackKey = "mainBack";
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.cancel();
        assertFalse(more.isFinishing());

        // Both the No text and the rate image open the app's own store page and keep the screen
        // open, so each gets a fresh dialog from its own back press.
        for (int rate : new int[] {R.id.txtNo, R.id.imgRateus}) {
            more.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(rate).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=" + more.getPackageName(),
                    shadowOf(more).getNextStartedActivity().getDataString());
            assertFalse(more.isFinishing());
        }

        // Home starts the main screen and finishes this one; Yes on a fresh screen finishes and
        // starts nothing.
        more.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtHome).performClick();
        assertEquals(F_MainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertTrue(more.isFinishing());

        MoreActivity other = Robolectric.buildActivity(MoreActivity.class).setup().get();
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void moreAppsActivityListsAppsAndInstallOpensUrl() throws Exception {
        Activity list = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // getActivityInfo throws when the activity is missing from the manifest, so this line
        // checks that MoreAppsActivity is declared there.
        list.getPackageManager().getActivityInfo(new ComponentName(list, MoreAppsActivity.class), 0);
        RecyclerView apps = list.findViewById(R.id.MoreappsRec);
        assertTrue(shown(apps, 4));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View row = apps.getChildAt(1);
        assertEquals("Photo Frames", text(row, R.id.appName));
        assertEquals("Frames and stickers for photos.", text(row, R.id.appDesc));
        onScreen(list);
        Uri icon = Uri.parse(WallpaperApplication.buildFullImagePath() + "app_02.png");
        assertTrue(waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(icon)));
        row.findViewById(R.id.btnInstall).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.frames",
                shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsActivityShowsTheErrorOnAnErrorStatus() throws Exception {
        // While the server answers 500 the screen shows no_more_app and leaves no loading dialog
        // showing.
        try (AutoCloseable failing = serverAnswering(500)) {
            Activity list = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
            assertTrue(waitFor(() -> list.getString(R.string.no_more_app).equals(toastText())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void linksThatNoAppOpensShowAnError() throws Exception {
        // mainBack is needed so back opens the exit dialog, whose rate image is one of the links
        // under test.
        WallpaperApplication.mainBackKey = "mainBack";
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Activity list = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView sections = more.findViewById(R.id.rv_moreapps);
        assertTrue(shown(sections, 2));
        RecyclerView newGrid = sections.getChildAt(0).findViewById(R.id.main_item_app_recycler_view);
        RecyclerView tradingGrid = sections.getChildAt(1).findViewById(R.id.main_item_app_recycler_view);
        ((ViewPager) more.findViewById(R.id.vp_app_list)).setCurrentItem(1, false);
        RecyclerView popular = more.findViewById(R.id.rv_top_app_list);
        RecyclerView apps = list.findViewById(R.id.MoreappsRec);
        assertTrue(shown(newGrid, 2) && shown(tradingGrid, 2) && shown(popular, 4) && shown(apps, 4));
        // The dialog is opened here, before activities are blocked, so its rate image can be
        // gathered with the other four views.
        more.onBackPressed();
        View[] taps = {newGrid.getChildAt(0).findViewById(R.id.lymoreapps), tradingGrid.getChildAt(0).findViewById(R.id.lymoreapps),
                popular.getChildAt(0).findViewById(R.id.lymoreapps), apps.getChildAt(0).findViewById(R.id.btnInstall),
                ShadowDialog.getLatestDialog().findViewById(R.id.imgRateus)};
        shadowOf(more.getApplication()).checkActivities(true); // no store app and no browser
        // Each of the five links, from both activities and the dialog, must show its_wrong when no
        // activity can take its intent; the toast is reset each round so a stale one cannot pass.
        for (View tap : taps) {
            ShadowToast.reset();
            tap.performClick();
            assertEquals(more.getString(R.string.its_wrong), toastText());
        }
    }
}
