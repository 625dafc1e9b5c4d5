/*
 * Feeds a RecyclerView with wallpaper categories: entries typed "wallCategory" become thumbnail
 * cards, and every other entry becomes a loading row. Binding the last row asks the Callback for
 * more data once. A guard flag then blocks further requests until setLoaded is called, after the
 * caller has appended to the shared categories list. A tap on a card checks connectivity, then
 * either toasts that the category is empty or opens ImgListActivity with the category id and name.
 * Holders are static and reach the context only through the static field.
 */
package com.albelio.hdwallpapers.hd.uhd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_category.ImgCategory_innerJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.callbacks.Callback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

/**
 * The context is static, so every holder and click handler uses that of the most recently
 * constructed adapter; each adapter keeps its own category list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and held by reference, so the caller appends the next page to this same list before
     * calling setLoaded. Each entry's type must be non-null, because getItemViewType calls equals
     * on it.
     */
    public List<ImgCategory_innerJson> categories;
    Callback listener;
    /**
     * True while a next-page request is outstanding. It is set when the last row binds and cleared
     * only by setLoaded, so rebinding the last row does not request again.
     */
    boolean loadingMore = false;
    /**
     * The caller clears this through setHasMore when no further pages exist, which stops
     * onBindViewHolder from calling the listener.
     */
    boolean hasMore = true;
    static Context appContext;
    /**
     * Result of the latest connectivity check made by a card tap, shared by all adapters.
     */
    public static boolean online;


    public CategoryAdapter(Context context, List<ImgCategory_innerJson> categories) {
        appContext = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int pos) {
        // Only the exact, case-sensitive type "wallCategory" gives a category card (0); any other
        // type gives a loading row (1).
        if (categories.get(pos).type.equals("wallCategory"))
            return 0;
        else return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(appContext);

        // Types 0 and 1 map to the card and loading layouts; any other value inflates the
        // more-apps card.
        if (viewType == 0)
            return new CategoryHolder(inflater.inflate(R.layout.fragment_category_item, parent, false));
        else if(viewType == 1)
            return new LoadingHolder(inflater.inflate(R.layout.re_load_data, parent, false));
        else
            return new MoreAppsHolder(inflater.inflate(R.layout.fragment_more_app_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Paging trigger. With 20 entries, binding position 19 satisfies 19 >= 20 - 1, so if more
        // pages exist and none is loading, the flag is set before onFinished runs and a rebind of
        // the same row cannot fire it twice. With no listener the flag stays false, and the next
        // bind of the last row tries again.
        if (position >= getItemCount() - 1 && hasMore && !loadingMore) {
            if (listener != null) {
                loadingMore = true;
                listener.onFinished();
            }
        }

        // Loading rows need no data, so only category cards are bound. The cast holds because
        // onCreateViewHolder made a CategoryHolder for type 0.
        if (getItemViewType(position) == 0) {
            CategoryHolder itemHolder = (CategoryHolder) holder;
            itemHolder.bind(categories.get(position));
        }
    }

    /**
     * Call after the new page is in categories. It redraws every row and clears the guard, so
     * binding the new last row can request the following page.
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

    //========================bind category list functionalities===========================================

    static class CategoryHolder extends RecyclerView.ViewHolder {
        TextView countText , titleText;
        ImageView imageView;
        RelativeLayout cardLayout;

        public CategoryHolder(View view) {
            super(view);
            countText = view.findViewById(R.id.category_count);
            imageView = view.findViewById(R.id.image_view);
            titleText = view.findViewById(R.id.category_tx);
            cardLayout = view.findViewById(R.id.cardView);
        }

        /**
         * Shows name and count, loads the thumbnail and installs a click listener. All of this
         * runs on every rebind of a recycled holder, replacing the previous item's listener.
         */
        void bind(final ImgCategory_innerJson item) {
            titleText.setText(item.getName());
            countText.setText(item.getCount());

            try {
                // The URL is the thumbnail base path joined to the item's image name. A 10% size
                // thumbnail shows first, the placeholder color covers the wait, and both original
                // and transformed images go to the disk cache.
                Glide.with(appContext)
                        .load(WallpaperApplication.buildThumbnailPath() + item.getImage()) //path of image....url
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.color.veryDarkBlack)   //place holder .. when no image found.
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(new RequestOptions().priority(Priority.HIGH))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false in both callbacks leaves Glide's default
                                // handling of the result in place.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);



                cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked at tap time, not bind time, so a card bound
                        // while offline works once the network returns.
                        online = WallpaperApplication.isNetworkConnected(appContext);

                        if (online) {

                            // The item last bound to this row, so a tap during a list update
                            // (no adapter position) still opens what the row shows.
                            String count = item.getCount();

                            // Only a count string of exactly "0" shows the no-data toast; other
                            // strings such as "00" open the list.
                            if ((count.equalsIgnoreCase("0")) || (count.matches("0"))) {

                                WallpaperApplication.showErrorToast(appContext, appContext.getResources().getString(R.string.no_data_found));

                            } else {
                                // The list screen receives the category id and name under these
                                // extra keys.
                                Intent intent = new Intent(appContext, ImgListActivity.class);
                                intent.putExtra("img_Cat_id", item.getId());
                                intent.putExtra("img_Cat_name", item.getName());
                                appContext.startActivity(intent);

                                // Set only after a list opens; a no-data or offline tap leaves
                                // homeTab unchanged.
                                WallpaperApplication.homeTab = 0;
                            }

                        } else {

                            WallpaperApplication.showErrorToast(appContext, appContext.getResources().getString(R.string.check_internet));

                        }
                    }
                });
            } catch (Exception ex) {
                // A failure while building the Glide request is only logged. Because the click
                // listener is set after the request, a card whose load throws also gets no new
                // click listener.
                ex.printStackTrace();
            }
        }
    }

    static class MoreAppsHolder extends RecyclerView.ViewHolder {
        CardView card;

        public MoreAppsHolder(View view) {
            super(view);
            // Its click is wired once at creation rather than per bind, since the row carries no
            // item data; a tap only shows a fixed toast.
            card = view.findViewById(R.id.cardView);

            //=================more apps click================
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WallpaperApplication.showErrorToast(appContext, "Click More apps !");
                }
            });
        }
    }
}
