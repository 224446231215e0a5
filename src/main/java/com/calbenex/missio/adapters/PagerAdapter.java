package com.calbenex.missio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over fragments that the caller has already built with their arguments, in list order.
 * Unlike MissioFragmentPagerAdapter, which makes a fresh fragment from a class with no arguments,
 * it hands out the given instances. Page titles are optional.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> pageTitles;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public PagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> pageTitles) {
        super(fm);
        this.fragments = fragments;
        this.pageTitles = pageTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles == null ? null : pageTitles.get(position);
    }
}
