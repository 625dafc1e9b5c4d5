/*
 * Shows wallpapers from ApiService.fetchLatestWallpapers in a paged grid, with pull-to-refresh and
 * a scroll-to-top button. All state lives in static fields that the fragment and its static
 * methods share: the views, the adapter, the items list, the credentials and the current query.
 * onCreateView calls initViews first, which binds the views, prefs and credentials that everything
 * else reads, then builds the adapter and fetches the first page when the list is empty. The
 * adapter's load-more callback calls loadMore with the current list size as the skip offset, and
 * initData starts over from offset 0 with a new list and adapter. Each network callback compares
 * the list it captured with items, so replies that arrive after a refresh leave the new list
 * alone.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.albelio.hdwallpapers.hd.uhd.adapter.WallpaperAdapter;
import com.albelio.hdwallpapers.hd.uhd.callbacks.Callback;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LatestFragment2 extends Fragment {

    public static SwipeRefreshLayout swipeRefresh;
    public static ApiService api;
    public static LinearLayoutManager layoutManager;

    public static WallpaperAdapter adapter;

    /**
     * Number of loaded items. It is reset to 0 on a first load or refresh and set to items.size()
     * after each page is added.
     */
    public static int itemCount = 0;

    /**
     * Error code and count from the most recent reply, overwritten by every response.
     */
    public static String status;
    public static String count;

    public static String authToken = null;
    public static String deviceId;
    public static TextView emptyText;
    public static TextView sortTitleText;

    public static Activity activity;
    public static SharedPreferences prefs;
    public static RecyclerView recyclerView;
    public static FloatingActionButton fab;

    public static ProgressBar progressBar;
    /**
     * The same list object is passed to the adapter, so changes made here show up after a notify
     * call. A refresh replaces it with a new object instead of clearing it, which is what the
     * identity checks in the callbacks rely on.
     */
    public static List<Latest_dataJson> items;
    /**
     * Stays true until a loadLatest reply with status "99" appends items. While it is true,
     * onCreateView starts a fresh list; after that, a recreated view reuses the static list.
     */
    public static boolean isFirstLoad = true;
    public static View rootView;
    /**
     * Passed as the query argument of every fetch; initData replaces it.
     */
    static String currentQuery= WallpaperApplication.secretKeyC();

    @Override
    public void onResume() {
        super.onResume();
        // A recreated view that reuses a non-empty list starts no fetch, so both indicators are
        // stopped here.
        if (WallpaperApplication.isNetworkConnected(getActivity())) {
            if (items.size() > 0) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            WallpaperApplication.showErrorToast(getActivity(), getResources().getString(R.string.check_internet));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_latest, container, false);

        initViews(rootView);

        // When this is false, the static items list from an earlier view is kept and shown again.
        if (isFirstLoad) {
            items = new ArrayList<>();
            itemCount = 0;

        }

        adapter = new WallpaperAdapter(activity, items, deviceId, authToken);
        adapter.setLoadMoreListener(new Callback() {
            @Override
            public void onFinished() {
                // Posting runs the load on a later pass, so the loading row is inserted outside
                // the adapter callback that asked for it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {


                        // The size is read before loadMore appends its loading row, so that row is
                        // never counted. For example, 30 loaded items send skip "30".
                        int index = items.size();
                        if (index > 0) {
                            itemCount = index;
                        }

                        loadMore(index , currentQuery);
                    }
                });
            }
        });

        // Needs the adapter above, because setupRecyclerView attaches whatever is in the static
        // adapter field.
        setupRecyclerView();

        if (WallpaperApplication.isNetworkConnected(activity)) {

            progressBar.setVisibility(View.VISIBLE);

            // Only an empty list triggers the first-page fetch; a reused list keeps its items.
            if (items.size() == 0) {
                deviceId = WallpaperApplication.getDeviceKey(activity);
                authToken = prefs.getString("auth_token", null);
                if (authToken == null) {
                    authToken = WallpaperApplication.defaultAuthToken;
                }
                itemCount = 0;

                loadLatest(itemCount , currentQuery);
            }

        } else {
            WallpaperApplication.showErrorToast(activity, getResources().getString(R.string.check_internet));
        }



        // Pull-to-refresh reloads from the first page with the current query.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (WallpaperApplication.isNetworkConnected(getActivity())) {
                            initData(currentQuery);
                        } else {
                            WallpaperApplication.showErrorToast(getActivity(), getResources().getString(R.string.check_internet));
                        }
                    }
                }
        );

        return rootView;
    }

    /**
     * Fills the static view, prefs and credential fields that every other method reads, so it must
     * run before them.
     */
    @SuppressLint("RestrictedApi")
    private void initViews(View rootView) {
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.latestRec);
        progressBar = rootView.findViewById(R.id.progressBar_cyclic);
        emptyText = rootView.findViewById(R.id.txtNodata);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        fab = rootView.findViewById(R.id.floating_action_button);

        sortTitleText = rootView.findViewById(R.id.txtMoredata);

        // The "MyPref" preferences hold the stored "auth_token".
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        deviceId = WallpaperApplication.getDeviceKey(activity);
        // Without a stored "auth_token", defaultAuthToken is sent in its place.
        authToken = prefs.getString("auth_token", null);
        if (authToken == null) {
            authToken = WallpaperApplication.defaultAuthToken;
        }

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.black));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.yellow));
        fab.setVisibility(View.GONE);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-shot listener: it hides the button on every scroll state change and removes
                // itself once the state returns to idle.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        fab.setVisibility(View.GONE);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
                // The smooth scroll causes the scroll-state changes that the listener above reacts
                // to.
                recyclerView.smoothScrollToPosition(0);
            }
        });

    }


    /**
     * Fetches one page starting at skip and appends it to items. Only status "99" adds data; every
     * other status, a parse error or a failure just stops the refresh indicator and updates the
     * empty text.
     */
    public static void loadLatest(final int skip , String query) {
        // A reply for a list that a refresh has since replaced is dropped.
        final List<Latest_dataJson> list = items;
        // A new client and service are built on every call.
        api = ApiClient.createClient().create(ApiService.class);
        // The offset is sent as text, for example "0" for the first page.
        api.fetchLatestWallpapers(deviceId, authToken, String.valueOf(skip) , query).enqueue(new retrofit2.Callback<Latest_mainJson>() {

            @Override
            public void onResponse(@NonNull Call<Latest_mainJson> call, @NonNull Response<Latest_mainJson> response) {

                // If a refresh has replaced items since the request started, the captured list
                // differs and the reply is ignored.
                if (response != null && list == items) {

                    try {
                        // Both indicators are stopped before the body is read, so they also stop
                        // when parsing throws.
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                        // A missing body or result throws here; the outer catch only prints it.
                        status = response.body().getWallpaperList().getErrorCode();
                        count = response.body().getWallpaperList().getCount();

                        try {
                            // Status "6" and any other code take the same path: no items are added
                            // and only the indicators and the empty text change.
                            if (status.equalsIgnoreCase("99")) {

                                items.addAll(response.body().getWallpaperList().getLatestList());
                                // Keeps itemCount equal to the list size, for example 30 after a
                                // first page of 30.
                                itemCount = items.size();
                                // From now on a recreated view reuses this list instead of
                                // starting an empty one.
                                isFirstLoad = false;

                                // A full refresh is used because a whole page was appended at
                                // once.
                                adapter.notifyDataSetChanged();

                                swipeRefresh.setRefreshing(false);

                                if (items.size() <= 0) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                            } else if (status.equalsIgnoreCase("6")) {
                                swipeRefresh.setRefreshing(false);

                                if (items.size() <= 0) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                            } else {
                                swipeRefresh.setRefreshing(false);

                                if (items.size() <= 0) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();


                            if (items.size() <= 0) {
                                emptyText.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Latest_mainJson> call, @NonNull Throwable t) {
                // Unlike onResponse, this runs whether or not the list has been replaced.
                if (items.size() <= 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }

                swipeRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * Appends a loading row, fetches the page at offset index, and then replaces that row with the
     * results. While the request is pending, the loading row is the last element.
     */
    public static void loadMore(final int index , String query) {
        // placeholder item that marks the loading row at the bottom
        final List<Latest_dataJson> list = items;
        items.add(new Latest_dataJson("load"));
        // With 30 items, the row goes in at position 30 and the size becomes 31.
        adapter.notifyItemInserted(items.size() - 1);

        api = ApiClient.createClient().create(ApiService.class);
        api.fetchLatestWallpapers(deviceId, authToken, String.valueOf(index) , query).enqueue(new retrofit2.Callback<Latest_mainJson>() {

            @Override
            public void onResponse(@NonNull Call<Latest_mainJson> call, @NonNull Response<Latest_mainJson> response) {

                if (response.body() == null) {
                    // An error status has no body: handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                } else if (list == items) {
                    // Reached only when the list is still the one this call captured.
                    progressBar.setVisibility(View.GONE);

                    // These reads assume a body with a result.
                    status = response.body().getWallpaperList().getErrorCode();
                    count = response.body().getWallpaperList().getCount();

                    // A null list is handled as the end of the data, the same as an empty one.
                    if (response.body().getWallpaperList().getLatestList() != null) {
                        // Removes the last element, which is taken to be the loading row added
                        // before the request.
                        items.remove(items.size() - 1);
                        swipeRefresh.setRefreshing(false);

                        List<Latest_dataJson> result = response.body().getWallpaperList().getLatestList();
                        if (result.size() > 0) {
                            // result size is > 0 , there might be more items

                            items.addAll(result);
                            // For example, 30 items plus a page of 30 gives 60, and the next
                            // load-more sends skip "60".
                            itemCount = items.size();
                        } else {
                            // result size is 0 , no more items

                            adapter.setHasMore(false);
                            swipeRefresh.setRefreshing(false);

                        }

                        adapter.refresh();

                        if (items.size() <= 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }

                    } else {
                        // no data: remove the loading item and disable load more
                        items.remove(items.size() - 1);

                        // A null list also tells the adapter that there is nothing more to load.
                        adapter.setHasMore(false);
                        adapter.refresh();
                        swipeRefresh.setRefreshing(false);

                        if (items.size() <= 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Latest_mainJson> call, @NonNull Throwable t) {
                // Drops the loading row added above.
                list.remove(list.size() - 1);
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);

                if (items.size() <= 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Uses 3 columns in portrait and 5 in landscape. For any other orientation value, the previous
     * layoutManager is reused.
     */
    public static void setupRecyclerView() {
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
     * Restarts the grid from offset 0 with the given query. A new list and a new adapter are built
     * so that callbacks from earlier requests fail their identity check.
     */
    public static void initData(String query)
    {

        if (WallpaperApplication.isNetworkConnected(activity)) {
            try {

                swipeRefresh.setRefreshing(true);

                items = new ArrayList<>();
                // Detaches the old adapter before the new one is built and attached in
                // setupRecyclerView.
                recyclerView.setAdapter(null);
                adapter = new WallpaperAdapter(activity, items, deviceId, authToken);
                // Same load-more wiring as in onCreateView, bound to the new adapter.
                adapter.setLoadMoreListener(new Callback() {
                    @Override
                    public void onFinished() {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {


                                int index = items.size();
                                if (index > 0) {
                                    itemCount = index;
                                }

                                loadMore(index , currentQuery);
                            }
                        });
                    }
                });
                setupRecyclerView();

                // The list was just created, so this branch always runs here.
                if (items.size() == 0) {
                    deviceId = WallpaperApplication.getDeviceKey(activity);
                    authToken = prefs.getString("auth_token", null);
                    if (authToken == null) {
                        authToken = WallpaperApplication.defaultAuthToken;
                    }
                    itemCount = 0;
                    // Stored so that later load-more calls use the same query as this first page.
                    currentQuery = query;

                    loadLatest(itemCount , query);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            WallpaperApplication.showErrorToast(activity, activity.getResources().getString(R.string.check_internet));

        }
    }
}
