/*
 * Shows a vertical list of app sections filled by a single network call. onCreateView inflates the
 * layout and runs initViews, which sets up the RecyclerView, builds the fixed section list, and
 * then calls loadData. loadData checks connectivity and either starts the request or shows a
 * toast. When the response arrives, the category groups and the sections go together to a new
 * SectionAdapter, which replaces any adapter already on the list. On failures and exceptions the
 * list stays as it was, with no message.
 */
package com.albelio.hdwallpapers.hd.uhd.moreapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;
import com.albelio.hdwallpapers.hd.uhd.moreapp.adapters.SectionAdapter;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.AppSection;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.CategoryListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoryAppsFragment extends Fragment {

    private View rootView;

    Activity activity;

    ApiService apiService;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    List<CategoryListResponse.CategoryGroup> categories;
    SectionAdapter adapter;
    /**
     * Fixed section descriptors, passed to SectionAdapter in this order; the third argument
     * differs for each section ("newone", "trading").
     */
    ArrayList<AppSection> sections;



    private void initViews(View view)
    {
        // Stored here for loadData, which uses it for the connectivity check and the error toast.
        activity = getActivity();
        recyclerView = view.findViewById(R.id.rv_moreapps);
        // Starts empty and is later replaced whole by the response list, never appended to.
        categories = new ArrayList<>();

        setupRecyclerView();
    }

    private void setupRecyclerView()
    {
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The sections must be built before loading, because the response callback passes
        // sections to the SectionAdapter.
        buildSections();
        loadData();
    }

    private void buildSections()
    {
        sections=new ArrayList<>();
        // When the fragment is not attached, sections stays empty and the adapter receives no
        // sections.
        if(getActivity() != null) {

            sections.add(new AppSection("New App for you", "", "newone"));
            sections.add(new AppSection("Trading Apps","","trading"));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_top_trading_apps, container, false);
        initViews(rootView);

        return rootView;
    }


    void fetchCategories()
    {
        try {
            // Each call creates a new client and service. The request is enqueued, so the callback
            // runs later, after onCreateView has returned.
            apiService = ApiClient.createAltClient().create(ApiService.class);
            Call<CategoryListResponse> call = apiService.fetchTradingApps();
            if (!call.equals(null))
            {
                call.enqueue(new Callback<CategoryListResponse>()
                {
                    @Override
                    public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response)
                    {
                        if (response != null && response.body() != null)
                        {
                            // A new SectionAdapter is built on every response instead of updating
                            // the old one, so a repeated load simply replaces what is shown.
                            categories = response.body().getCategories();
                            adapter = new SectionAdapter(categories,sections);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    }
                    @Override
                    public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                    }
                });
            }
        }catch (Exception e){}
    }






    public void loadData()
    {
        // activity must already be set; initViews sets it before this runs in the normal flow.
        if(WallpaperApplication.isNetworkConnected(activity))
        {
            fetchCategories();
        }
        else {
            WallpaperApplication.showErrorToast(activity,getResources().getString(R.string.check_internet));
        }
    }
}
