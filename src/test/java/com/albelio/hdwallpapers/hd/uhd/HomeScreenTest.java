/*
 * Drives F_MainActivity as a real SplashActivity run against the stub server opens it. The tests
 * check the optional and the forced update dialog, the three tabs and the drawer, the sort popup
 * of the third tab, the intents of the drawer items online and offline, and the two-press back
 * exit. openHome is the shared entry: it waits for the splash to store its token and lets the
 * splash's delay pass. It then builds the home screen from the intent the splash started and
 * drains the permission request. target turns each started intent into one string that the tests
 * compare.
 */
package com.albelio.hdwallpapers.hd.uhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.app.activities.main.AboutActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.MyDownloadActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SettingActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SplashActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.FaqActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.FavouriteActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.activity.AutoWallpaper_SettingActivity;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.activity.DoubleTapActivity;
import com.albelio.hdwallpapers.hd.uhd.fragments.CategoryFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment2;
import com.albelio.hdwallpapers.hd.uhd.moreapp.MoreActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen as the splash opens it: update prompt, tabs, drawer, toolbar and back. */
public class HomeScreenTest extends AppTest {
    /**
     * The Robolectric application, used for resources, the package name and system services.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Store page prefix; appending the package name gives the rate and update address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void updateDialogShowsTheStubsVersionAndOpensTheStore() throws Exception {
        // openHome leaves the optional update dialog on screen; its title, the message from the
        // stub and its Later button are checked.
        F_MainActivity home = openHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ctx.getString(R.string.newUpdate), text(dialog, R.id.txtTitle));
        assertEquals("A new version with more wallpapers is available.", text(dialog, R.id.heading1));
        assertEquals("Later", text(dialog, R.id.txtNo));
        // Yes must start a VIEW intent for this package's store page.
        dialog.findViewById(R.id.txtYes).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + STORE + ctx.getPackageName(), target(shadowOf(home).getNextStartedActivity()));
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateShowsOnTheLaunchAfterBackingOutAndExitCloses() throws Exception {
        F_MainActivity first = openHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
        // Later has dismissed the optional dialog, so a second launch in the same process must
        // show no new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(F_MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // updateFlag is global static state, so it is saved here and restored in the finally block
        // for the tests that follow.
        String flag = WallpaperApplication.updateFlag;
        // With the flag at "1", the next launch must show the forced dialog instead of the
        // optional one.
        WallpaperApplication.updateFlag = "1";
        try {
            // Backs out of the first home screen before the next launch.
            first.onBackPressed();
            F_MainActivity again = Robolectric.buildActivity(F_MainActivity.class).setup().get();
            Dialog forced = ShadowDialog.getLatestDialog();
            assertTrue(forced.isShowing());
            assertEquals(ctx.getString(R.string.forceDwnload), text(forced, R.id.txtTitle));
            assertEquals("Please update to keep using the app.", text(forced, R.id.heading1));
            forced.findViewById(R.id.txtYes).performClick();
            assertEquals(Intent.ACTION_VIEW + " " + STORE + ctx.getPackageName(), target(shadowOf(again).getNextStartedActivity()));
            // Exit ends the process through System.exit. This security manager allows everything
            // but turns the exit into a SecurityException, so the test can observe it without
            // ending the JVM.
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(java.security.Permission p) { }
                @Override public void checkPermission(java.security.Permission p, Object c) { }
                @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            });
            try {
                forced.findViewById(R.id.txtNo).performClick();
                fail("Exit must end the app");
            } catch (SecurityException exited) {
                // By the time exit is reached, the activity has already been finished.
                assertTrue(again.isFinishing());
            } finally {
                // Removes the manager so that later code can exit normally.
                System.setSecurityManager(null);
            }
        } finally {
            WallpaperApplication.updateFlag = flag;
        }
    }

    @Test
    public void homeFillsItsTabsOpensTheDrawerAndNeedsTwoBackPresses() throws Exception {
        WallpaperApplication.homeTab = 1; // the middle tab, so that the pager holds all three
        F_MainActivity home = openHome();
        int tabs = 0;
        // Besides the tab fragments the manager lists a fragment from another package; only
        // fragments in the app's fragments package are counted.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab.getClass().getPackage() != CategoryFragment.class.getPackage()) continue; // Glide's own fragment
            tabs++;
            // CategoryFragment shows its list in categoryRec and the other tabs in latestRec; each
            // list must reach ten rows from the stub.
            RecyclerView list = tab.getView().findViewById(tab instanceof CategoryFragment ? R.id.categoryRec : R.id.latestRec);
            assertTrue(tab.toString(), waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10));
        }
        assertEquals(3, tabs);

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.imgMenus).performClick();
        // Plays the drawer's opening so that isDrawerOpen reports the end state.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press closes the open drawer and shows no toast.
        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, ShadowToast.shownToastCount());
        // With the drawer closed, the first press only warns.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", toastText());
        // After 2.1 s of clock time the first press no longer counts, so the next press only warns
        // again and the press after it finishes the activity.
        run(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void sortPopupReloadsTheThirdTabInItsOrderAndDotsRefreshIt() throws Exception {
        F_MainActivity home = openHome();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        // The third tab is LatestFragment2; the test reads its static items list.
        assertTrue(waitFor(() -> LatestFragment2.items.size() >= 10));
        View sort = home.findViewById(R.id.imgMoreOption);
        assertEquals(View.VISIBLE, sort.getVisibility());
        // Each row holds a popup title, then the image ids that the reloaded list must start with
        // in the stub's data for that order.
        String[][] orders = {{ctx.getString(R.string.most_downloaded), "24", "5"},
                {ctx.getString(R.string.most_favorited), "22", "19"}, {ctx.getString(R.string.most_viewed), "19", "8"}};
        for (String[] order : orders) {
            sort.performClick();
            pickFromPopup(order[0]);
            // The chosen title shows at once; the list reloads in the background, so its first ids
            // are polled.
            assertEquals(order[0], LatestFragment2.sortTitleText.getText().toString());
            assertTrue(order[0], waitFor(() -> startsWith(order[1], order[2])));
        }
        // imgDots reloads the tab in its default order, 19 then 7 in the stub's data, and sets the
        // title back to tab_2.
        home.findViewById(R.id.imgDots).performClick();
        assertTrue(waitFor(() -> startsWith("19", "7")));
        assertEquals(ctx.getString(R.string.tab_2), LatestFragment2.sortTitleText.getText().toString());
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // On another tab the sort button is hidden.
        assertEquals(View.GONE, sort.getVisibility());
    }

    @Test
    public void drawerItemsStartTheirScreensAndIntents() throws Exception {
        F_MainActivity home = openHome();
        String view = Intent.ACTION_VIEW + " ";
        // Each pair is a drawer view id and the string that target must return for the intent its
        // click starts.
        Object[][] items = {
                {R.id.lymoreapps1, view + ctx.getString(R.string.appurl1)},
                {R.id.lymoreapps2, view + ctx.getString(R.string.appurl2)},
                {R.id.lyMoreApps, MoreActivity.class.getName()},
                {R.id.lyRateus, view + STORE + ctx.getPackageName()},
                {R.id.lyShare, Intent.ACTION_SEND + " " + ctx.getString(R.string.sharess)},
                {R.id.lyFaq, FaqActivity.class.getName()},
                {R.id.lyFeedback, Intent.ACTION_SENDTO + " " + Uri.fromParts("mailto", ctx.getString(R.string.developer_email), null)},
                {R.id.lySettings, SettingActivity.class.getName()},
                {R.id.lyAbout, AboutActivity.class.getName()},
                {R.id.NavDownload, MyDownloadActivity.class.getName()},
                {R.id.NavFavorite, FavouriteActivity.class.getName()},
                {R.id.NavAutoWallpaper, DoubleTapActivity.class.getName()},
                {R.id.NavAutoWallpaperSetting, AutoWallpaper_SettingActivity.class.getName()}};
        for (Object[] item : items) {
            home.findViewById((Integer) item[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(item[1], target(started));
            if (started.getComponent() != null) {
                // Explicit intents must also resolve through the package manager, which shows that
                // the screen is declared in the manifest.
                assertNotNull(item[1] + " in the manifest", ctx.getPackageManager().resolveActivity(started, 0));
            }
        }
    }

    @Test
    public void drawerItemsThatNeedTheNetworkShowTheToastOffline() throws Exception {
        F_MainActivity home = openHome();
        // Marks the default network inactive; each of these items must then show the
        // check_internet toast and start nothing.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        int[] items = {R.id.lymoreapps1, R.id.lymoreapps2, R.id.lyMoreApps, R.id.lyRateus, R.id.lyShare, R.id.lyFeedback};
        for (int item : items) {
            // Counting toasts before each click shows that the click added exactly one.
            int toasts = ShadowToast.shownToastCount();
            home.findViewById(item).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(ctx.getString(R.string.check_internet), toastText());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    /** Runs the splash against the stub and opens the home screen it starts. */
    private static F_MainActivity openHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The token stored in MyPref shows that the splash call reached the stub.
        assertTrue(waitFor(() -> splash.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("auth_token", null) != null));
        // 3.5 s of clock time lets the splash's delayed post start the home screen.
        run(3500);
        // Builds the home screen from the intent the splash started, so its extras come along.
        F_MainActivity home = Robolectric.buildActivity(F_MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The home screen's first started intent is the permission request. Taking it here leaves
        // later calls with only the intents of the test's own clicks.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        return home;
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, so their scroll step is called here. */
    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about one second, run the slide to its end.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Clicks the item with this title in the popup menu on screen, as a tap on its row does. */
    private static void pickFromPopup(String title) {
        // The content of the latest popup window is a ListView whose adapter items are the menu's
        // MenuItems.
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((MenuItem) adapter.getItem(i)).getTitle().toString())) {
                // performItemClick runs the list's item listener as a tap would; no row view is
                // needed, so null is passed.
                rows.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        // Reached only when no row carries the title.
        fail("no popup item " + title);
    }

    private static boolean startsWith(String firstId, String secondId) {
        // True once the tab holds at least ten items and its first two ids match, so waitFor can
        // poll it while a reload runs.
        return LatestFragment2.items.size() >= 10 && firstId.equals(LatestFragment2.items.get(0).getImageId())
                && secondId.equals(LatestFragment2.items.get(1).getImageId());
    }

    /** What an intent opens: its screen, or its action with its address or text (inside a chooser too). */
    private static String target(Intent i) {
        // A component gives its class name, and a chooser is unwrapped to the intent it carries.
        // Otherwise the action is joined to the data address, or to EXTRA_TEXT when there is none;
        // for example, the share item gives ACTION_SEND plus the sharess text.
        if (i.getComponent() != null) return i.getComponent().getClassName();
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) return target(i.getParcelableExtra(Intent.EXTRA_INTENT));
        return i.getAction() + " " + (i.getData() != null ? i.getData().toString() : i.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Text of a view in the dialog, read through its id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
