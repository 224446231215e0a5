/*
 * Shows a swipeable tutorial of five onboarding pages, with a circle page indicator bound to the
 * pager. Each page is an OnboardingPhoneFragmentFragment built from a title string, a body string
 * and an image name. These are passed as fragment arguments, and the list's order is the page
 * order.
 */
package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.PagerAdapter;
import com.calbenex.missio.fragments.onboarding.OnboardingPhoneFragmentFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TutorialFragment extends AbsFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // The adapter uses the child fragment manager, so the pages are held by this fragment and
        // go and come back with it.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), getTutorialFragments());
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.tutorial_pager);
        viewPager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator)rootView.findViewById(R.id.tutorial_indicator);
        // This is bound after setAdapter, since the indicator takes its page count from the
        // pager's adapter.
        indicator.setViewPager(viewPager);
        return rootView;
    }

    private List<Fragment> getTutorialFragments() {
        final List<Fragment> fragments = new ArrayList<>();

        fragments.add(createPhoneFragment(R.string.onboarding_why, R.string.why_body, "onboarding_screens_00"));
        fragments.add(createPhoneFragment(R.string.onboarding_where, R.string.where_body, "onboarding_screens_01"));
        fragments.add(createPhoneFragment(R.string.onboarding_what, R.string.what_body, "onboarding_screens_02"));
        fragments.add(createPhoneFragment(R.string.onboarding_who, R.string.who_body, "onboarding_screens_03"));
        fragments.add(createPhoneFragment(R.string.onboarding_how, R.string.how_body, "onboarding_screens_04"));

        return fragments;
    }

    /**
     * The title and body ids are resolved to text here, so the page gets ready strings, while the
     * image goes in as a plain name string.
     */
    private OnboardingPhoneFragmentFragment createPhoneFragment(int title, int body, String image) {
        OnboardingPhoneFragmentFragment fragment = new OnboardingPhoneFragmentFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("ONBOARDING_TITLE", getString(title));
        arguments.putString("ONBOARDING_BODY", getString(body));
        arguments.putString("ONBOARDING_IMAGE", image);
        fragment.setArguments(arguments);
        return fragment;
    }
}
