/*
 * Opens ImgListActivity with a category id and name as extras. It checks the grid through
 * ImageListAdapter's static imageList and the activity's static swipeRefresh. One long test pages,
 * refreshes, shuffles, sorts, opens the full view and goes back. The others check that spinners
 * stop when the first page fails, is reused or is skipped offline, and that overlapping and
 * failing loads leave each wallpaper once. The last checks that a rejected token shows the
 * server's message. Results are judged by item counts, image ids and whether the last row is the
 * "load" placeholder.
 */
package com.albelio.hdwallpapers.hd.uhd.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.adapters.home.ImageListAdapter;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_Data;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** One category's wallpapers, as the category tab opens them. */
public class ImgListActivityTest extends ListTest {

    private static ImgListActivity open(String id, String name) {
        // Builds the screen from the same two extras the category tab sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgListActivity.class)
                .putExtra("img_Cat_id", id).putExtra("img_Cat_name", name);
        return Robolectric.buildActivity(ImgListActivity.class, intent).setup().get();
    }

    private static Set<String> ids() {
        // A set of the ids in the static list: order does not matter, and a duplicate shows up as
        // a smaller size.
        Set<String> ids = new HashSet<>();
        for (ImgList_Data d : ImageListAdapter.imageList) ids.add(d.getImageId());
        return ids;
    }

    @Test
    public void categoryListPagesRefreshesShufflesSortsOpensAndGoesBack() throws Exception {
        ImgListActivity screen = open("1", "Nature");
        RecyclerView grid = screen.findViewById(R.id.videolist);
        assertEquals("Nature", ((TextView) screen.findViewById(R.id.txtVideoListName)).getText().toString());
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 10));
        scrollToEnd(grid);
        // Category 1 holds 13: a page of 10, then 3, with no loading row left at the end.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 13 && !"load".equals(ImageListAdapter.imageList.get(12).type)));

        RecyclerView.Adapter<?> before = grid.getAdapter();
        pull(ImgListActivity.swipeRefresh);
        assertTrue(waitFor(() -> grid.getAdapter() != before && grid.getAdapter().getItemCount() == 10
                && !ImgListActivity.swipeRefresh.isRefreshing()));

        // A shuffle may reorder rows but must keep the same ids; after 1100 ms it toasts
        // suffele_update and stops the spinner it started.
        Set<String> shown = ids();
        screen.findViewById(R.id.imgSuffel).performClick();
        assertTrue(ImgListActivity.swipeRefresh.isRefreshing());
        run(1100);
        assertEquals(shown, ids());
        assertEquals(screen.getString(R.string.suffele_update), toastText());
        assertFalse(ImgListActivity.swipeRefresh.isRefreshing());

        screen.findViewById(R.id.imgMoreOption).performClick();
        Field popup = ImgListActivity.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        ((PopupMenu) popup.get(screen)).getMenu().performIdentifierAction(R.id.img_most_view, 0);
        assertEquals(screen.getString(R.string.most_viewed), ((TextView) screen.findViewById(R.id.txtMoredata)).getText().toString());
        // Most-viewed order puts image 8 first; the loop below checks that view counts never rise
        // over all 13 rows.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 10 && "8".equals(ImageListAdapter.imageList.get(0).getImageId())));
        scrollToEnd(grid);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 13 && !"load".equals(ImageListAdapter.imageList.get(12).type)));
        List<ImgList_Data> list = ImageListAdapter.imageList;
        for (int i = 1; i < 13; i++) {
            assertTrue(Integer.parseInt(list.get(i - 1).getImageViewer()) >= Integer.parseInt(list.get(i).getImageViewer()));
        }

        grid.scrollToPosition(0);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        int viewsBefore = views("8");
        tap(grid, 0, R.id.cardview_container);
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullListActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(0, full.getIntExtra("position", -1));
        // Image 8 goes across as the file name wall_08.png, together with the category name.
        assertEquals("wall_08.png", full.getStringExtra("imageName"));
        assertEquals("Nature", full.getStringExtra("catName"));
        assertTrue(viewsReach("8", viewsBefore + 1));

        // Back finishes the screen; category 2 must then show only 14 and 15, so nothing of
        // category 1 lingers in the shared static list, even after 500 ms.
        screen.findViewById(R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
        ImgListActivity second = open("2", "Abstract");
        RecyclerView secondGrid = second.findViewById(R.id.videolist);
        assertTrue(waitFor(() -> secondGrid.getAdapter().getItemCount() == 2));
        run(500);
        assertEquals(Set.of("14", "15"), ids());
    }

    private static boolean loadingRowLast() {
        // True when the last row is the "load" placeholder, meaning a further page is pending;
        // false on an empty list.
        List<ImgList_Data> list = ImageListAdapter.imageList;
        return !list.isEmpty() && "load".equals(list.get(list.size() - 1).type);
    }

    @Test
    public void spinnersStopWhenNoFirstPageRequestRunsOrItFails() throws Exception {
        // While serverAnswering(0) holds, the first page fails: the no-data text shows and the
        // cyclic spinner is gone.
        try (AutoCloseable down = serverAnswering(0)) {
            ImgListActivity failed = open("1", "Nature");
            assertTrue(waitFor(() -> failed.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, failed.findViewById(R.id.progressBar_cyclic).getVisibility());
        }
        ImgListActivity first = open("1", "Nature");
        assertTrue(waitFor(() -> ((RecyclerView) first.findViewById(R.id.videolist)).getAdapter().getItemCount() == 10));
        // a full view's "more of this category" while this screen stays open: the list is reused
        ImgListActivity again = open("1", "Nature");
        // After 500 ms neither the centre spinner nor the refresh spinner may still be running.
        run(500);
        assertEquals(View.GONE, again.findViewById(R.id.progressBar_cyclic).getVisibility());
        assertFalse(ImgListActivity.swipeRefresh.isRefreshing());

        // Offline, the new category cannot request its first page; its spinners must still end up
        // stopped.
        shadowOf((ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        ImgListActivity offline = open("2", "Abstract");
        run(500);
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar_cyclic).getVisibility());
        assertFalse(ImgListActivity.swipeRefresh.isRefreshing());
    }

    @Test
    public void failedAndOverlappingLoadsKeepEachWallpaperOnce() throws Exception {
        ImgListActivity screen = open("1", "Nature");
        RecyclerView grid = screen.findViewById(R.id.videolist);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 10));
        pull(ImgListActivity.swipeRefresh);
        pull(ImgListActivity.swipeRefresh); // a second refresh before the first answers
        run(500);
        // Both refreshes answered, yet page one appears once: 10 rows.
        assertEquals(10, grid.getAdapter().getItemCount());

        // While the next page fails, the grid keeps its 10 rows and the refresh spinner is
        // released.
        try (AutoCloseable down = serverAnswering(0)) {
            scrollToEnd(grid);
            run(500);
            assertEquals(10, grid.getAdapter().getItemCount());
            assertFalse(ImgListActivity.swipeRefresh.isRefreshing());
        }
        pull(ImgListActivity.swipeRefresh);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 10 && !ImgListActivity.swipeRefresh.isRefreshing()));
        scrollToEnd(grid);
        assertTrue(stepUntil(ImgListActivityTest::loadingRowLast)); // the next page is still pending
        // A shuffle while page two is pending must still end with 13 distinct ids and no row
        // without an id, so the page lands once and no placeholder remains.
        screen.findViewById(R.id.imgSuffel).performClick();
        run(1000);
        assertEquals(13, grid.getAdapter().getItemCount());
        assertEquals(13, ids().size());
        assertFalse(ids().contains(null));
    }

    @Test
    public void rejectedTokenShowsTheServerMessageAndNoData() throws Exception {
        // With auth_token "expired" in MyPref, the screen must toast the server's message, show
        // the no-data text and leave the grid empty with the spinner stopped.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("auth_token", "expired").commit();
        ImgListActivity screen = open("1", "Nature");
        assertTrue(waitFor(() -> screen.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE));
        assertEquals("Invalid or missing user_auth_token", toastText());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.videolist)).getAdapter().getItemCount());
        assertFalse(ImgListActivity.swipeRefresh.isRefreshing());
    }
}
