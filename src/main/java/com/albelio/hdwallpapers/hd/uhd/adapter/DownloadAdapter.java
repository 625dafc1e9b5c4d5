/*
 * Shows downloaded images as cards, each loaded by Glide straight from its path string. A tap
 * opens MyDownloadFullActivity with the tapped index and the whole path list, so the full view can
 * page through the same images.
 */
package com.albelio.hdwallpapers.hd.uhd.adapter;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.MyDownloadFullActivity;

import java.util.ArrayList;

public class DownloadAdapter extends  RecyclerView.Adapter<DownloadAdapter.ImageHolder>{
    /**
     * Held by reference. The same list is passed as the "videoList" extra, which works because an
     * ArrayList is Serializable.
     */
    private ArrayList<String> paths;
    private Context context;

    public DownloadAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        WallpaperManager.getInstance(this.context);

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadAdapter.ImageHolder holder, int position) {

        // Glide is tied to the adapter's context, while the holder layout is inflated from the
        // parent's context.
        Glide.with(context)
                .load(paths.get(position))
                .into(holder.image);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyDownloadFullActivity.class);
                // This is the bind-time index, so it matches paths only while the list is
                // unchanged since this row was bound.
                intent.putExtra("position", position);
                intent.putExtra("videoList",paths);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public DownloadAdapter.ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_download_item, parent, false);
        return new ImageHolder(view);
    }

    public class ImageHolder extends RecyclerView.ViewHolder{
        ImageView image;
        CardView container;
        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.catImage);
            container = view.findViewById(R.id.cardview_container);
        }
    }
}
