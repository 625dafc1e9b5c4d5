/*
 * Feeds a ViewPager with full-screen pages, one for each string in imagePaths, and Glide loads
 * each image from its path into an inflated layout. instantiateItem builds and adds each page and
 * returns the page view itself as its key. isViewFromObject and destroyItem both depend on that
 * key. Tapping an image flips the static top, bottom and action-menu controls of
 * MyDownloadFullActivity, so that activity must set those fields before any tap.
 */
package com.albelio.hdwallpapers.hd.uhd.fullview.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.MyDownloadFullActivity;

import java.util.ArrayList;

public class DownloadFullPagerAdapter extends PagerAdapter {

    ImageView backgroundImage;
    private LayoutInflater inflater;
    /**
     * Static, so each new adapter replaces the context and list that every instance of this
     * adapter sees.
     */
    public static Context context;
    public static ArrayList<String> imagePaths;
    public DownloadFullPagerAdapter(Context c, ArrayList<String> paths) {
        context = c;
        imagePaths = paths;
        inflater = LayoutInflater.from(c);


    }

    @Override
    public int getCount() {
        // The page count follows the shared list, so a null list passed to the constructor makes
        // this throw.
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * No pager state is saved or restored. Pages are rebuilt from imagePaths each time.
     */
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
        // Inflated with attachToRoot false, so the view is added to the container by hand further
        // down, and only if every step before that succeeds.
        final View imgLayout = inflater.inflate(R.layout.activity_dwn_full_img_item, container, false);

        try {

            backgroundImage = imgLayout.findViewById(R.id.imgBackground);
            ProgressBar progressBar = imgLayout.findViewById(R.id.progressBar_cyclic);

            Glide.with(context).load(imagePaths.get(position)).into(backgroundImage);

            backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The controls are toggled first, and closeActionMenu then closes the menu if
                    // it is still open.
                    toggleControls();
                    closeActionMenu();
                }
            });

            // If any earlier step throws, the catch logs it and the layout is still returned as
            // the page key, but it is never added to the container.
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
        if (MyDownloadFullActivity.topControls.getVisibility() == View.VISIBLE) {
            MyDownloadFullActivity.topControls.setVisibility(View.GONE);
            MyDownloadFullActivity.actionMenu.setVisibility(View.GONE);
            MyDownloadFullActivity.bottomControls.setVisibility(View.GONE);

            if (MyDownloadFullActivity.actionMenu.isOpened())
                MyDownloadFullActivity.actionMenu.close(true);
        } else {
            MyDownloadFullActivity.topControls.setVisibility(View.VISIBLE);
            MyDownloadFullActivity.actionMenu.setVisibility(View.VISIBLE);
            MyDownloadFullActivity.bottomControls.setVisibility(View.VISIBLE);
        }
    }

    public static void closeActionMenu() {
        if (MyDownloadFullActivity.actionMenu.isOpened()) {
            MyDownloadFullActivity.actionMenu.close(true);
        }
    }
}
