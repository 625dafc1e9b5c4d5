/*
 * Binds NewApp items into card cells that show an icon, a name, a formatted download count and a
 * rating, and opens the item's URL on tap. It works like AppListAdapter but inflates a different
 * cell layout and adds a CardView whose background differs for the first three positions. The
 * context field set in onCreateViewHolder serves both binding and the click listener. A tap needs
 * a network connection, then tries an ACTION_VIEW intent and falls back to
 * WallpaperApplication.openWebStore when no activity handles the URL.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.CategoryListResponse;

import java.util.List;

public class TopAppsAdapter extends RecyclerView.Adapter<TopAppsAdapter.AppViewHolder> {

    /**
     * Source of the item count and of every bound cell.
     */
    List<CategoryListResponse.CategoryGroup.NewApp> items;
    private Context context;

    public TopAppsAdapter(List<CategoryListResponse.CategoryGroup.NewApp> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        // The full icon URI is the base path from buildFullImagePath followed by the item's icon
        // value.
        holder.icon.setImageURI(WallpaperApplication.buildFullImagePath() + items.get(position).getIcon());
        holder.nameText.setText(items.get(position).getName());
        // The download field must parse as a decimal long, or NumberFormatException is thrown; the
        // count is shown through formatFileSize.
        holder.downloadText.setText(WallpaperApplication.formatFileSize(Long.parseLong(items.get(position).getDownload())));
        // Positions 0, 1 and 2 get backgrounds b1, b2 and b3; from position 3 on, no background is
        // set here.
        if(position == 0){
            holder.cardView.setBackgroundResource(R.drawable.b1);
        }else if(position == 1){
            holder.cardView.setBackgroundResource(R.drawable.b2);
        }else if(position == 2){
            holder.cardView.setBackgroundResource(R.drawable.b3);
        }

        // USER'S CHOICE hides the rating icon and shows ic_editors_choice beside empty text. The
        // else branch restores the icon, clears the drawable and shows the rating, so each case
        // resets what the other one set.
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
                // Connectivity is checked before any intent is built; a tap while offline only
                // shows the check_internet toast on the application context.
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
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because the constructor receives none, and RecyclerView creates a holder
        // before it binds one.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_trading_app_newone, parent, false);
        return new AppViewHolder(view);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView nameText;
        private final TextView downloadText;
        private final TextView ratingsText;
        private final ImageView ratingIcon;
        RelativeLayout container;
        CardView cardView;

        AppViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_viewLan);
            container = itemView.findViewById(R.id.lymoreapps);
            icon = itemView.findViewById(R.id.iv_app_item);
            ratingIcon = itemView.findViewById(R.id.iv_app_rating);
            nameText = itemView.findViewById(R.id.tv_app_name);
            downloadText = itemView.findViewById(R.id.tv_app_download_text);
            ratingsText = itemView.findViewById(R.id.tv_app_ratings);
        }
    }
}
