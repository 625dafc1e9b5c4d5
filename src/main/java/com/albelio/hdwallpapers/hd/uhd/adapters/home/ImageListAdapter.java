/*
 * Feeds a paged wallpaper list into a RecyclerView that mixes image rows and loading rows, chosen
 * by each item's type string. Binding the last position asks the registered Callback for more data
 * once, and the loading flag blocks further requests until resetLoadState runs. Image rows load
 * thumbnails through Glide, and a tap reports a "view" to the counter API and opens
 * FullListActivity with the whole list. The context, list, API service and client credentials are
 * static, so every instance and every holder uses the values from the most recent constructor.
 */
package com.albelio.hdwallpapers.hd.uhd.adapters.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.counter.PopularCounter;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_Data;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.callbacks.Callback;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;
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

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static Context appContext;
    public static List<ImgList_Data> imageList;
    public static ApiService apiService;
    static String clientId, clientKey;
    Callback loadMoreListener;
    boolean loading = false, loadMoreEnabled = true;

    public ImageListAdapter(Context context, List<ImgList_Data> images, String clientId, String clientKey) {

        appContext = context;
        imageList = images;


        ImageListAdapter.clientId = clientId;
        ImageListAdapter.clientKey = clientKey;
        new BookmarkDatabase(context);



    }

    /**
     * Fire-and-forget: a new Retrofit client is built on each call and both callbacks are empty,
     * so the server's answer and any network failure are ignored. The credentials come from the
     * static fields set by the last constructor.
     */
    static void sendPopularCounter(String imgId, String action){
        apiService = ApiClient.createClient().create(ApiService.class);
        apiService.sendViewCount(clientId, clientKey, imgId,action)
                .enqueue(new retrofit2.Callback<PopularCounter>() {
                    @Override
                    public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response) {

                    }

                    @Override
                    public void onFailure(Call<PopularCounter> call, Throwable t) {

                    }
                });
    }

    @Override
    public int getItemCount()
    { return imageList.size(); }

    public void setLoadMoreListener(Callback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    // 0 = wallpaper item, 1 = loading row
    @Override
    public int getItemViewType(int position) {
        // type must be non-null, since equals is called on it; any value other than
        // "wallLatestList" yields a loading row.
        return imageList.get(position).type.equals("wallLatestList") ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(appContext);
        if(viewType==0)
            return new ImageHolder(inflater.inflate(R.layout.activity_list_item, parent, false));
        else
            return new LoadingHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // Binding the last row starts a load once. With 20 items, binding position 19 passes the
        // test, sets loading and calls onFinished; later binds skip it until resetLoadState clears
        // the flag, and setLoadMoreEnabled(false) stops it until re-enabled.
        if(pos>=getItemCount()-1 && loadMoreEnabled && !loading && loadMoreListener!=null) {
            this.loading = true;
            loadMoreListener.onFinished();
        }
        // Loading rows need no binding; only image rows get a title, click handler and thumbnail.
        if(getItemViewType(pos)==0) {
            final ImageHolder imageHolder = (ImageHolder) holder;
            imageHolder.bind(imageList.get(pos));
            try {
                RequestBuilder<Drawable> requestBuilder = Glide.with(appContext).load(WallpaperApplication.buildThumbnailPath() + imageList.get(pos).getImageName());
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                RequestBuilder<Drawable> request = requestBuilder.placeholder(R.color.veryDarkBlack);
                // A copy at 10% of the target size is requested alongside the full image so
                // something appears sooner over the dark placeholder.
                request.thumbnail(0.1F);
                // Both listener methods return false, so Glide still handles the outcome itself,
                // setting the image or falling back as usual.
                request.diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().priority(Priority.HIGH)).listener(new RequestListener<Drawable>(){
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource){
                        return false;
                    }

                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
                        return false;
                    }
                }).into(imageHolder.thumbnail);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * The owner of the load-more callback calls this after updating the list: it redraws all rows,
     * then clears loading so the next bind of the last row can trigger another load.
     */
    public void resetLoadState() {
        notifyDataSetChanged();
        this.loading = false;
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        CardView cardView;
        TextView title;
        public ImageHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.catImage);
            cardView = itemView.findViewById(R.id.cardview_container);
            title = itemView.findViewById(R.id.txtViewer);
        }

        /**
         * The click handler reads getAdapterPosition() at tap time rather than the index at bind
         * time, so it stays correct after rows shift.
         */
        void bind(final ImgList_Data data) {

            title.setText(data.getImageViewer());

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sendPopularCounter(data.getImageId(), "view");


                    Intent intent = new Intent(appContext, FullListActivity.class);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("videoList", (Serializable) imageList);
                    intent.putExtra("imageName", data.getImageName());
                    intent.putExtra("catName", data.getCatName());
                    appContext.startActivity(intent);
                    // Resets the shared tab index that FavouriteAdapter passes with its own
                    // full-view intent.
                    WallpaperApplication.homeTab = 0;
                }
            });
        }


    }

}
