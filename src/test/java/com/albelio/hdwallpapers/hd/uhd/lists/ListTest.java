package com.albelio.hdwallpapers.hd.uhd.lists;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albelio.hdwallpapers.hd.uhd.AppTest;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.fragments.CategoryFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment2;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;

/** Shared steps of the paged list tests: a token from the stub, a fresh process, user gestures. */
abstract class ListTest extends AppTest {

    /** Keeps a token from the stub where the app reads it; lists start as in a new process. */
    @Before
    public void freshStart() throws Exception {
        signIn();
        CategoryFragment.firstLoad = true;
        LatestFragment.firstLoad = true;
        LatestFragment2.isFirstLoad = true;
        ImgListActivity.firstLoad = true;
    }

    /** The view count the stub holds for a wallpaper. */
    protected int views(String imageId) {
        return Integer.parseInt(stubWallpaper(imageId).getImageViewer());
    }

    /** Waits until the stub has counted this many views of a wallpaper. */
    protected boolean viewsReach(String imageId, int count) throws Exception {
        return waitFor(() -> views(imageId) == count);
    }

    /** Scrolls the list to its last row, as a user reaching the end does. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Pull to refresh: the spinner shows and the listener the screen set is told. */
    protected static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Runs the main looper one task at a time until done, so a request the last task started is still pending. */
    protected static boolean stepUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 5000; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        return false;
    }

    protected static void tap(RecyclerView list, int position, int viewId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }
}
