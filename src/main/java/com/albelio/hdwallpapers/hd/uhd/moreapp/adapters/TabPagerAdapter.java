/*
 * Backs a tabbed pager with two parallel lists. addFragment appends a fragment and its tab title
 * at the same index, so getCount, getItem and getPageTitle all read by position from one shared
 * order.
 */
package com.albelio.hdwallpapers.hd.uhd.moreapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter
{

    public TabPagerAdapter(FragmentManager manager)
    {
        super(manager);
    }
    /**
     * Index i here pairs with index i in titles, and addFragment is the only place either list
     * grows, so their sizes stay equal.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();


    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles.get(position);
    }

    public void addFragment(Fragment fragment, String title)
    {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
}
