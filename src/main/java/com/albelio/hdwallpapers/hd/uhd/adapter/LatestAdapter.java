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

import com.bumptech.glide.load.n.q;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.AppUtils;
import com.albelio.hdwallpapers.hd.uhd.callbacks.Callback;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import d.a.a.h_2;
import d.a.a.j;
import d.a.a.r.e_2;
import d.a.a.r.f_2;

import g.l;

import java.io.Serializable;
import java.util.List;

/**
 * items, context and category id/name are static, so the latest-constructed adapter decides what
 * every holder and counter call uses.
 */
public class LatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static List<Latest_dataJson> items;
    Callback listener;
    boolean loadingMore = false;
    boolean hasMore = true;
    static Context appContext;

    public static ApiService api;
    static String categoryId;
    static String categoryName;
    /**
     * Fire-and-forget: both callbacks are empty, so neither success nor failure is reported. A new
     * client is built on every call.
     */
    static void sendCounter(String id, String view) {
        api = ApiClient.createClient().a(ApiService.class);

        api.sendViewCount(LatestAdapter.categoryId, LatestAdapter.categoryName, id, view).a(new g.d_2<PopularCounter>() {
            @Override
            public void a(@NonNull g.b_2<PopularCounter> call, @NonNull l<PopularCounter> response) {
            }

            @Override
            public void a(@NonNull g.b_2<PopularCounter> call, @NonNull Throwable t) {
            }
        });
    }


    public LatestAdapter(Context context, List<Latest_dataJson> listItems,
                         String categoryId, String categoryName) {
        this.appContext = context;

        this.items = listItems;

        this.categoryId = categoryId;
        this.categoryName = categoryName;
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
        // type must be non-null. Only "load" shows the loading row; "wallLatestList" and any
        // unknown value render as items.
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

        if (viewType == 0)
            return new LatestAdapter.LatestHolder(inflater.inflate(R.layout.activity_list_item, parent, false));
        else
            return new LatestAdapter.LoadingHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding the last position asks for one more page. loadingMore blocks repeats until
        // setLoaded, and setHasMore(false) stops requests.
        if (position >= getItemCount() - 1 && hasMore && !loadingMore) {
            if (listener != null) {
                loadingMore = true;
                listener.onLoadMore();
            }
        }

        // Loading rows have nothing to bind.
        if (getItemViewType(position) == 0) {
            LatestHolder itemHolder = (LatestHolder) holder;
            itemHolder.bind(items.get(position));
        }
    }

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
    static class LatestHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        LinearLayout container;
        public LatestHolder(View view) {
            super(view);
            image = view.findViewById(R.id.catImage);
            title = view.findViewById(R.id.txtViewer);
            container = view.findViewById(R.id.lyImage);
        }

        void bind(final Latest_dataJson item) {

            title.setText(item.getViews());
            try {
                ((j) ((j) d.a.a.c_2.e(appContext)
                        .a(AppUtils.getLatestImageBaseUrl() + item.getImage()) //path of image....url
                        .a(new com.bumptech.glide.load.p.e.c_2().b())
                        .a(R.color.veryDarkBlack))   //place holder .. when no image found.
                        .b(0.1f)
                        .a(com.bumptech.glide.load.n.j.b))
                        .a(new f_2().a(h_2.HIGH))
                        .b(new e_2<Drawable>() {
                            @Override
                            public boolean a(Drawable resource, Object model, d.a.a.r.j.h_2<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean a(q e, Object model, d.a.a.r.j.h_2<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .a(image);


                //=================latest adapter click=================
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view count is sent before the full view opens and is not awaited.
                        sendCounter(item.getId(), "view");
                        Intent intent = new Intent(appContext, FullActivity.class);
                        intent.putExtra("position", getAdapterPosition());
                        // The cast needs a Serializable list implementation; any other List throws
                        // ClassCastException here.
                        intent.putExtra("videoList", (Serializable) items);
                        intent.putExtra("viewPager", 1);
                        appContext.startActivity(intent);

                        // 1 marks a launch from the latest list; CategoryAdapter sets 0.
                        AppUtils.adMode = 1;
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
