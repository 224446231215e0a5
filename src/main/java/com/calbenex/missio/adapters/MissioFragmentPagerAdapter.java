/*
 * Supplies pager pages from a list of fragment class and title pairs. getItem creates each page by
 * reflection through the class's public no-argument constructor. getCount and getPageTitle read
 * the same list, which setArgumentList replaces without notifying the adapter.
 */
package com.calbenex.missio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calbenex.missio.commons.MLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class MissioFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = MissioFragmentPagerAdapter.class.getSimpleName();

    private List<FragmentPagerArgument> argumentList = new ArrayList<>();

    public MissioFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setArgumentList(List<FragmentPagerArgument> argumentList) {
        this.argumentList = argumentList;
    }

    /**
     * Any failure is caught, logged, and results in null. This covers an index out of range, a
     * class with no public no-argument constructor, an abstract class, or a class that is not a
     * Fragment.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            FragmentPagerArgument fragmentPagerArgument = argumentList.get(position);
            Class<?> fragmentClass = fragmentPagerArgument.fragmentClass;
            Constructor<?> constructor = fragmentClass.getConstructor();
            fragment = (Fragment) constructor.newInstance();

        } catch (Exception e) {
            MLog.e(TAG,e.getMessage(),e);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return argumentList.size();
    }

    /**
     * Unlike getItem, this lookup is not guarded, so an index out of range throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        FragmentPagerArgument fragmentPagerArgument = argumentList.get(position);
        return fragmentPagerArgument.getPageTitle();
    }

    /**
     * Pairs a fragment class with its tab title. The class must be a Fragment with a public
     * no-argument constructor for getItem to build it.
     */
    public static class FragmentPagerArgument {
        private Class<?> fragmentClass;
        private String pageTitle;

        public FragmentPagerArgument(Class<?> fragmentClass, String pageTitle) {
            this.fragmentClass = fragmentClass;
            this.pageTitle = pageTitle;
        }

        public Class<?> getFragmentClass() {
            return fragmentClass;
        }

        public void setFragmentClass(Class<?> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }
    }
}
