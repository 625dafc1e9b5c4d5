/*
 * Shows a list of other apps fetched from a remote service. onCreate shows a non-cancellable
 * loading dialog, checks connectivity and, when online, starts an asynchronous Retrofit request.
 * setupRecycler then attaches the layout manager, while the adapter is attached only when a
 * response with a body arrives. The dialog is dismissed when there is no connection, when the list
 * arrives, and on failure. The context, list view, adapter, dialog and API service live in static
 * fields so the static loadApps and its callback can use them.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.adapters.moreapps.MoreAppsAdapter;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.AppListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.List;

public class MoreAppsActivity extends Activity {

    public static Context context;
    Activity activity;

    public static RecyclerView appsList;
    public static MoreAppsAdapter adapter;
    LinearLayoutManager layoutManager;
    public static List<AppListResponse.AppItem> apps;

    public static ProgressDialog progressDialog;
    public static ApiService appApi;
    boolean hasInternet;
    LinearLayout adLayout;



    /**
     * The request starts here, before onCreate calls setupRecycler. Retrofit delivers its
     * callbacks on the main thread after onCreate returns, so the layout manager is already in
     * place when the adapter arrives.
     */
    private void initViews(){
        context = this;
        activity = this;
        adLayout = findViewById(R.id.adView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Not cancellable, so the user cannot dismiss it; only the callbacks or the offline branch
        // close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        appsList = findViewById(R.id.MoreappsRec);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        checkInternetAndLoad();
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(context);
        appsList.setLayoutManager(layoutManager);
        appsList.setHasFixedSize(true);
        appsList.setFocusable(false);
    }


    /**
     * When offline, the dialog is closed and a toast is shown. Nothing retries, so the list stays
     * empty until the screen is opened again.
     */
    public void checkInternetAndLoad() {
        hasInternet = WallpaperApplication.isNetworkConnected(context);
        if (hasInternet) {
            loadApps();
        } else {
            progressDialog.dismiss();
            WallpaperApplication.showErrorToast(
                    getApplicationContext(),
                    getResources().getString(R.string.check_internet)
            );
        }
    }

    /**
     * Static, so it depends on context, appsList and progressDialog having been set by initViews
     * on the current instance.
     */
    public static void loadApps() {

        appApi = ApiClient.createAltClient().create(ApiService.class);
        Call<AppListResponse> call = appApi.fetchMoreApps();
        if (!call.equals(null)){
            call.enqueue(new Callback<AppListResponse>() {
                @Override
                public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                    // An error status comes with no body: it is shown as a failure.
                    if (response.body() != null) {
                        progressDialog.dismiss();
                        // A new adapter is built over the received list each time a response
                        // arrives, replacing any previous one.
                        apps = response.body().getApps();
                        adapter = new MoreAppsAdapter(context, apps);
                        appsList.setAdapter(adapter);
                        adapter.refresh();
                    } else {
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<AppListResponse> call, Throwable t) {
                    // The no-apps message is shown both for network errors and for responses
                    // without a body, which are routed here from onResponse.
                    WallpaperApplication.showErrorToast(
                            context,
                            context.getResources().getString(R.string.no_more_app)
                    );
                    progressDialog.dismiss();
                }


            });
        }
    }

    /**
     * Closes the screen directly with finish().
     */
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        initViews();
        WallpaperApplication.setTransparentStatusBar(activity);
        WallpaperApplication.reloadBanner(context, adLayout);
        setupRecycler();
    }
}
