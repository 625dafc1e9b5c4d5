/*
 * Feeds a RecyclerView with wallpaper thumbnails and load-more rows, choosing the row kind from
 * each item's type string. Binding the last position asks the listener for the next page once, and
 * a loading flag blocks further requests until refresh() clears it. Tapping a thumbnail first
 * reports a view to the server, then opens FullActivity with the tapped position and the whole
 * item list.
 */
package com.albelio.hdwallpapers.hd.uhd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.callbacks.Callback;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import retrofit2.Call;
import retrofit2.Response;

import java.io.Serializable;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These fields are static, so every instance shares them and the newest constructor call
     * overwrites them. The holder and sendPopularCount read them from here.
     */
    static Context context;
    public static ApiService api;
    static String deviceId;
    static String authToken;

    /**
     * Asked for the next page through onFinished(); while it is null, reaching the end requests
     * nothing.
     */
    Callback loadMoreListener;
    public List<Latest_dataJson> items;
    /**
     * Only refresh() clears this, so binding the last row again before new data arrives does not
     * ask for the same page twice.
     */
    boolean loading = false;
    /**
     * Starts true; after setHasMore(false), reaching the end no longer requests a page.
     */
    boolean hasMore = true;

    public WallpaperAdapter(Context context, List<Latest_dataJson> items, String deviceId, String authToken) {
        WallpaperAdapter.context = context;
        this.items = items;
        WallpaperAdapter.deviceId = deviceId;
        WallpaperAdapter.authToken = authToken;
    }

    // 0: wallpaper item, 1: load-more row
    @Override
    public int getItemViewType(int pos) {
        // Any type other than "wallLatestList" becomes a load-more row, and a null type throws
        // here.
        if (items.get(pos).type.equals("wallLatestList")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.activity_list_item, parent, false);
            return new WallpaperViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.re_load_data, parent, false);
            return new LoadMoreViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Request the next page once the last item is bound
        if (position >= getItemCount() - 1 && hasMore && !loading && loadMoreListener != null) {
            // With 20 items, binding position 19 passes 19 >= 19. The flag is set before the
            // callback runs, so a refresh() made inside the callback still leaves loading false
            // afterwards.
            loading = true;
            loadMoreListener.onFinished();
        }

        // Load-more rows have nothing to bind, so only the end-of-list check above applies to
        // them.
        if (getItemViewType(position) == 0) {
            WallpaperViewHolder itemHolder = (WallpaperViewHolder) holder;
            itemHolder.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setLoadMoreListener(Callback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void refresh() {
        // Call this after new items are appended; until it runs, loading stays true and no later
        // page is requested.
        notifyDataSetChanged();
        loading = false;
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        LinearLayout container;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.catImage);
            title = itemView.findViewById(R.id.txtViewer);
            container = itemView.findViewById(R.id.lyImage);
        }

        void bind(Latest_dataJson item) {
            title.setText(item.getImageViewer());

            try {
                // The URL is the application's thumbnail path with the image name appended, and
                // thumbnail(0.1f) has Glide show a copy at a tenth of the size while the full one
                // loads.
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(WallpaperApplication.buildThumbnailPath() + item.getImageName());
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.thumbnail(0.1f);

                // The image is cached at every disk level, shows a dark colour until loaded and is
                // fetched at high priority.
                RequestBuilder<Drawable> glideRequest = requestBuilder
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.veryDarkBlack)
                        .apply(new RequestOptions().priority(Priority.HIGH));

                // Both callbacks return false, so Glide still sets the loaded image or its error
                // drawable itself.
                glideRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                glideRequest.into(image);

                // A new listener is set on every bind, replacing the one left from the item this
                // recycled holder showed before.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendPopularCount(item.getImageId(), "view");

                        Intent intent = new Intent(context, FullActivity.class);
                        // The position is read when the tap happens, so it follows moves in the
                        // list and is RecyclerView.NO_POSITION (-1) once the row has left the
                        // adapter.
                        intent.putExtra("position", getAdapterPosition());
                        // The cast needs the list to be a Serializable implementation such as
                        // ArrayList; any other list throws ClassCastException here.
                        intent.putExtra("videoList", (Serializable) items);

                        intent.putExtra("viewPager", 2);
                        context.startActivity(intent);

                        WallpaperApplication.homeTab = 2;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds only the inflated re_load_data view and binds nothing.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The count is sent with the device id and auth token of the most recently constructed adapter.
     * The reply and any failure are ignored.
     */
    static void sendPopularCount(String wallID, String viewType) {
        // A new client and service are built on each call and stored in the shared static field.
        api = ApiClient.createClient().create(ApiService.class);

        api.sendViewCount(deviceId, authToken, wallID, viewType).enqueue(new retrofit2.Callback<PopularCounter>() {
            @Override
            public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response) {

            }

            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t) {

            }
        });
    }
}
