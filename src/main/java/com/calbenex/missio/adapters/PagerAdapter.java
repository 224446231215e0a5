package com.calbenex.missio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * MissioFragmentPagerAdapter over fragments that the caller has already built with their
 * arguments: it hands out the given instances, in list order, instead of making new ones from
 * their classes. Page titles are optional.
 */
public class PagerAdapter extends MissioFragmentPagerAdapter {

    /**
     * The same instances are handed back on every getItem call.
     */
    private List<Fragment> fragments;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    /**
     * When given, pageTitles must have an entry for every fragment, index for index.
     */
    public PagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> pageTitles) {
        super(fm);
        this.fragments = fragments;
        List<FragmentPagerArgument> argumentList = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            // Only the class goes into the argument list; getItem below hands out the instance
            // itself.
            argumentList.add(new FragmentPagerArgument(fragments.get(i).getClass(), pageTitles == null ? null : pageTitles.get(i)));
        }
        setArgumentList(argumentList);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
