/*
 * Opens F_MainActivity on a chosen tab and drives the category, latest and third lists. It reaches
 * them through static fields on their fragments, so every screen's fragments share these fields.
 * Tests scroll to the end to ask for the next page, pull the swipe refresh to reload and tap rows
 * to check the intent each opens and the view count. They use serverAnswering to make pages fail.
 * Other tests check that overlapping refreshes, a second home screen and failed pages leave each
 * list at the expected number of rows.
 */
package com.albelio.hdwallpapers.hd.uhd.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.fragments.CategoryFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment2;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The three tabs of the home screen against the stub: paging, refresh, taps. */
public class HomeTabsTest extends ListTest {

    private F_MainActivity home(int tab) {
        // The static homeTab is set before setup, so the new home screen opens on that tab.
        WallpaperApplication.homeTab = tab;
        return Robolectric.buildActivity(F_MainActivity.class).setup().get();
    }

    @Test
    public void categoryTabPagesRefreshesAndOpensACategory() throws Exception {
        F_MainActivity home = home(0);
        // Static field: it holds the list of whichever screen assigned it last.
        RecyclerView list = CategoryFragment.recyclerView;
        // The first page must hold 10 categories, Nature first.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        assertEquals("Nature", CategoryFragment.items.get(0).getName());

        tap(list, 0, R.id.cardView);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ImgListActivity.class.getName(), open.getComponent().getClassName());
        // The category id and name travel as string extras.
        assertEquals("1", open.getStringExtra("img_Cat_id"));
        assertEquals("Nature", open.getStringExtra("img_Cat_name"));

        scrollToEnd(list);
        // The second page adds 2, making 12, and the last row must be a real category rather than
        // a placeholder.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12
                && "wallCategory".equals(CategoryFragment.items.get(11).type)));
        scrollToEnd(list); // one empty page, then no more requests
        run(300);
        // Checked again after 500 ms more, so a late answer adding rows would still be caught.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12));
        run(500);
        assertEquals(12, list.getAdapter().getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(11) != null);
        // Row 11 has nothing behind it: tapping it only toasts no_data_found and starts nothing.
        tap(list, 11, R.id.cardView);
        assertEquals(home.getString(R.string.no_data_found), toastText());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A refresh builds a new adapter, so adapter identity shows the reload happened; it must
        // end at 10 rows with the spinner stopped.
        RecyclerView.Adapter<?> before = list.getAdapter();
        pull(CategoryFragment.swipeRefresh);
        assertTrue(waitFor(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 10
                && !CategoryFragment.swipeRefresh.isRefreshing()));
    }

    @Test
    public void latestTabPagesToTheEndScrollsUpRefreshesAndOpensFullView() throws Exception {
        F_MainActivity home = home(1);
        RecyclerView grid = LatestFragment.recyclerView;
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 10));
        // Pages grow from 10 to 20 to 24; each wait also requires the last row not to be a "load"
        // placeholder.
        for (int size : new int[]{20, 24}) {
            scrollToEnd(grid);
            assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == size
                    && !"load".equals(LatestFragment.items.get(size - 1).type)));
        }
        // A request past 24 only toasts "No More Data ! " and adds nothing.
        scrollToEnd(grid);
        assertTrue(waitFor(() -> "No More Data ! ".equals(toastText())));
        assertEquals(24, grid.getAdapter().getItemCount());

        assertEquals(View.VISIBLE, LatestFragment.floatingButton.getVisibility());
        // The floating button must scroll the grid back to row 0 within 2000 ms and then hide.
        LatestFragment.floatingButton.performClick();
        run(2000);
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, LatestFragment.floatingButton.getVisibility());

        RecyclerView.Adapter<?> before = grid.getAdapter();
        pull(LatestFragment.swipeRefresh);
        assertTrue(waitFor(() -> grid.getAdapter() != before && grid.getAdapter().getItemCount() == 10));

        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        Latest_dataJson shown = LatestFragment.items.get(1);
        // The view count before the tap; viewsReach then waits for it to rise by one.
        int viewsBefore = views(shown.getImageId());
        tap(grid, 1, R.id.lyImage);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), open.getComponent().getClassName());
        // FullActivity gets the tapped position and the whole list under videoList, whose entry 1
        // must equal the item shown.
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals(shown, ((List<?>) open.getSerializableExtra("videoList")).get(1));
        assertTrue(viewsReach(shown.getImageId(), viewsBefore + 1));
    }

    @Test
    public void thirdTabSortsPagesRefreshesAndOpensFullView() throws Exception {
        F_MainActivity home = home(2);
        RecyclerView grid = LatestFragment2.recyclerView;
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 10));
        assertEquals("19", LatestFragment2.items.get(0).getImageId()); // newest first

        home.findViewById(R.id.imgMoreOption).performClick();
        // popupMenu is private, so reflection reaches it to fire the most-downloaded item
        // directly.
        Field popupField = F_MainActivity.class.getDeclaredField("popupMenu");
        popupField.setAccessible(true);
        ((PopupMenu) popupField.get(home)).getMenu().performIdentifierAction(R.id.img_most_down, 0);
        assertEquals(home.getString(R.string.most_downloaded), LatestFragment2.sortTitleText.getText().toString());
        // Sorting reloads the first page with image 24 first.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 10 && "24".equals(LatestFragment2.items.get(0).getImageId())));

        scrollToEnd(grid);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 20 && !"load".equals(LatestFragment2.items.get(19).type)));
        // Download counts must never rise across all 20 rows, so the order holds over the page
        // boundary too.
        for (int i = 1; i < 20; i++) {
            assertTrue(Integer.parseInt(LatestFragment2.items.get(i - 1).getImageDownload())
                    >= Integer.parseInt(LatestFragment2.items.get(i).getImageDownload()));
        }
        RecyclerView.Adapter<?> before = grid.getAdapter();
        pull(LatestFragment2.swipeRefresh); // reloads the first page in the chosen order
        assertTrue(waitFor(() -> grid.getAdapter() != before && grid.getAdapter().getItemCount() == 10
                && "24".equals(LatestFragment2.items.get(0).getImageId()) && !LatestFragment2.swipeRefresh.isRefreshing()));

        // Paging left row 0 off screen; the wait makes sure it has a view holder before it is
        // tapped.
        grid.scrollToPosition(0);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        int viewsBefore = views("24");
        tap(grid, 0, R.id.lyImage);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));
        // The third tab also passes 2 under viewPager.
        assertEquals(2, open.getIntExtra("viewPager", -1));
        assertTrue(viewsReach("24", viewsBefore + 1));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static void pullAll() throws Exception {
        // Pulls the refreshes of all three tabs, in tab order.
        pull(CategoryFragment.swipeRefresh);
        pull(LatestFragment.swipeRefresh);
        pull(LatestFragment2.swipeRefresh);
    }

    @Test
    public void failedFurtherPagesDropTheLoadingRowAndKeepTheTabsShown() throws Exception {
        home(1);
        RecyclerView category = CategoryFragment.recyclerView, latest = LatestFragment.recyclerView, third = LatestFragment2.recyclerView;
        for (int status : new int[]{0, 500}) { // network failure, then an error status with no body
            // Each round starts from full first pages on all three tabs.
            assertTrue(waitFor(() -> count(category) == 10 && count(latest) == 10 && count(third) == 10));
            // serverAnswering(status) holds only inside this block; pullAll after it reloads the
            // tabs for the next round.
            try (AutoCloseable down = serverAnswering(status)) {
                for (RecyclerView list : new RecyclerView[]{category, latest, third}) scrollToEnd(list);
                run(500);
                // 10 each, not 11: a failed page must not leave its loading row behind, and the
                // lists stay shown with no no-data text.
                assertEquals(List.of(10, 10, 10), List.of(count(category), count(latest), count(third)));
                assertEquals(View.VISIBLE, LatestFragment.swipeRefresh.getVisibility());
                assertEquals(View.GONE, CategoryFragment.noDataText.getVisibility());
                pull(LatestFragment2.swipeRefresh);
                assertTrue(waitFor(() -> !LatestFragment2.swipeRefresh.isRefreshing()));
            }
            pullAll(); // fresh adapters, which page again
        }
    }

    @Test
    public void aSecondHomeScreenLeavesTheFirstOnesListsAsShown() throws Exception {
        home(1);
        RecyclerView category = CategoryFragment.recyclerView, latest = LatestFragment.recyclerView, third = LatestFragment2.recyclerView;
        assertTrue(waitFor(() -> count(category) == 10 && count(latest) == 10 && count(third) == 10));
        for (RecyclerView list : new RecyclerView[]{category, latest, third}) scrollToEnd(list);
        // One page each: category goes from 10 to 12, latest and third from 10 to 20.
        assertTrue(waitFor(() -> count(category) == 12 && count(latest) == 20 && count(third) == 20));
        run(500);

        home(1); // e.g. "Home" on the more-apps screen, the first home screen still open below
        pullAll();
        // The new screen's lists, read again from the static fields, reload to 10, while the first
        // screen's views keep 12, 20 and 20.
        assertTrue(waitFor(() -> count(CategoryFragment.recyclerView) == 10 && count(LatestFragment.recyclerView) == 10
                && count(LatestFragment2.recyclerView) == 10));
        assertEquals(List.of(12, 20, 20), List.of(count(category), count(latest), count(third)));
    }

    @Test
    public void refreshesDuringALoadKeepOneCopyOfEachPage() throws Exception {
        home(1);
        RecyclerView category = CategoryFragment.recyclerView, latest = LatestFragment.recyclerView, third = LatestFragment2.recyclerView;
        assertTrue(waitFor(() -> count(category) == 10 && count(latest) == 10 && count(third) == 10));
        pullAll();
        pullAll(); // a second refresh before the first answers
        // Two overlapping refreshes must not append a page twice: each tab settles at 10.
        run(500);
        assertEquals(List.of(10, 10, 10), List.of(count(category), count(latest), count(third)));

        // For each tab: start a next page, wait until its loading row makes 11, refresh over it,
        // and expect exactly 10 once both settle.
        for (RecyclerView list : new RecyclerView[]{category, latest, third}) {
            scrollToEnd(list);
            assertTrue(stepUntil(() -> count(list) == 11)); // the loading row: that page is still pending
            pullAll();
            run(500);
            assertEquals(10, count(list));
        }
    }

    @Test
    public void offlineCategoryTapAndPullOnlyShowCheckInternet() throws Exception {
        F_MainActivity home = home(0);
        RecyclerView list = CategoryFragment.recyclerView;
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        // The network goes off after the first page has loaded; the tap and the pull must only
        // toast check_internet.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        tap(list, 0, R.id.cardView);
        assertEquals(home.getString(R.string.check_internet), toastText());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Toasts are cleared, so the second check_internet can only come from the pull.
        ShadowToast.reset();
        RecyclerView.Adapter<?> before = list.getAdapter();
        pull(CategoryFragment.swipeRefresh);
        run(300);
        assertEquals(home.getString(R.string.check_internet), toastText());
        // The same adapter with its 10 rows: an offline pull must not rebuild or empty the list.
        assertEquals(before, list.getAdapter());
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
