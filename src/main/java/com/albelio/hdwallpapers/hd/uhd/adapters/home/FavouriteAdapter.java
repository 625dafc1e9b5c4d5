/*
 * Binds a list of bookmarked images to RecyclerView rows, each showing a thumbnail and a like
 * icon. Tapping the icon deletes the bookmark from BookmarkDatabase and removes the row from the
 * backing list. When that empties the list, the owning activity is told. Tapping the card opens
 * MyFavoriteFullActivity with the whole list and the tapped index. The database handle is a static
 * field that each constructor replaces, so all instances share the most recently created one.
 */
package com.albelio.hdwallpapers.hd.uhd.adapters.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.MyFavoriteFullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.FavouriteActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.BookmarkList;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;

import java.io.Serializable;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteHolder> {
    private List<BookmarkList> items;
    private Context context;


    /**
     * Static, so it is shared by every adapter instance and replaced each time one is constructed;
     * the click handlers read it when they run, not when their row was bound.
     */
    public static BookmarkDatabase bookmarks;

    public FavouriteAdapter(Context context, List<BookmarkList> items) {
        this.context = context;
        this.items = items;
        bookmarks = new BookmarkDatabase(context);
    }

    @Override
    public int getItemCount()
    { return items.size(); }

    @Override
    public void onBindViewHolder(final FavouriteHolder viewHolder, final int position) {

        if (bookmarks.getLikeCountForImage(items.get(position).getImageId()) == 0) {
            viewHolder.likeIcon.setImageResource(R.drawable.like_yellow);
        } else {
            viewHolder.likeIcon.setImageResource(R.drawable.dislike);
        }

        // The thumbnail URL is the path from buildThumbnailPath() followed directly by the image
        // name, with no separator added here.
        Glide.with(context).load(WallpaperApplication.buildThumbnailPath() + items.get(position).getImageName()).into(viewHolder.image);
        viewHolder.likeIcon.setImageResource(R.drawable.like_yellow);
        viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bookmark is removed only while the image still has a nonzero like count. A tap
                // on an image with a zero count does nothing.
                if (bookmarks.getLikeCountForImage(items.get(position).getImageId()) != 0) {
                    WallpaperApplication.showErrorToast(context, context.getString(R.string.remove_bookmarks));
                    bookmarks.removeLike(items.get(position).getImageId());
                    viewHolder.likeIcon.setImageResource(R.drawable.dislike);

                    // position was captured when the row was bound, so rows after a removed one
                    // hold stale indexes until notifyItemRangeChanged rebinds them; with three
                    // items and a tap on index 1, the list shrinks to two and rows from index 1
                    // onward are rebound, so the old index 2 now acts on index 1.
                    items.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, items.size());

                    // When the last bookmark goes, a static call tells the activity to show its
                    // empty state.
                    if (items.size() == 0) {
                        FavouriteActivity.showEmptyState();
                    }
                }
            }
        });
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyFavoriteFullActivity.class);
                intent.putExtra("position", position);
                // The list itself goes in the intent, so the full view receives every favourite
                // plus the tapped index; the cast needs a Serializable List implementation at run
                // time.
                intent.putExtra("videoList", (Serializable) items);
                // The main-screen tab to return to, which MyFavoriteFullActivity restores on back.
                intent.putExtra("viewPager", WallpaperApplication.homeTab);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public FavouriteHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_fav_item, viewGroup, false);
        return new FavouriteHolder(view);
    }


    public class FavouriteHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CardView cardView;
        public ImageView likeIcon;

        public FavouriteHolder(View itemView) {
            super(itemView);


            cardView = itemView.findViewById(R.id.cardview_container);
            likeIcon = itemView.findViewById(R.id.imageLike);
            image = itemView.findViewById(R.id.catImage);

        }
    }



}
