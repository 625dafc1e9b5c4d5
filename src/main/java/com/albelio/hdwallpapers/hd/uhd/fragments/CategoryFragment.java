/*
 * Shows wallpaper categories in a list that loads more rows from the server as the user scrolls.
 * All state lives in static fields, so the list, adapter and paging offset outlive any one view
 * and can be reached from the static loaders. onCreateView binds the views and builds the adapter
 * over the list, and onResume fetches the first page when the list is empty. After that, the
 * adapter's end-of-list callback drives loadMore. A swipe refresh swaps in a new list and adapter
 * and starts again at offset zero. A reply is applied only if the list it was sent for is still
 * the current one.
 */
package com.albelio.hdwallpapers.hd.uhd.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_category.ImgCategory_innerJson;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_category.ImgCategory_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.adapter.CategoryAdapter;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends Fragment {

    public static Activity activity;
    public static SwipeRefreshLayout swipeRefresh;
    public static CategoryAdapter adapter;
    public static RecyclerView recyclerView;
    public static LinearLayoutManager layoutManager;
    /**
     * The one list the adapter shows. refreshData replaces it with a new instance, and the loaders
     * compare against that identity to drop late replies.
     */
    public static List<ImgCategory_innerJson> items;
    public static ApiService apiService;

    /**
     * The offset sent as the page index. It is the count of loaded rows, not a page number: after
     * a first page of 20 rows it is 20, and the next request asks from 20.
     */
    public static int page = 0;
    public static String status, message, authToken = null;
    public static ProgressBar progressBar;
    public static String deviceId;
    public static SharedPreferences prefs;
    public static TextView noDataText;
    /**
     * Stays true until a first page comes back with code "99". Once it is false, a re-created view
     * reuses the loaded rows instead of starting with an empty list.
     */
    public static boolean firstLoad = true;

    /**
     * Must run before anything else touches the static views, because every loader and
     * setupLayoutManager uses the fields it sets from this view.
     */
    private void initViews(View rootView) {
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.categoryRec);
        progressBar = rootView.findViewById(R.id.progressBar_cyclic);
        noDataText = rootView.findViewById(R.id.txtNodata);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        deviceId = WallpaperApplication.getDeviceKey(activity);
        // With no stored token, requests send defaultAuthToken in its place.
        authToken = prefs.getString("auth_token", null);
        if (authToken == null)
            authToken = WallpaperApplication.defaultAuthToken;

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.black));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.yellow));
    }

    public static void loadPage(int index) {
        // A reply for a list that a refresh has since replaced is dropped.
        final List<ImgCategory_innerJson> list = items;
        apiService = ApiClient.createClient().create(ApiService.class);
        apiService.fetchCategories(deviceId, authToken, String.valueOf(index)).enqueue(new Callback<ImgCategory_mainJson>() {
            @Override
            public void onResponse(Call<ImgCategory_mainJson> call, Response<ImgCategory_mainJson> response) {
                // The check is on identity, not equality. A refresh assigns a new list, so a reply
                // for the old list no longer matches even when both lists are empty.
                if (response != null && list == items) {
                    try {

                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        noDataText.setVisibility(View.GONE);
                        // A missing body throws here and is caught below. The spinners and the
                        // no-data text are already hidden by then.
                        status = response.body().getWallpaperCategory().getErrorCode();
                        message = response.body().getWallpaperCategory().getErrorMsg();
                        try {
                            if (status.equalsIgnoreCase("99")) {
                                // Rows are appended, not replaced, and page becomes the new row
                                // count, so the next loadMore continues right after them.
                                items.addAll(response.body().getWallpaperCategory().getCategories());
                                page = items.size();
                                firstLoad = false;
                                adapter.setLoaded();
                                swipeRefresh.setRefreshing(false);
                            } else if (status.equalsIgnoreCase("6")) {
                                // Code "6" and any other code leave the rows as they are and show
                                // the no-data text.
                                swipeRefresh.setRefreshing(false);
                                noDataText.setVisibility(View.VISIBLE);
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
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
            public void onFailure(Call<ImgCategory_mainJson> call, Throwable t) {
                // Shows the no-data text and stops the spinner; any rows already on screen stay in
                // place.
                noDataText.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public static void loadMore(int index) {
        // placeholder row shown while the next page loads
        final List<ImgCategory_innerJson> list = items;
        // The placeholder makes the list one row longer than the loaded data. Every response path
        // below takes it off again with remove(size - 1), so nothing else may append to the list
        // while the request is in flight.
        items.add(new ImgCategory_innerJson("load"));
        adapter.notifyItemInserted(items.size() - 1);
        apiService = ApiClient.createClient().create(ApiService.class);
        apiService.fetchCategories(deviceId, authToken, String.valueOf(index)).enqueue(new Callback<ImgCategory_mainJson>() {
            @Override
            public void onResponse(Call<ImgCategory_mainJson> call, Response<ImgCategory_mainJson> response) {
                // The body check comes before the list check. A body-less reply therefore removes
                // the placeholder from the captured list even after a refresh.
                if (response.body() == null) {
                    // An error status has no body: handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                } else if (list == items) {
                    progressBar.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    status = response.body().getWallpaperCategory().getErrorCode();
                    message = response.body().getWallpaperCategory().getErrorMsg();
                    // A null category list ends paging. The placeholder is removed, hasMore is
                    // cleared and the whole adapter is redrawn, because no removal was notified.
                    if (response.body().getWallpaperCategory().getCategories() != null) {
                        items.remove(items.size() - 1);
                        swipeRefresh.setRefreshing(false);
                        List<ImgCategory_innerJson> result = response.body().getWallpaperCategory().getCategories();
                        // Example: with 20 rows plus the placeholder, a reply of 20 drops the
                        // placeholder and leaves 40 rows with page 40. An empty reply leaves the
                        // 20 rows and stops further loads.
                        if (result.size() > 0) {
                            items.addAll(result);
                            page = items.size();
                        } else {
                            adapter.setHasMore(false);
                            swipeRefresh.setRefreshing(false);
                        }
                        adapter.setLoaded();
                    } else {
                        items.remove(items.size() - 1);
                        adapter.setHasMore(false);
                        adapter.notifyDataSetChanged();
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ImgCategory_mainJson> call, Throwable t) {
                // Drops the loading row added above.
                list.remove(list.size() - 1);
                adapter.notifyDataSetChanged();
                // The no-data text appears only when no rows remain once the placeholder is gone.
                noDataText.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Portrait gets one column and landscape a two-column grid. GridLayoutManager extends
     * LinearLayoutManager, so both fit the field, and any other orientation keeps whatever the
     * field already held. Re-attaching the adapter here is how a newly built adapter reaches the
     * view.
     */
    public static void setupLayoutManager() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(activity);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(activity, 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Starts over with a new list and adapter, so any callback still holding the old list ignores
     * its reply. Does nothing when offline.
     */
    public static void refreshData() {
        if (WallpaperApplication.isNetworkConnected(activity)) {
            try {
                swipeRefresh.setRefreshing(true);
                items = new ArrayList<>();
                // Detaches the old adapter before the new one is built, so the view stops drawing
                // the old list.
                recyclerView.setAdapter(null);
                adapter = new CategoryAdapter(activity, items);
                adapter.setListener(new com.albelio.hdwallpapers.hd.uhd.callbacks.Callback() {
                    @Override
                    public void onFinished() {
                        // Posting runs loadMore on a later pass of the main thread's message loop,
                        // after the adapter's callback has returned. The placeholder insert
                        // therefore happens outside that callback.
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
                // Always true here, since the list was just created. The device id and token are
                // read again so that a token saved since initViews is used.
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
        }
    }

    /**
     * Relies on onCreateView having set items. It fetches page 0 only when nothing is loaded yet
     * and otherwise just clears the spinners. The layout manager is rebuilt on every resume so
     * that a rotation gets the right column count.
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
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(rootView);
        // Once a first page has loaded, the earlier rows are kept. The adapter is rebuilt over the
        // same list either way.
        if (firstLoad) {
            items = new ArrayList<>();
        }
        adapter = new CategoryAdapter(activity, items);
        adapter.setListener(new com.albelio.hdwallpapers.hd.uhd.callbacks.Callback() {
            @Override
            public void onFinished() {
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

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (items != null) {
                    // Posted to the list, so the refresh runs after the gesture callback returns;
                    // the null check above skips refreshes before any list exists.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (WallpaperApplication.isNetworkConnected(getActivity())) {
                                refreshData();
                            }else{
                                WallpaperApplication.showErrorToast(getActivity(),getResources().getString(R.string.check_internet));
                            }
                        }
                    });
                }
            }
        });
        return rootView;
    }
}
