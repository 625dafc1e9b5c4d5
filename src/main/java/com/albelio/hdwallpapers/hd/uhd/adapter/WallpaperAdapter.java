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

import com.bumptech.glide.load.n.q;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.callbacks.Callback;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import d.a.a.c_2;
import d.a.a.h_2;
import d.a.a.j;
import d.a.a.r.e_2;
import d.a.a.r.f_2;

import g.b_2;
import g.d_2;
import g.l;

import java.io.Serializable;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These fields are static, so every instance shares them and the newest constructor call
     * overwrites them. The static holder and sendPopularCount read them from here.
     */
    static Context context;
    public static ApiService api;
    static String categoryName;
    static String categorySlug;

    Callback loadMoreListener;
    public static List<Latest_dataJson> items;
    boolean loading = false;
    boolean hasMore = true;

    public WallpaperAdapter(Context context, List<Latest_dataJson> items, String categoryName1, String categorySlug1) {
        this.context = context;
        this.items = items;
        categoryName = categoryName1;
        categorySlug = categorySlug1;
    }

    // 0: wallpaper item, 1: load-more row
    @Override
    public int getItemViewType(int pos) {
        // Any type other than exactly "wallLatestList" is drawn as a load-more row.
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
            // loading stays true until refresh() runs, so only one page request is made however
            // often the last row is rebound. After setHasMore(false), no further requests are
            // made.
            loading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == 0) {
            WallpaperViewHolder movieHolder = (WallpaperViewHolder) holder;
            movieHolder.bind(items.get(position));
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

    /**
     * Call this after appending a page. Without it, loading stays true and no further page is
     * requested.
     */
    public void refresh() {
        notifyDataSetChanged();
        loading = false;
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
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
                j<Drawable> requestBuilder = c_2.e(context).a(WallpaperApplication.buildListImagePath() + item.getImageName());
                requestBuilder.a(new com.bumptech.glide.load.p.e.c_2().b());
                requestBuilder.b(0.1f);

                j<Drawable> glideRequest = requestBuilder
                        .a(com.bumptech.glide.load.n.j.b)
                        .a(R.color.veryDarkBlack)
                        .a(new f_2().a(h_2.HIGH));

                glideRequest.b(new e_2<Drawable>() {
                    @Override
                    public boolean a(q e, Object model, d.a.a.r.j.h_2<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, d.a.a.r.j.h_2<Drawable> target,
                                     com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                glideRequest.a(image);

                // The listener is set only after the image request is built, so an exception
                // caught below leaves this row without a click handler.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendPopularCount(item.getImageId(), "view");

                        Intent intent = new Intent(context, FullActivity.class);
                        intent.putExtra("position", f());
                        // The cast needs the list passed to the constructor to be Serializable,
                        // otherwise the click throws.
                        intent.putExtra("videoList", (Serializable) items);

                        intent.putExtra("viewPager", 2);
                        context.startActivity(intent);

                        WallpaperApplication.adMode = 2;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The count is sent with the category name and slug of the most recently constructed adapter.
     * The reply and any failure are ignored.
     */
    static void sendPopularCount(String wallID, String viewType) {
        api = ApiClient.createClient().a(ApiService.class);

        b_2<PopularCounter> call = api.sendViewCount(categoryName, categorySlug, wallID, viewType);
        call.a(new d_2<PopularCounter>() {
            @Override
            public void a(b_2<PopularCounter> call, l<PopularCounter> response) {

            }

            @Override
            public void a(b_2<PopularCounter> call, Throwable t) {

            }
        });
    }
}
