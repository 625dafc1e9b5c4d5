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

import com.bumptech.glide.load.n.q;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.MyFavoriteFullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.BookmarkList;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;

import d.a.a.h_2;
import d.a.a.r.e_2;
import d.a.a.r.f_2;

import java.util.List;

/**
 * Pager adapter for full-screen browsing of bookmarks. The static fields are replaced by each new
 * instance.
 */
public class FavoriteFullPagerAdapter extends PagerAdapter {
    ImageView backgroundImage;
    private LayoutInflater inflater;
    public static Context context;
    public static List<BookmarkList> bookmarks;
    /**
     * Static, so it points at the bar of the page instantiated last. The ready listener hides that
     * bar.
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

    /**
     * No pager state is saved or restored. Pages are rebuilt from bookmarks each time.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Uses the same page layout as FullListPagerAdapter. The layout is returned as the page key
     * even if the try block throws, in which case it may not have been added to the container.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View imgLayout = inflater.inflate(R.layout.activity_full_img_item, container, false);
        try {

            backgroundImage = (ImageView) imgLayout.findViewById(R.id.imgBackground);
            progressBar = (ProgressBar) imgLayout.findViewById(R.id.progressBar_cyclic);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);

            // The URL is the shared prefix plus getAuthor(), where FullListPagerAdapter uses
            // getImageName().
            d.a.a.j<Drawable> imagePreviewBuilder = d.a.a.c_2.e(context).a(WallpaperApplication.getImageUrlPrefix() + bookmarks.get(position).getAuthor());
            imagePreviewBuilder.a(new com.bumptech.glide.load.p.e.c_2().b());
            imagePreviewBuilder.b(0.1f);
            d.a.a.j<Drawable> imagePreviewLoader = imagePreviewBuilder.a(new f_2().a(h_2.HIGH));

            imagePreviewLoader.b(new e_2<Drawable>() {
                @Override
                public boolean a(q e, Object model, d.a.a.r.j.h_2<Drawable> target, boolean isFirstResource) {
                    // Returning false lets the loader run its own handling after the listener.
                    return false;
                }

                @Override
                public boolean a(Drawable resource, Object model, d.a.a.r.j.h_2<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });

            imagePreviewLoader.a(backgroundImage);

            backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleControls();
                    resetZoom();
                }
            });

            // Index 0 puts the page first among the container's children.
            container.addView(imgLayout, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgLayout;
    }

    /**
     * All three controls follow topControls' visibility, so they switch together. On hiding,
     * actionMenu gets the same check as resetZoom.
     */
    private void toggleControls() {
        if (MyFavoriteFullActivity.topControls.getVisibility() == View.VISIBLE) {
            MyFavoriteFullActivity.topControls.setVisibility(View.GONE);
            MyFavoriteFullActivity.actionMenu.setVisibility(View.GONE);
            MyFavoriteFullActivity.bottomControls.setVisibility(View.GONE);

            if (MyFavoriteFullActivity.actionMenu.a())
                MyFavoriteFullActivity.actionMenu.a(true);
        } else {
            MyFavoriteFullActivity.topControls.setVisibility(View.VISIBLE);
            MyFavoriteFullActivity.actionMenu.setVisibility(View.VISIBLE);
            MyFavoriteFullActivity.bottomControls.setVisibility(View.VISIBLE);
        }
    }

    public static void resetZoom() {
        if (MyFavoriteFullActivity.actionMenu.a()) {
            MyFavoriteFullActivity.actionMenu.a(true);
        }
    }
}
