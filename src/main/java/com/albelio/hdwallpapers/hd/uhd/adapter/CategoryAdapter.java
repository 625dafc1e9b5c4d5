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

import com.bumptech.glide.load.n.q;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_category.ImgCategory_innerJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.AppUtils;
import com.albelio.hdwallpapers.hd.uhd.callbacks.Callback;

import d.a.a.h_2;
import d.a.a.j;
import d.a.a.r.e_2;
import d.a.a.r.f_2;

import java.util.List;

/**
 * The category list and context are static, so every holder and click handler sees the data of the
 * most recently constructed adapter.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static List<ImgCategory_innerJson> categories;
    Callback listener;
    boolean loadingMore = false;
    boolean hasMore = true;
    static Context appContext;
    public static boolean online;


    public CategoryAdapter(Context context, List<ImgCategory_innerJson> categories) {
        this.appContext = context;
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
        // type must be non-null. Anything other than "wallCategory" becomes a loading row.
        if (categories.get(pos).type.equals("wallCategory"))
            return 0;
        else return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(appContext);

        if (viewType == 0)
            return new CategoryHolder(inflater.inflate(R.layout.fragment_category_item, parent, false));
        else if(viewType == 1)
            return new LoadingHolder(inflater.inflate(R.layout.re_load_data, parent, false));
        else
            return new MoreAppsHolder(inflater.inflate(R.layout.fragment_more_app_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding the last position asks for one more page. loadingMore blocks repeats until
        // setLoaded is called, and setHasMore(false) stops further requests.
        if (position >= getItemCount() - 1 && hasMore && !loadingMore) {
            if (listener != null) {
                // The flag is set only when a listener exists, so without one nothing is requested
                // or blocked.
                loadingMore = true;
                listener.onLoadMore();
            }
        }

        // Loading rows have nothing to bind.
        if (getItemViewType(position) == 0) {
            CategoryHolder itemHolder = (CategoryHolder) holder;
            itemHolder.bind(categories.get(position));
        }
    }

    /**
     * Call this after new items are appended. It redraws every row and re-arms the load-more
     * trigger.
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

        void bind(final ImgCategory_innerJson item) {
            titleText.setText(item.getName());
            // getCount returns a String here, so setText shows it as text rather than looking up a
            // resource id.
            countText.setText(item.getCount());

            try {
                ((j) ((j) d.a.a.c_2.e(appContext)
                        .a(AppUtils.getCategoryImageBaseUrl() + item.getImage()) //path of image....url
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
                        .a(imageView);



                cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked at click time, and the result is kept in the
                        // static online field.
                        online = AppUtils.isNetworkConnected(appContext);

                        if (online) {

                            // The position is read at click time, so the item matches the row's
                            // current place in the list.
                            String co = categories.get(getAdapterPosition()).getCount();

                            // Only the exact string "0" blocks opening. Any other text, "00"
                            // included, opens the list.
                            if ((co.equalsIgnoreCase("0")) || (co.matches("0"))) {

                                AppUtils.showErrorToast(appContext, appContext.getResources().getString(R.string.no_data_found));

                            } else {
                                Intent intent = new Intent(appContext, ImgListActivity.class);
                                intent.putExtra("img_Cat_id", categories.get(getAdapterPosition()).getId());
                                intent.putExtra("img_Cat_name", categories.get(getAdapterPosition()).getName());
                                appContext.startActivity(intent);

                                // 0 marks a launch from the category list; LatestAdapter sets 1
                                // for its own launches.
                                AppUtils.adMode = 0;
                            }

                        } else {

                            AppUtils.showErrorToast(appContext, appContext.getResources().getString(R.string.check_internet));

                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    static class MoreAppsHolder extends RecyclerView.ViewHolder {
        CardView card;

        public MoreAppsHolder(View view) {
            super(view);
            card = view.findViewById(R.id.cardView);

            //=================more apps click================
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.showErrorToast(appContext, "Click More apps !");
                }
            });
        }
    }
}
