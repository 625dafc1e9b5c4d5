/*
 * Shows a paged grid of wallpapers for one category, fetched with Retrofit from offsets that equal
 * the number of items already held. onCreate wires the views through initViews, builds an
 * ImageListAdapter over the static imageList, and calls loadPage for offset 0 when that list is
 * empty; the adapter's load-more callback then calls loadMorePage with the list size as the next
 * offset. loadData, run by the refresh button, pull-to-refresh and the sort menu, replaces both
 * the list and the adapter. Each request captures the list it started with, so replies that arrive
 * after the list was replaced are ignored. Almost all state is static and outlives the activity
 * instance: onBackPressed clears the list and itemCount, and firstLoad decides whether onCreate
 * starts a new list.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_Data;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_mainJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;
import com.albelio.hdwallpapers.hd.uhd.callbacks.Callback;
import com.albelio.hdwallpapers.hd.uhd.adapters.home.ImageListAdapter;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgListActivity extends AppCompatActivity {

    /**
     * These static fields are shared by the static loadPage and loadMorePage callbacks and by
     * every instance of the activity; initViews must fill the views, context, ids and token before
     * either loader is called.
     */
    public static String deviceId;
    public static Context activityContext;
    public static SwipeRefreshLayout swipeRefresh;
    public static ProgressBar progressBar;
    public static ImageListAdapter imageAdapter;
    public static RecyclerView recyclerView;
    public static List<ImgList_Data> imageList;
    public static String responseStatus;
    public static String responseMessage;
    public static ApiService apiService;
    public static Bundle extras;
    public static String categoryId;
    public static String categoryName;
    public static SharedPreferences prefs;
    public static TextView noDataText;
    /**
     * Number of items held after the last page was appended; it is reset to 0 before each
     * first-page request and on back.
     */
    public static int itemCount = 0;
    public static String authToken = null;
    /**
     * Stays true until a first-page reply with status "99" arrives; while true, onCreate starts
     * with a new empty list, otherwise it keeps the existing static list.
     */
    public static boolean firstLoad = true;
    boolean hasInternet;
    TextView titleText;
    /**
     * Sort key sent with every request; it starts at defaultSortType and is replaced by the sort
     * menu, and the load-more listeners read this field at the time they fire.
     */
    String sortType;
    ImageView moreOptionButton;
    ImageView refreshButton;
    ImageView shuffleButton;
    TextView sortTitleText;
    LinearLayoutManager layoutManager;
    LinearLayout adContainer;
    PopupMenu popupMenu;

    /**
     * Fetches the first page for the current category, from the given offset.
     */
    public static void loadPage(final int offset, final String sortType) {

        // A reply for a list that a refresh has since replaced is dropped.
        final List<ImgList_Data> list = imageList;
        // A new Retrofit client and service are built for each request and kept in the static
        // apiService.
        apiService = ApiClient.createClient().create(ApiService.class);
        // The offset is sent as a string, so 0 becomes "0"; the call is asynchronous and its
        // callbacks run later on the main thread, by which time the list may have been replaced.
        apiService.fetchWallpaperList(deviceId, authToken, categoryId, String.valueOf(offset), sortType)
                .enqueue(new retrofit2.Callback<ImgList_mainJson>() {
                    @Override
                    public void onResponse(Call<ImgList_mainJson> call, Response<ImgList_mainJson> response) {
                        if (response != null && list == imageList){
                            try{
                                // Both loading indicators are cleared before the body is read, so
                                // a reply without a body still stops them; the exception the next
                                // line then throws is only logged by the outer catch.
                                progressBar.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);
                                responseStatus = response.body().getWallpaperList().getErrorCode();
                                responseMessage = response.body().getWallpaperList().getErrorMsg();
                                try {
                                    // status "99" carries a page of wallpapers, "6" carries none
                                    if (responseStatus.equalsIgnoreCase("99")) {
                                        // The page is appended after any items already held, so a
                                        // second page of 30 follows the first 30 in order.
                                        imageList.addAll(response.body().getWallpaperList().getLatestList());
                                        // The next request's offset is the number of items held,
                                        // so after 30 items the next request asks for offset "30".
                                        itemCount = imageList.size();
                                        // From here on, a later onCreate keeps the static list
                                        // instead of starting a new one.
                                        firstLoad = false;
                                        imageAdapter.resetLoadState();
                                        swipeRefresh.setRefreshing(false);

                                        if (imageList.size() > 0) {
                                            noDataText.setVisibility(View.GONE);
                                        } else {
                                            noDataText.setVisibility(View.VISIBLE);
                                        }
                                    } else if (responseStatus.equalsIgnoreCase("6")) {
                                        swipeRefresh.setRefreshing(false);
                                        if (imageList.size() > 0) {
                                            noDataText.setVisibility(View.GONE);
                                        } else {
                                            noDataText.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Any other status shows the server's errorMsg as a toast
                                        // and leaves the list as it was.
                                        WallpaperApplication.showErrorToast(activityContext, responseMessage);

                                        if (imageList.size() > 0) {
                                            noDataText.setVisibility(View.GONE);
                                        } else {
                                            noDataText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Reached when errorCode is null or the page list is missing;
                                    // the empty-state text is still updated to match the list
                                    // size.
                                    e.printStackTrace();
                                    if (imageList.size() > 0) {
                                        noDataText.setVisibility(View.GONE);
                                    } else {
                                        noDataText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }catch(Exception e){
                                // Only logs; the empty-state text is left unchanged on this path.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ImgList_mainJson> call, Throwable t) {
                        // A network or conversion failure shows a generic server error, clears
                        // both loading indicators and leaves the list as it was.
                        WallpaperApplication.showErrorToast(activityContext, activityContext.getResources().getString(R.string.server_side_problem));
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (imageList.size() > 0) {
                            noDataText.setVisibility(View.GONE);
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Fetches the next page. It removes the "load" placeholder it appends, wherever a shuffle has
     * moved it; a reply for a list that a refresh has since replaced is dropped.
     */
    public static void loadMorePage(final int index, final String sortType) {

        // placeholder row shown while the next page loads
        final List<ImgList_Data> list = imageList;
        // With 30 items the request asks for offset "30" while the list holds 31 rows, the last
        // one being this placeholder.
        final ImgList_Data placeholder = new ImgList_Data("load");
        imageList.add(placeholder);
        // The placeholder goes in at index size - 1, which is 30 in that example.
        imageAdapter.notifyItemInserted(imageList.size() - 1);

        apiService = ApiClient.createClient().create(ApiService.class);
        apiService.fetchWallpaperList(deviceId, authToken, categoryId, String.valueOf(index), sortType)
                .enqueue(new retrofit2.Callback<ImgList_mainJson>() {
                    @Override
                    public void onResponse(Call<ImgList_mainJson> call, Response<ImgList_mainJson> response) {
                        if (response.body() == null) {
                            // An error status has no body: handled as a failed request.
                            onFailure(call, new IOException(response.message()));
                        } else if (list == imageList){
                            // A body for a list that has since been replaced is neither applied
                            // nor treated as a failure, so nothing changes.
                            try{
                                progressBar.setVisibility(View.GONE);
                                responseStatus = response.body().getWallpaperList().getErrorCode();
                                responseMessage = response.body().getWallpaperList().getErrorMsg();
                                // A null page list stops paging, a non-empty one is appended, and
                                // an empty one also stops paging; in every case the placeholder is
                                // removed first so it never sits between pages.
                                if (response.body().getWallpaperList().getLatestList() != null) {
                                    imageList.remove(placeholder);
                                    swipeRefresh.setRefreshing(false);
                                    List<ImgList_Data> result = response.body().getWallpaperList().getLatestList();
                                    if (result.size() > 0) {
                                        imageList.addAll(result);
                                        // itemCount follows the new size, so 30 held plus 30
                                        // received gives 60 once the placeholder is gone.
                                        itemCount = imageList.size();
                                    } else {
                                        imageAdapter.setLoadMoreEnabled(false);
                                        swipeRefresh.setRefreshing(false);
                                    }
                                    imageAdapter.resetLoadState();
                                    if (imageList.size() > 0) {
                                        noDataText.setVisibility(View.GONE);
                                    } else {
                                        noDataText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    imageList.remove(placeholder);
                                    imageAdapter.setLoadMoreEnabled(false);
                                    imageAdapter.resetLoadState();
                                    swipeRefresh.setRefreshing(false);

                                    if (imageList.size() > 0) {
                                        noDataText.setVisibility(View.GONE);
                                    } else {
                                        noDataText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ImgList_mainJson> call, Throwable t) {
                        // Drops the placeholder added above.
                        list.remove(placeholder);
                        // Removal uses the list captured at the start, so a failure for a replaced
                        // list only touches that old list, while the redraw goes to whichever
                        // adapter is current.
                        imageAdapter.notifyDataSetChanged();
                        swipeRefresh.setRefreshing(false);

                        if (imageList.size() > 0) {
                            noDataText.setVisibility(View.GONE);
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initViews() {

        // Set first, because the preferences and device key below are read through this static
        // context.
        activityContext = ImgListActivity.this;

        adContainer = findViewById(R.id.adView);
        recyclerView = findViewById(R.id.videolist);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        titleText = findViewById(R.id.txtVideoListName);
        progressBar = findViewById(R.id.progressBar_cyclic);
        noDataText = findViewById(R.id.txtNoData);
        moreOptionButton = findViewById(R.id.imgMoreOption);
        refreshButton = findViewById(R.id.imgRefresh);
        shuffleButton = findViewById(R.id.imgSuffel);
        sortTitleText = findViewById(R.id.txtMoredata);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.black));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.yellow));

        // The token comes from the private "MyPref" preferences under the key "auth_token".
        prefs = activityContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        deviceId = WallpaperApplication.getDeviceKey(activityContext);
        authToken = prefs.getString("auth_token", null);
        // With no stored token, defaultAuthToken is sent in its place, so the request always
        // carries a non-null value.
        if(authToken == null){
            authToken = WallpaperApplication.defaultAuthToken;
        }

        // The launching intent must carry extras with "img_Cat_id" and "img_Cat_name", because
        // getExtras is dereferenced directly.
        extras = getIntent().getExtras();
        categoryId = extras.getString("img_Cat_id");
        categoryName = extras.getString("img_Cat_name");
        sortType = WallpaperApplication.defaultSortType;
        titleText.setText(categoryName);

        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh rebuilds the list through loadData, which checks the network itself.
                loadData(sortType);
            }
        });

        shuffleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageList != null) {
                    // The spinner is shown for one second only as feedback; no request is made.
                    new Handler().postDelayed(() -> swipeRefresh.setRefreshing(false), 1000);
                    swipeRefresh.setRefreshing(true);
                    // Shuffles the static list in place; a placeholder row, if one is present,
                    // moves along with the items.
                    Collections.shuffle(imageList);
                    // Redraws without re-arming load-more, so a page still loading is not
                    // requested a second time.
                    imageAdapter.notifyDataSetChanged();

                    new Handler().postDelayed(() -> {
                        // The toast is delayed by 800 ms, so it appears while the one-second
                        // spinner is still showing.
                        WallpaperApplication.showLongToast(activityContext, activityContext.getResources().getString(R.string.suffele_update));
                    }, 800);
                }
            }
        });

        // Sort menu anchored to the more-option button; each item sets the heading, stores the
        // sort key and reloads from offset 0 through loadData.
        popupMenu = new PopupMenu(ImgListActivity.this, moreOptionButton);
        popupMenu.inflate(R.menu.menu_more_option);

        moreOptionButton.setOnClickListener(view -> popupMenu.show());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.img_most_view:
                        sortTitleText.setText(getResources().getString(R.string.most_viewed));
                        sortType = WallpaperApplication.sortMostViewed;
                        loadData(sortType);
                        return true;
                    case R.id.img_most_down:
                        sortTitleText.setText(getResources().getString(R.string.most_downloaded));
                        sortType = WallpaperApplication.sortMostDownloaded;
                        loadData(sortType);
                        return true;
                    case R.id.img_most_fav:
                        sortTitleText.setText(getResources().getString(R.string.most_favorited));
                        sortType = WallpaperApplication.sortMostFavorited;
                        loadData(sortType);
                        return true;
                    default:
                        // Unknown items are still reported as handled.
                        return true;
                }
            }
        });
    }

    private void setupRecyclerLayout() {

        // Portrait uses 3 columns and landscape 5; any other orientation value leaves
        // layoutManager as it was, which is null on the first call.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(activityContext, 3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(activityContext, 5);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Called again after loadData builds a new adapter, so the recycler shows the current
        // list.
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Starts over with a new empty list and adapter, so any reply still in flight sees a different
     * list and is dropped, then requests offset 0 with the given sort; without a network it only
     * shows a toast and keeps the old list.
     */
    void loadData(String sortType) {
        if (WallpaperApplication.isNetworkConnected(activityContext)) {

            try {
                swipeRefresh.setRefreshing(true);
                imageList = new ArrayList<>();
                // The recycler is detached from the old adapter before the new one is built.
                recyclerView.setAdapter(null);

                imageAdapter = new ImageListAdapter(activityContext, imageList, deviceId, authToken);
                imageAdapter.setLoadMoreListener(new Callback() {
                    @Override
                    public void onFinished() {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefresh.setRefreshing(true);
                                // The offset is the size before loadMorePage appends its
                                // placeholder, so 30 items give offset 30.
                                int index = imageList.size();
                                if (index > 0) {
                                    // When the list is empty, itemCount keeps its previous value.
                                    itemCount = index;
                                }
                                // Reads the field rather than the parameter, so a sort chosen
                                // later is used for load-more.
                                loadMorePage(index, ImgListActivity.this.sortType);
                            }
                        });
                    }
                });

                setupRecyclerLayout();

                if (imageList.size() == 0) {
                    deviceId = WallpaperApplication.getDeviceKey(activityContext);
                    authToken = prefs.getString("auth_token", null);
                    if(authToken == null){
                        authToken = WallpaperApplication.defaultAuthToken;
                    }

                    swipeRefresh.setRefreshing(true);
                    itemCount = 0;
                    // Stored so that later load-more requests use the same sort as this first
                    // page.
                    this.sortType = sortType;
                    loadPage(itemCount, sortType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WallpaperApplication.showErrorToast(activityContext, activityContext.getResources().getString(R.string.check_internet));
        }
    }


    @Override
    public void onBackPressed() {
        // homeTab is reset before the interstitial is requested.
        WallpaperApplication.homeTab = 0;
        // The interstitial is requested before the activity closes.
        WallpaperApplication.showInterstitialAd(activityContext);
        super.onBackPressed();
        // Clearing the shared static list lets the next onCreate, with firstLoad false, find it
        // empty and fetch the first page again.
        itemCount = 0;
        imageList.clear();
        ImgListActivity.this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_list);
        initViews();
        WallpaperApplication.reloadBanner(ImgListActivity.this, adContainer);
        WallpaperApplication.reloadInterstitialAd(activityContext);

        // Until a first page has succeeded a new list is made; after that the static list from an
        // earlier instance is reused and is fetched only if it is empty.
        if (firstLoad) {
            imageList = new ArrayList<>();
            itemCount = 0;
        }

        swipeRefresh.setRefreshing(false);

        // The adapter is built over whichever list is current, whether new or kept.
        imageAdapter = new ImageListAdapter(activityContext, imageList, deviceId, authToken);
        imageAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void onFinished() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Works like loadData's listener, except that it does not turn on the
                        // refresh spinner.
                        int index = imageList.size();
                        if (index > 0) {
                            itemCount = index;
                        }
                        loadMorePage(index, sortType);
                    }
                });
            }
        });

        setupRecyclerLayout();


        // The result decides both whether the first page is requested and whether the spinner is
        // shown below.
        hasInternet = WallpaperApplication.isNetworkConnected(activityContext);

        if (hasInternet) {
            // The progress bar shows only while the first-page request below runs; a response
            // callback hides it.
            progressBar.setVisibility(imageList.size() == 0 ? View.VISIBLE : View.GONE);
            if (imageList.size() == 0) {
                // The device key and token are read again, as in initViews, so the request uses
                // the current stored values.
                deviceId = WallpaperApplication.getDeviceKey(activityContext);
                authToken = prefs.getString("auth_token", null);
                if(authToken == null){
                    authToken = WallpaperApplication.defaultAuthToken;
                }
                itemCount = 0;
                loadPage(itemCount, sortType);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            WallpaperApplication.showErrorToast(activityContext, getResources().getString(R.string.check_internet));
        }

        // Set only when the request above was started; the response callbacks turn it off again.
        swipeRefresh.setRefreshing(hasInternet && imageList.size() == 0);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses loadData with the current sort; without a network only a
                // toast appears.
                if (imageList != null) {
                    if (WallpaperApplication.isNetworkConnected(activityContext)) {
                        loadData(sortType);
                    } else {
                        WallpaperApplication.showErrorToast(activityContext, getResources().getString(R.string.check_internet));
                    }
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, including right after onCreate on
        // first start, so the banner is reloaded each time.
        WallpaperApplication.reloadBanner(ImgListActivity.this, adContainer);
    }
}
