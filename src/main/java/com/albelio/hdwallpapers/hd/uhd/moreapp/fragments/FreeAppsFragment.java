/*
 * Lists apps from a single network request in a vertical RecyclerView. onCreateView inflates the
 * layout and stores the activity. It then calls setupRecyclerView, which configures the list with
 * a custom divider and calls loadData. loadData either starts the request or shows a no-internet
 * toast. A response with a body puts its app list into a new TopFreeAppsAdapter on the list; a
 * failure leaves the list without an adapter.
 */
package com.albelio.hdwallpapers.hd.uhd.moreapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;
import com.albelio.hdwallpapers.hd.uhd.moreapp.adapters.TopFreeAppsAdapter;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.AppListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class FreeAppsFragment extends Fragment {

    /**
     * Must be set before setupRecyclerView runs, because that method finds the list through it.
     */
    private View rootView;

    Activity activity;

    ApiService apiService;
    TopFreeAppsAdapter adapter;
    private RecyclerView recyclerView;
    List<AppListResponse.AppItem> apps;


    private void setupRecyclerView()
    {
        recyclerView = rootView.findViewById(R.id.rv_top_app_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(),DividerItemDecoration.VERTICAL);

            // Replaces the default divider drawable with line_divider. This needs an attached
            // activity, since getActivity() is dereferenced.
            itemDecor.setDrawable(ContextCompat.
                    getDrawable(getActivity().getBaseContext(),R.drawable.line_divider));

        recyclerView.addItemDecoration(itemDecor);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_top_free_apps, container, false);
        // Set before setupRecyclerView, because loadData at the end of that method uses activity
        // for the network check and the toast.
        activity = getActivity();
        setupRecyclerView();
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    void fetchApps()
    {
        try
        {
            // Each call creates a new client and enqueues the request asynchronously, so the
            // adapter appears only after the response arrives.
            apiService = ApiClient.createAltClient().create(ApiService.class);
            Call<AppListResponse> call = apiService.fetchMoreApps();
            if (!call.equals(null))
            {
                call.enqueue(new Callback<AppListResponse>()
                {
                    @Override
                    public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response)
                    {
                        if (response != null && response.body() != null)
                        {
                            // Each successful response installs a new adapter over the whole list,
                            // replacing any earlier one.
                            apps = response.body().getApps();
                            adapter = new TopFreeAppsAdapter(apps);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(Call<AppListResponse> call, Throwable t) {
                    }
                });
            }
        }catch (Exception e){}
    }






    public void loadData()
    {
        if(WallpaperApplication.isNetworkConnected(activity))
        {
            fetchApps();
        }
        else {
            WallpaperApplication.showErrorToast(activity,getResources().getString(R.string.check_internet));
        }
    }
}
