/*
 * Lists other apps, each row showing an icon loaded by URI into a SimpleDraweeView, a name and a
 * description. The install button checks connectivity at tap time, then opens the app's URL with
 * an ACTION_VIEW intent. When no activity can handle that intent, it falls back to
 * WallpaperApplication.openWebStore. Without a connection it only shows a toast.
 */
package com.albelio.hdwallpapers.hd.uhd.adapters.moreapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.moreapp.models.AppListResponse;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppHolder> {
    private Context context;
    private List<AppListResponse.AppItem> apps;
    /**
     * Rewritten on every tap and read only inside the same click handler.
     */
    Boolean networkAvailable;


    public MoreAppsAdapter(Context context, List<AppListResponse.AppItem> appItems) {
        this.context = context;
        apps = appItems;
    }

    /**
     * Redraws every row from the current list, after the list was set or changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    { return apps.size(); }

    @Override
    public void onBindViewHolder(final AppHolder viewHolder, final int position) {

        WallpaperApplication.getPlaceholder();
        // The icon URI is the category base path with the item's icon value appended, as in the
        // moreapp adapters.
        viewHolder.appImage.setImageURI(WallpaperApplication.buildFullImagePath() + apps.get(position).getIcon());
        viewHolder.appName.setText(apps.get(position).getName());
        viewHolder.appDesc.setText(apps.get(position).getDescription());
        viewHolder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up when tapped, from the position captured at bind time.
                final String appUrl = apps.get(position).getUrl();


                networkAvailable = WallpaperApplication.isNetworkConnected(context);
                if (networkAvailable) {
                    try {
                        // Uri.parse does not validate its input, so any string reaches the intent;
                        // a URL that no activity resolves lands in the catch below.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        WallpaperApplication.openWebStore(context, appUrl, 0);
                    }
                }else {
                    // Reached only when no connection is reported; nothing is opened in that case.
                    WallpaperApplication.showErrorToast(context.getApplicationContext(), context.getResources().getString(R.string.check_internet));
                }
            }
        });

    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_more_apps_item, viewGroup, false);
        return new AppHolder(view);
    }

    /**
     * Caches the row's views once so each bind only sets content and the click handler.
     */
    class AppHolder extends RecyclerView.ViewHolder {


        RelativeLayout installButton;
        SimpleDraweeView appImage;
        TextView appName, appDesc;

        public AppHolder(View itemView) {
            super(itemView);
            installButton = itemView.findViewById(R.id.btnInstall);
            appImage = itemView.findViewById(R.id.appImage);
            appName = itemView.findViewById(R.id.appName);
            appDesc = itemView.findViewById(R.id.appDesc);

        }
    }
}
