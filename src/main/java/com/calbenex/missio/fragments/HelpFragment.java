/*
 * Shows help as two tabbed pages, FAQ and Tutorial, in a ViewPager with a tab indicator.
 * onCreateView only inflates and binds the layout. onViewCreated sets the action bar, logs the
 * page view and sets up the pager and its tabs.
 */
package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.MissioFragmentPagerAdapter;
import com.calbenex.missio.service.ServiceHolder;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends AbsFragment {

    /**
     * The page name sent to the logging service each time the view is created.
     */
    private static final String GA_HELP = "Help";
    private MissioFragmentPagerAdapter adapter;
    @Bind(R.id.help_pager) ViewPager helpPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.side_navigation_help);

        ServiceHolder.getLoggingService().logPageImpression(GA_HELP);

        // The child fragment manager keeps the FAQ and Tutorial pages nested in this fragment, so
        // they are removed along with it.
        adapter = new MissioFragmentPagerAdapter(getChildFragmentManager());
        List<MissioFragmentPagerAdapter.FragmentPagerArgument> argumentList = new ArrayList<>();
        // List order sets the tab order: FAQ is page 0 and Tutorial is page 1.
        argumentList.add(new MissioFragmentPagerAdapter.FragmentPagerArgument(FaqFragment.class, getString(R.string.faq)));
        argumentList.add(new MissioFragmentPagerAdapter.FragmentPagerArgument(TutorialFragment.class, getString(R.string.tutorial)));
        adapter.setArgumentList(argumentList);

        helpPager.setAdapter(adapter);

        // The indicator is looked up directly rather than bound, and must be attached only after
        // the pager has its adapter.
        TabPageIndicator indicator = (TabPageIndicator)view.findViewById(R.id.help_page_indicator);
        indicator.setViewPager(helpPager);
    }
}
