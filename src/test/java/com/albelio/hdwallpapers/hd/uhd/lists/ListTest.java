package com.albelio.hdwallpapers.hd.uhd.lists;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albelio.hdwallpapers.hd.uhd.AppTest;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.fragments.CategoryFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment2;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the paged list tests: a token from the stub, a fresh process, user gestures. */
abstract class ListTest extends AppTest {
    protected static final ApiService api = ApiClient.createClient().create(ApiService.class);
    protected String token;

    /** Keeps a token from the stub where the app reads it; lists start as in a new process. */
    @Before
    public void freshStart() throws Exception {
        token = api.fetchSplashData("me", "t5", "pkg", "1").execute().body().getAuthToken();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("auth_token", token).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CategoryFragment.firstLoad = true;
        LatestFragment.firstLoad = true;
        LatestFragment2.isFirstLoad = true;
        ImgListActivity.firstLoad = true;
    }

    /** The view count the stub holds for a wallpaper. */
    protected int views(String imageId) throws Exception {
        for (int offset = 0; offset < 100; offset += 10) {
            List<Latest_dataJson> page = api.fetchLatestWallpapers("t5", token, "" + offset, "latest")
                    .execute().body().getWallpaperList().getLatestList();
            for (Latest_dataJson w : page) if (w.getImageId().equals(imageId)) return Integer.parseInt(w.getImageViewer());
        }
        throw new AssertionError("no wallpaper " + imageId);
    }

    /** Waits until the stub has counted this many views of a wallpaper. */
    protected boolean viewsReach(String imageId, int count) throws Exception {
        return waitFor(() -> {
            try {
                return views(imageId) == count;
            } catch (Exception e) {
                return false;
            }
        });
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

    protected static void tap(RecyclerView list, int position, int viewId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Text of the last toast; the app's toasts carry it in a custom view. */}
