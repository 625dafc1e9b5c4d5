/*
 * Renders a list of app entries in a RecyclerView, one row per AppItem, and opens an entry's URL
 * when its row is tapped. onCreateViewHolder inflates the row layout and records the parent's
 * context. The click handler later uses that context to check the network, start the view intent
 * and show toasts. onBindViewHolder fills each row's views from the item at that position. It
 * shows a 1-based rank, and the rating slot switches between a rating icon and a badge drawable
 * depending on the rating text.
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
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.AppListResponse;

import java.util.List;

public class TopFreeAppsAdapter extends RecyclerView.Adapter<TopFreeAppsAdapter.AppViewHolder>
{
    public TopFreeAppsAdapter(List<AppListResponse.AppItem> items){
        this.items = items;
    }
    /**
     * The list passed to the constructor is stored as given, and getItemCount reads its size
     * directly, so it must be non-null when the adapter is attached.
     */
    List<AppListResponse.AppItem> items;
    /**
     * Set in onCreateViewHolder, so it exists only once at least one row has been created; the
     * click listener depends on it.
     */
    private Context context;

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, final int position)
    {
        // The icon field is a relative path. It is appended to the base from buildFullImagePath(),
        // and the full URI is loaded into the drawee.
        appViewHolder.appIcon.setImageURI(WallpaperApplication.buildFullImagePath()+items.get(position).getIcon());
        // Ranks are 1-based: position 0 shows "1" and position 4 shows "5". Concatenating with ""
        // turns the int into text, because setText(int) would be read as a resource id.
        appViewHolder.numberText.setText(""+(position+1));
        appViewHolder.nameText.setText(items.get(position).getName());
        appViewHolder.developerText.setText(items.get(position).getDescription());
        appViewHolder.downloadText.setText(items.get(position).getDownload());
        appViewHolder.ratingText.setText(items.get(position).getRating());

        // A rating exactly equal to "USER'S CHOICE" (case-sensitive) hides the star icon and puts
        // the badge drawable at the start of the text. Any other value shows the icon again and
        // clears the drawables. Both branches set both views because recycled rows may still carry
        // the other state. getRating() must be non-null here.
        if(items.get(position).getRating().equals("USER'S CHOICE"))
        {
            appViewHolder.ratingIcon.setVisibility(View.GONE);
            appViewHolder.ratingText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_editors_choice,0,0,0);
        }
        else
        {
            appViewHolder.ratingIcon.setVisibility(View.VISIBLE);
            appViewHolder.ratingText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        // A new listener is attached on every bind and captures that bind's position. With a
        // connection it tries a generic VIEW intent on the URL and falls back to openWebStore when
        // no activity can handle it. Without one it shows the check_internet toast.
        appViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url=items.get(position).getUrl();
                if(WallpaperApplication.isNetworkConnected(context)){
                    try
                    {   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(browserIntent);

                    }
                    catch(ActivityNotFoundException e) {
                        WallpaperApplication.openWebStore(context, url, 0);
                    }
                }
                else {
                    WallpaperApplication.showErrorToast(context.getApplicationContext(),context.getResources().getString(R.string.check_internet));
                }


            }
        });

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        this.context=viewGroup.getContext();
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_top_free_app, viewGroup, false);

        return new AppViewHolder(itemView);
    }

    /**
     * Looks up every row view once, when the holder is created, so binding only has to set values.
     */
    class AppViewHolder extends RecyclerView.ViewHolder
    {
        private final SimpleDraweeView appIcon;
        private final ImageView ratingIcon;
        private final TextView numberText;
        private final TextView nameText;
        private final TextView developerText;
        private final TextView downloadText;
        private final TextView ratingText;
        RelativeLayout rootLayout;


        AppViewHolder(View itemView)
        {
            super(itemView);
            rootLayout=itemView.findViewById(R.id.lymoreapps);
            appIcon = itemView.findViewById(R.id.iv_app_item);
            ratingIcon = itemView.findViewById(R.id.iv_app_rating);
            numberText = itemView.findViewById(R.id.tv_app_item_number);
            nameText = itemView.findViewById(R.id.tv_app_name);
            developerText = itemView.findViewById(R.id.tv_app_developer);
            downloadText = itemView.findViewById(R.id.tv_app_download_text);
            ratingText = itemView.findViewById(R.id.tv_app_ratings);
        }
    }
}
