/*
 * Renders a list of sections, each with a header and a nested three-column grid whose adapter
 * depends on the section's type. Section titles and types come from the AppSection list. App data
 * comes only from the first CategoryGroup: its trading apps feed AppListAdapter and its new apps
 * feed TopAppsAdapter. Every bind creates a new inner adapter and GridLayoutManager.
 */
package com.albelio.hdwallpapers.hd.uhd.moreapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.AppSection;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.CategoryListResponse;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    ArrayList<AppSection> sections;
    List<CategoryListResponse.CategoryGroup> sectionApps;
    private Context context;

    public SectionAdapter(List<CategoryListResponse.CategoryGroup> sectionApps, ArrayList<AppSection> sections) {
        this.sectionApps = sectionApps;
        this.sections = sections;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, final int position) {
        AppSection appSection = sections.get(position);
        // A null entry still takes a row but binds nothing into it.
        if (appSection != null) {
            RecyclerView.Adapter adapter;
            // Types are matched exactly, and any other type returns before setAdapter, leaving the
            // row's header and grid as they were.
            switch (appSection.getType()) {
                case "trading":
                    holder.headerText.setText(sections.get(position).getTitle());
                    // Tells the inner grid that its own size does not depend on its contents.
                    holder.recyclerView.setHasFixedSize(true);
                    holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    // sectionApps must be non-empty, or get(0) throws IndexOutOfBoundsException;
                    // the same holds for the newone case.
                    adapter = new AppListAdapter(sectionApps.get(0).getTradingApps());
                    break;
                case "newone":
                    holder.headerText.setText(sections.get(position).getTitle());
                    holder.recyclerView.setHasFixedSize(true);
                    holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    adapter = new TopAppsAdapter(sectionApps.get(0).getNewApps());
                    break;
                default:
                    return;
            }
            holder.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the GridLayoutManager built in onBindViewHolder, since RecyclerView always
        // creates a holder before it binds one.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
        return new SectionViewHolder(view);
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView headerText;

        SectionViewHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.main_item_app_recycler_view);
        }
    }
}
