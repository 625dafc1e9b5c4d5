/*
 * Binds a list of TradingApp items into rows that show an icon, a name, a formatted download count
 * and a rating, and opens each item's URL when its row is tapped. The context field is set in
 * onCreateViewHolder. RecyclerView calls that before any onBindViewHolder, so binding and click
 * handling can both use it. A tap checks connectivity first, and with no network it shows an error
 * toast. Otherwise it tries an ACTION_VIEW intent and falls back to
 * WallpaperApplication.openWebStore with 0 as the flags argument.
 */
package com.albelio.hdwallpapers.hd.uhd.moreapp.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.CategoryListResponse;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.SimpleAppViewHolder> {

    /**
     * Item count and every bound row come from this list.
     */
    List<CategoryListResponse.CategoryGroup.TradingApp> items;
    private Context context;

    public AppListAdapter(List<CategoryListResponse.CategoryGroup.TradingApp> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SimpleAppViewHolder holder, final int position) {
        // The image URI is the base path from buildFullImagePath followed by the item's icon
        // value, loaded by the drawee view.
        holder.icon.setImageURI(WallpaperApplication.buildFullImagePath() + items.get(position).getIcon());
        holder.nameText.setText(items.get(position).getName());
        // The download field must be a decimal integer string, or parseLong throws
        // NumberFormatException; the parsed count is shown through formatFileSize.
        holder.downloadText.setText(WallpaperApplication.formatFileSize(Long.parseLong(items.get(position).getDownload())));

        // The exact rating USER'S CHOICE hides the rating icon and shows ic_editors_choice beside
        // empty text. Each branch resets every property the other one sets, because a recycled
        // holder may have been bound to the other case.
        if (items.get(position).getRating().equals("USER'S CHOICE")) {
            holder.ratingIcon.setVisibility(View.GONE);
            holder.ratingsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_editors_choice, 0, 0, 0);
            holder.ratingsText.setText("");
        } else {
            holder.ratingIcon.setVisibility(View.VISIBLE);
            holder.ratingsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.ratingsText.setText(items.get(position).getRating());
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = items.get(position).getUrl();
                if (WallpaperApplication.isNetworkConnected(context)) {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        WallpaperApplication.openWebStore(context, url, 0);
                    }

                } else {
                    WallpaperApplication.showErrorToast(context.getApplicationContext(), context.getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    @Override
    public SimpleAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the constructor receives no context, and binding and click
        // handlers both need one.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_trading_app, parent, false);
        return new SimpleAppViewHolder(view);
    }

    /**
     * Looks up the cell's views once per inflation so binding does not repeat the lookups;
     * container is the view that takes taps.
     */
    class SimpleAppViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView nameText;
        private final TextView downloadText;
        private final TextView ratingsText;
        private final ImageView ratingIcon;
        RelativeLayout container;

        SimpleAppViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.lymoreapps);
            icon = itemView.findViewById(R.id.iv_app_item);
            ratingIcon = itemView.findViewById(R.id.iv_app_rating);
            nameText = itemView.findViewById(R.id.tv_app_name);
            downloadText = itemView.findViewById(R.id.tv_app_download_text);
            ratingsText = itemView.findViewById(R.id.tv_app_ratings);
        }
    }
}
