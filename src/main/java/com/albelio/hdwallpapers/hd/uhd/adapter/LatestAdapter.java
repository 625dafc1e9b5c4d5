/*
 * Feeds a RecyclerView with the latest wallpapers. Each entry becomes a thumbnail card showing its
 * viewer text, and entries typed "load" become loading rows. Paging works like the category list:
 * binding the last row calls the Callback once, until setLoaded clears the guard. A tap reports a
 * "view" to the server through sendCounter, then opens FullActivity at the tapped index with the
 * whole item list.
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

import androidx.annotation.NonNull;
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

/**
 * context, device id and auth token are static, so the latest-constructed adapter decides what
 * every holder and counter call uses; each adapter keeps its own items.
 */
public class LatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Latest_dataJson> items;
    Callback listener;
    boolean loadingMore = false;
    boolean hasMore = true;
    static Context appContext;

    /**
     * Replaced on each sendCounter call; it holds the last service built.
     */
    public static ApiService api;
    static String deviceId;
    static String authToken;
    /**
     * Fire-and-forget. Each call builds a fresh client and service and enqueues the request
     * asynchronously with the stored device id and token. Both success and failure are ignored, so
     * a lost count is neither retried nor reported.
     */
    static void sendCounter(String id, String action) {
        api = ApiClient.createClient().create(ApiService.class);

        api.sendViewCount(LatestAdapter.deviceId, LatestAdapter.authToken, id, action).enqueue(new retrofit2.Callback<PopularCounter>() {
            @Override
            public void onResponse(@NonNull Call<PopularCounter> call, @NonNull Response<PopularCounter> response) {
            }

            @Override
            public void onFailure(@NonNull Call<PopularCounter> call, @NonNull Throwable t) {
            }
        });
    }


    public LatestAdapter(Context context, List<Latest_dataJson> listItems,
                         String deviceId, String authToken) {
        appContext = context;

        // Held by reference: the caller appends pages to this list, and the whole list is later
        // handed to FullActivity.
        this.items = listItems;

        LatestAdapter.deviceId = deviceId;
        LatestAdapter.authToken = authToken;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int pos) {
        // Type "wallLatestList" and any unrecognised type give a card (0); only "load" gives a
        // loading row (1). The type must be non-null.
        if (items.get(pos).type.equals("wallLatestList"))
            return 0;
        else if (items.get(pos).type.equals("load"))
            return 1;
        else return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(appContext);

        // Any view type other than 0 inflates the loading row.
        if (viewType == 0)
            return new LatestAdapter.LatestHolder(inflater.inflate(R.layout.activity_list_item, parent, false));
        else
            return new LatestAdapter.LoadingHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Same paging trigger as the category list. With 12 items, binding position 11 sets the
        // guard and calls onFinished once; binding it again does nothing until setLoaded.
        if (position >= getItemCount() - 1 && hasMore && !loadingMore) {
            if (listener != null) {
                loadingMore = true;
                listener.onFinished();
            }
        }

        // Loading rows are left unbound; the cast holds because type 0 always gets a LatestHolder.
        if (getItemViewType(position) == 0) {
            LatestHolder itemHolder = (LatestHolder) holder;
            itemHolder.bind(items.get(position));
        }
    }

    /**
     * Call after appending the next page to items; this clears the guard so the new last row can
     * trigger another request.
     */
    public void setLoaded() {
        notifyDataSetChanged();
        loadingMore = false;
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View view) {
            super(view);
        }
    }

    //=====================================ViewHolder===========================================
    class LatestHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        LinearLayout container;
        public LatestHolder(View view) {
            super(view);
            image = view.findViewById(R.id.catImage);
            title = view.findViewById(R.id.txtViewer);
            container = view.findViewById(R.id.lyImage);
        }

        /**
         * Sets the viewer text and thumbnail and replaces the click listener on each rebind. The
         * holder is an inner class so the listener can pass the adapter's current items.
         */
        void bind(final Latest_dataJson item) {

            title.setText(item.getImageViewer());
            try {
                // Same request shape as the category cards: base thumbnail path plus image name, a
                // 10% preview first, full disk caching and high priority.
                Glide.with(appContext)
                        .load(WallpaperApplication.buildThumbnailPath() + item.getImageName()) //path of image....url
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.color.veryDarkBlack)   //place holder .. when no image found.
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(new RequestOptions().priority(Priority.HIGH))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(image);


                //=================latest adapter click=================
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view count is only enqueued, so the full screen opens without
                        // waiting for the server.
                        sendCounter(item.getImageId(), "view");
                        Intent intent = new Intent(appContext, FullActivity.class);
                        // Uses the holder's current adapter position rather than the bind-time
                        // index, so it follows inserts and removals. While a layout is pending it
                        // can be RecyclerView.NO_POSITION (-1).
                        intent.putExtra("position", getAdapterPosition());
                        // The list is cast to Serializable for the extra, so the runtime list must
                        // be Serializable (an ArrayList is) or the cast throws.
                        intent.putExtra("videoList", (Serializable) items);
                        intent.putExtra("viewPager", 1);
                        appContext.startActivity(intent);

                        // Set on every tap, whereas the category tab is set only when a list
                        // actually opens.
                        WallpaperApplication.homeTab = 1;
                    }
                });

            } catch (Exception ex) {
                // A failure building the Glide request is only logged, and the click listener is
                // then not installed for this bind.
                ex.printStackTrace();
            }

        }
    }
}
