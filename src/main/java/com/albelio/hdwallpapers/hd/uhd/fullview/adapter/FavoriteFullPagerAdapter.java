/*
 * Feeds a ViewPager with one full-screen page for each BookmarkList entry. Glide loads each image
 * from the shared full-image prefix plus the entry's image name. Each page shows a white-tinted
 * spinner that its own request listener hides once a drawable is ready. If the load fails, the
 * spinner stays. Pages are keyed by their own root view, which destroyItem removes. Image taps
 * toggle the static controls of MyFavoriteFullActivity, so those must exist by then.
 */
package com.albelio.hdwallpapers.hd.uhd.fullview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.MyFavoriteFullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.BookmarkList;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;

import java.util.List;

public class FavoriteFullPagerAdapter extends PagerAdapter {
    ImageView backgroundImage;
    private LayoutInflater inflater;
    /**
     * Static, so building a new adapter replaces the context and list for every instance.
     */
    public static Context context;
    /**
     * Holds the list passed in by reference, so changes made elsewhere show up in getCount and in
     * pages built later.
     */
    public static List<BookmarkList> bookmarks;
    /**
     * Static, so it points at the bar of the page instantiated last. The ready listener hides its
     * own page's bar instead.
     */
    public static ProgressBar progressBar;

    public FavoriteFullPagerAdapter(Activity activity, Context c, List<BookmarkList> images) {
        context = c;
        bookmarks = images;
        inflater = LayoutInflater.from(c);

    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View imgLayout = inflater.inflate(R.layout.activity_full_img_item, container, false);
        try {

            backgroundImage = imgLayout.findViewById(R.id.imgBackground);
            progressBar = imgLayout.findViewById(R.id.progressBar_cyclic);
            // SRC_IN tints the spinner's indeterminate drawable with the white color resource and
            // keeps its shape.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            // An anonymous listener can only capture a final local, and the next page overwrites
            // the static field, so this copy keeps the bar of this page.
            final ProgressBar pageProgressBar = progressBar;

            // The URL is the shared prefix plus getImageName(), where FullListPagerAdapter uses
            // getImageName().
            RequestBuilder<Drawable> imagePreviewBuilder = Glide.with(context).load(WallpaperApplication.buildFullImagePath() + bookmarks.get(position).getImageName());
            imagePreviewBuilder.transition(DrawableTransitionOptions.withCrossFade());
            // thumbnail(0.1f) first shows the same image at one tenth of its size while the full
            // image loads.
            imagePreviewBuilder.thumbnail(0.1f);
            // High priority lets this request go ahead of lower-priority Glide loads.
            RequestBuilder<Drawable> imagePreviewLoader = imagePreviewBuilder.apply(new RequestOptions().priority(Priority.HIGH));

            imagePreviewLoader.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide carry on with its normal failure handling. The
                    // spinner is not hidden on this path.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pageProgressBar.setVisibility(View.GONE);
                    // Returning false still lets Glide put the drawable into the image view. The
                    // listener only adds the spinner hiding.
                    return false;
                }
            });

            imagePreviewLoader.into(backgroundImage);

            backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleControls();
                    closeActionMenu();
                }
            });

            // Reached only when nothing above threw. Otherwise the layout is returned as the key
            // without being added.
            container.addView(imgLayout, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgLayout;
    }

    /**
     * All three controls follow topControls' visibility, so they switch together. On hiding,
     * actionMenu gets the same check as closeActionMenu.
     */
    private void toggleControls() {
        if (MyFavoriteFullActivity.topControls.getVisibility() == View.VISIBLE) {
            MyFavoriteFullActivity.topControls.setVisibility(View.GONE);
            MyFavoriteFullActivity.actionMenu.setVisibility(View.GONE);
            MyFavoriteFullActivity.bottomControls.setVisibility(View.GONE);

            if (MyFavoriteFullActivity.actionMenu.isOpened())
                MyFavoriteFullActivity.actionMenu.close(true);
        } else {
            MyFavoriteFullActivity.topControls.setVisibility(View.VISIBLE);
            MyFavoriteFullActivity.actionMenu.setVisibility(View.VISIBLE);
            MyFavoriteFullActivity.bottomControls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so it works without an adapter instance. It only needs
     * MyFavoriteFullActivity.actionMenu to be set.
     */
    public static void closeActionMenu() {
        if (MyFavoriteFullActivity.actionMenu.isOpened()) {
            MyFavoriteFullActivity.actionMenu.close(true);
        }
    }
}
