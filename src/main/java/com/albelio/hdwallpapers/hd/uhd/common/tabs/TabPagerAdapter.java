/*
 * Supplies a fixed three-page tab pager. getItem creates each page's fragment when it is asked
 * for, and getPageTitle reads each tab title from string resources through the stored context.
 * Position 0 is a CategoryFragment, 1 a LatestFragment and 2 a LatestFragment2.
 */
package com.albelio.hdwallpapers.hd.uhd.common.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.fragments.CategoryFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment2;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve tab titles, so it must be non-null before getPageTitle runs.
     */
    Context context;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must match the switch cases below, since any position outside 0 to 2 falls through to a
        // null title and a null fragment.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.tab_1);
            case 1:
                return context.getResources().getString(R.string.tab_2);
            case 2:
                return context.getResources().getString(R.string.tab_3);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CategoryFragment();
            case 1:
                return new LatestFragment();
            case 2:
                return new LatestFragment2();
        }
        return null;
    }
}
