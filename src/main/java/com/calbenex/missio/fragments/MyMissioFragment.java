/*
 * Shows "My Missio" as two tabbed pages, project updates and conversations, under a toolbar that
 * becomes the activity's action bar. onViewCreated builds the pager and tabs, and can open the
 * conversations tab based on an argument. It hides the content and fades it in with a one-time
 * pre-draw listener that calls animateStart.
 */
package com.calbenex.missio.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenex.missio.R;
import com.calbenex.missio.adapters.MissioFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMissioFragment extends AbsFragment {

    @Bind(R.id.vContentContainer) RelativeLayout vContentContainer;
    @Bind(R.id.tbSecondaryMenu) Toolbar toolbar;
    @Bind(R.id.pstsTabs) PagerSlidingTabStrip pstsTabs;
    @Bind(R.id.vpMyMissio) ViewPager vpMyMissio;

    private MissioFragmentPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_secondary_menu, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden at once so the content never appears at full opacity before the fade starts.
        vContentContainer.setAlpha(0);

        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        // Must come before getSupportActionBar, which then returns this fragment's toolbar.
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.my_missio);

        // The fragment must be created with arguments or this throws. If the flag is missing it
        // defaults to false.
        boolean goToConversations = getArguments().getBoolean("OPEN_CONVERSATIONS", false);

        adapter = new MissioFragmentPagerAdapter(getChildFragmentManager());
        List<MissioFragmentPagerAdapter.FragmentPagerArgument> argumentList = new ArrayList<>();
        argumentList.add(new MissioFragmentPagerAdapter.FragmentPagerArgument(ProjectUpdatesFragment.class, getString(R.string.project_updates)));
        argumentList.add(new MissioFragmentPagerAdapter.FragmentPagerArgument(One2OneFragment.class, getString(R.string.conversations)));
        adapter.setArgumentList(argumentList);

        // The tab strip reads its tabs from the pager's adapter, so the adapter is set first.
        vpMyMissio.setAdapter(adapter);
        pstsTabs.setViewPager(vpMyMissio);

        if (goToConversations) {
            // Index 1 is One2OneFragment because of the list order above. Reordering that list
            // changes which tab this opens.
            vpMyMissio.setCurrentItem(1);
        }

        ViewTreeObserver viewTreeObserver = vContentContainer.getViewTreeObserver();

        // Fade the content in once, right before it is first drawn.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the fade runs only once and not before every later draw.
                // Returning true lets this frame draw.
                vContentContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                animateStart();
                return true;
            }
        });
    }

    private void animateStart() {
        // Set to 0 again so the fade always starts from fully hidden.
        vContentContainer.setAlpha(0);
        // Fades from 0 to 1 over 150 ms. The end listener adds nothing beyond the default
        // behavior.
        vContentContainer.animate().alpha(1).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        }).start();
    }
}
