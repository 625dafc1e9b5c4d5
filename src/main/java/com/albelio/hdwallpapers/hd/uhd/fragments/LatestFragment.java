/*
 * Shows the latest wallpapers in a grid that loads more rows from the server as the user scrolls.
 * Static fields hold the list, adapter, offset and views, so they survive view re-creation and can
 * be reached from the static loaders. loadPage fetches the first page, and the adapter's
 * end-of-list callback calls loadMore with the current row count as the offset. A swipe refresh
 * rebuilds the list and adapter before fetching again. Replies are applied only while the list
 * they were sent for is still the current one. showEmptyState settles the spinners and the no-data
 * text after failures or empty results, and a floating button scrolls back to the top.
 */
package com.albelio.hdwallpapers.hd.uhd.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.adapter.LatestAdapter;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestFragment extends Fragment {

    public static Activity activity;
    public static SwipeRefreshLayout swipeRefresh;
    public static LatestAdapter adapter;
    public static RecyclerView recyclerView;
    public static LinearLayoutManager layoutManager;
    /**
     * Shown by the adapter and replaced by refreshData. Each loader holds the instance it started
     * with and compares by identity.
     */
    public static List<Latest_dataJson> items;
    public static String status, message;
    public static ApiService apiService;
    public static String authToken = null;
    public static String deviceId;
    public static SharedPreferences prefs;
    /**
     * The offset sent as the page index, equal to the count of loaded rows: with 30 rows loaded,
     * the next request asks from 30.
     */
    public static int page = 0;
    /**
     * The only instance field; it is hidden when the view is built and not touched afterwards.
     */
    RelativeLayout textLayout;
    public static ProgressBar progressBar;
    public static FloatingActionButton floatingButton;
    public static TextView noDataText;
    /**
     * Cleared by the first page that returns code "99". After that, a re-created view keeps the
     * loaded rows.
     */
    public static boolean firstLoad = true;

    /**
     * Binds the views, reads the request identifiers and wires the scroll-to-top button. The
     * button starts hidden and appears once a further page answers with a body.
     */
    @SuppressLint("RestrictedApi")
    private void initViews(View rootView) {
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.latestRec);
        progressBar = rootView.findViewById(R.id.progressBar_cyclic);
        floatingButton = rootView.findViewById(R.id.floating_action_button);
        noDataText = rootView.findViewById(R.id.txtNodata);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        textLayout = rootView.findViewById(R.id.lyTextLay);
        textLayout.setVisibility(View.GONE);
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        deviceId = WallpaperApplication.getDeviceKey(activity);
        authToken = prefs.getString("auth_token", null);
        if (authToken == null)
            authToken = WallpaperApplication.defaultAuthToken;

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.black));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.yellow));

        // Hidden on each new view, even when rows were kept from an earlier one.
        floatingButton.setVisibility(View.GONE);
        floatingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hide the button once the scroll back to the top has settled
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Hidden on every state change, starting with the first change the smooth
                        // scroll causes.
                        floatingButton.setVisibility(View.GONE);
                        // The listener removes itself once the scroll settles, so listeners do
                        // not pile up across taps.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
                // The scroll starts after the listener is attached, so the listener sees the
                // scroll's first state change.
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Re-reads the device id and token before every first-page request, from the same
     * "auth_token" key that initViews and refreshData read.
     */
    public static void loadPage(int index) {
        // A reply for a list that a refresh has since replaced is dropped.
        final List<Latest_dataJson> list = items;
        // A new client and service are created for each request.
        apiService = ApiClient.createClient().create(ApiService.class);
        deviceId = WallpaperApplication.getDeviceKey(activity);
        authToken = prefs.getString("auth_token", null);
        if (authToken == null)
            authToken = WallpaperApplication.defaultAuthToken;
        // Sends the offset as a string, plus an extra key from the application class that the
        // category requests do not send.
        apiService.fetchLatestWallpapers(deviceId, authToken, String.valueOf(index), WallpaperApplication.secretKeyC()).enqueue(new Callback<Latest_mainJson>() {
            @Override
            public void onResponse(Call<Latest_mainJson> call, Response<Latest_mainJson> response) {
                if (response != null && list == items) {
                    try {
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        noDataText.setVisibility(View.GONE);
                        // A missing body throws here, and the catch below swallows the exception
                        // with the spinners already stopped.
                        status = response.body().getWallpaperList().getErrorCode();
                        message = response.body().getWallpaperList().getErrorMsg();
                        try {
                            if (status.equalsIgnoreCase("99")) {
                                // Example: an empty list that receives 30 rows ends with page 30
                                // and firstLoad false, so later views keep these rows.
                                items.addAll(response.body().getWallpaperList().getLatestList());
                                page = items.size();
                                firstLoad = false;
                                adapter.setLoaded();
                                swipeRefresh.setRefreshing(false);
                            } else if (status.equalsIgnoreCase("6")) {
                                // Code "6" and any other code leave the list as it is; the no-data
                                // text shows only if the list is empty.
                                swipeRefresh.setRefreshing(false);
                                showEmptyState();
                            } else {
                                showEmptyState();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Latest_mainJson> call, Throwable t) {
                // Runs for any failure, with no list check. When rows are on screen, the no-data
                // text stays hidden.
                showEmptyState();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public static void loadMore(int index) {
        try {
            // placeholder row shown while the next page loads
            final List<Latest_dataJson> list = items;
            // The placeholder adds one row beyond the data. Each path below takes it off with
            // remove(size - 1), so the list must not gain rows while the request runs.
            items.add(new Latest_dataJson("load"));
            adapter.notifyItemInserted(items.size() - 1);
            apiService = ApiClient.createClient().create(ApiService.class);
            // Uses the id and token already held in the fields, without reading them again as
            // loadPage does.
            apiService.fetchLatestWallpapers(deviceId, authToken, String.valueOf(index), WallpaperApplication.secretKeyC()).enqueue(new Callback<Latest_mainJson>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onResponse(Call<Latest_mainJson> call, Response<Latest_mainJson> response) {
                    if (response.body() == null) {
                        // An error status has no body: handled as a failed request.
                        onFailure(call, new IOException(response.message()));
                    } else if (list == items) {
                        try {
                            // Any further-page response with a body reveals the scroll-to-top button.
                            floatingButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            noDataText.setVisibility(View.GONE);
                            status = response.body().getWallpaperList().getErrorCode();
                            message = response.body().getWallpaperList().getErrorMsg();
                            // A count of "0" only shows a toast. Paging stops below on an empty or
                            // null list, not on this count.
                            if ("0".equals(response.body().getWallpaperList().getCount())) {
                                WallpaperApplication.showErrorToast(activity,"No More Data ! ");
                            }

                            // Example: 30 rows plus the placeholder and a reply of 30 give 60 rows
                            // and page 60. A reply with 0 rows leaves the 30 rows and clears
                            // hasMore, so the adapter stops asking.
                            if (response.body().getWallpaperList().getLatestList() != null) {
                                items.remove(items.size() - 1);
                                swipeRefresh.setRefreshing(false);
                                List<Latest_dataJson> result = response.body().getWallpaperList().getLatestList();
                                if (result.size() > 0) {
                                    items.addAll(result);
                                    page = items.size();
                                } else {
                                    adapter.setHasMore(false);
                                    swipeRefresh.setRefreshing(false);
                                }
                                adapter.setLoaded();
                            } else {
                                // With no list at all, the placeholder goes, paging ends and the
                                // whole adapter is redrawn, because no removal was notified.
                                items.remove(items.size() - 1);
                                adapter.setHasMore(false);
                                adapter.notifyDataSetChanged();
                                swipeRefresh.setRefreshing(false);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Latest_mainJson> call, Throwable t) {
                    // Drops the loading row added above.
                    list.remove(list.size() - 1);
                    adapter.notifyDataSetChanged();
                    // The no-data text appears only when the list is empty once the placeholder is
                    // removed.
                    showEmptyState();
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // Any exception while adding the placeholder or starting the call settles the spinners
            // instead of leaving them running.
            showEmptyState();
        }
    }

    /**
     * Portrait gets three columns and landscape five; any other orientation keeps whatever the
     * field already held. Re-attaching the adapter is how a newly built adapter reaches the view.
     */
    public static void setupLayoutManager() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(activity, 3);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(activity, 5);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the list and the adapter, so late replies for the old list are ignored. When
     * offline it only shows a toast.
     */
    public static void refreshData() {
        if (WallpaperApplication.isNetworkConnected(activity)) {
            try {
                swipeRefresh.setRefreshing(true);
                items = new ArrayList<>();
                recyclerView.setAdapter(null);
                // The adapter gets the id and token as they stand now, before they are read again
                // below.
                adapter = new LatestAdapter(activity, items, deviceId, authToken);
                adapter.setListener(new com.albelio.hdwallpapers.hd.uhd.callbacks.Callback() {
                    @Override
                    public void onFinished() {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // This listener checks the network before each further page and
                                // shows a toast instead of loading when offline; the listener
                                // built in onCreateView makes no such check.
                                if (WallpaperApplication.isNetworkConnected(activity)) {
                                    int index = items.size();
                                    if (index > 0) {
                                        page = index;
                                    }
                                    loadMore(index);
                                } else {
                                    WallpaperApplication.showErrorToast(activity,activity.getResources().getString(R.string.check_internet));
                                }
                            }
                        });
                    }
                });
                setupLayoutManager();
                // Always true, since the list was just created; page is reset to 0 for a new first
                // page.
                if (items.size() == 0) {
                    deviceId = WallpaperApplication.getDeviceKey(activity);
                    authToken = prefs.getString("auth_token", null);
                    if (authToken == null)
                        authToken = WallpaperApplication.defaultAuthToken;
                    page = 0;
                    loadPage(page);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            WallpaperApplication.showErrorToast(activity,activity.getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Hides the spinner and stops the refresh one, leaving the grid shown. The no-data text shows
     * only when the list is empty.
     */
    private static void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        noDataText.setVisibility((items.size() > 0 ? View.GONE : View.VISIBLE));
    }

    /**
     * Needs items set by onCreateView. It loads page 0 only when the list is empty and otherwise
     * clears the spinners. Rebuilding the layout manager on each resume matches the column count
     * to the current orientation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(WallpaperApplication.isNetworkConnected(getActivity())) {
            if (items.size() <= 0) {
                page = 0;
                loadPage(page);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        }
        else {
            WallpaperApplication.showErrorToast(getActivity(),getResources().getString(R.string.check_internet));
        }
        setupLayoutManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        initViews(rootView);

        // Once a first page has loaded, the earlier rows are kept. The adapter is rebuilt over the
        // same list either way.
        if (firstLoad) {
            items = new ArrayList<>();
        }
        adapter = new LatestAdapter(activity, items, deviceId, authToken);
        adapter.setListener(new com.albelio.hdwallpapers.hd.uhd.callbacks.Callback() {
            @Override
            public void onFinished() {
                // Posting runs loadMore after the adapter's callback has returned, so the
                // placeholder insert happens outside that callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = items.size();
                        if (index > 0) {
                            page = index;
                        }
                        loadMore(index);
                    }
                });
            }
        });
        setupLayoutManager();
        // The refresh spinner is on from the start. loadPage's handlers turn it off, or onResume
        // does when rows are already loaded.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs straight from the gesture callback; when offline, a toast is
                // shown instead.
                if (items != null) {
                    if (WallpaperApplication.isNetworkConnected(getActivity())) {
                        refreshData();
                    } else {
                        WallpaperApplication.showErrorToast(getActivity(), getResources().getString(R.string.check_internet));
                    }
                }
            }
        });
        return rootView;
    }
}
