/*
 * Presents one user's projects as three swipeable tabs, for ongoing, ended and completed projects.
 * onCreateView binds the views, reads the user id from the arguments and logs a page impression.
 * onViewCreated then builds one ProjectsListFragment per tab, each carrying that user id and its
 * list type. They go into a ViewPager whose tabs come from a TabPageIndicator.
 */
package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.PagerAdapter;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProjectsFragment extends AbsFragment {
    /**
     * Same string as ProjectsListFragment.INTENT_EXTRA_USER_ID, so a child fragment finds the user
     * id that this class writes under its own constant.
     */
    public static final String INTENT_EXTRA_USER_ID = "INTENT_EXTRA_USER_ID";

    public ProjectsFragment() {}

    @Bind(R.id.projects_indicator) TabPageIndicator projectsIndicator;
    @Bind(R.id.projects_pager) ViewPager projectsPager;

    private UserService userService;
    /**
     * Read in onCreateView and then copied into every child's arguments in onViewCreated, which
     * runs later.
     */
    private int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_projects, container, false);
        ButterKnife.bind(this, rootView);

        userService = ServiceHolder.getUserService();

        // The arguments must be set by whoever creates this fragment; getInt gives 0 when the user
        // id key is absent.
        Bundle extras = getArguments();
        userId = extras.getInt(INTENT_EXTRA_USER_ID);

        ServiceHolder.getLoggingService().logPageImpression("Profile Projects");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.projects));

        // The fragments and pageTitles lists are matched by index: ongoing, ended, then completed
        // at positions 0, 1 and 2.
        List<Fragment> fragments = new ArrayList<Fragment>();

        ProjectsListFragment ongoingProjectListFragment = new ProjectsListFragment();
        Bundle ongoingArguments = new Bundle();
        // Each tab gets its own Bundle, so the three children differ only in the list type they
        // carry.
        ongoingArguments.putInt(INTENT_EXTRA_USER_ID, userId);
        ongoingArguments.putSerializable(ProjectsListFragment.INTENT_EXTRA_PROJECT_LIST_TYPE, ProjectsListFragment.ProjectListType.ONGOING);
        ongoingProjectListFragment.setArguments(ongoingArguments);
        fragments.add(ongoingProjectListFragment);

        ProjectsListFragment endedProjectListFragment = new ProjectsListFragment();
        Bundle endedArguments = new Bundle();
        endedArguments.putInt(INTENT_EXTRA_USER_ID, userId);
        endedArguments.putSerializable(ProjectsListFragment.INTENT_EXTRA_PROJECT_LIST_TYPE, ProjectsListFragment.ProjectListType.ENDED);
        endedProjectListFragment.setArguments(endedArguments);
        fragments.add(endedProjectListFragment);

        ProjectsListFragment completedProjectListFragment = new ProjectsListFragment();
        Bundle completedArguments = new Bundle();
        completedArguments.putInt(INTENT_EXTRA_USER_ID, userId);
        completedArguments.putSerializable(ProjectsListFragment.INTENT_EXTRA_PROJECT_LIST_TYPE, ProjectsListFragment.ProjectListType.COMPLETE);
        completedProjectListFragment.setArguments(completedArguments);
        fragments.add(completedProjectListFragment);

        List<String> pageTitles = new ArrayList<>();
        pageTitles.add("Ongoing");
        pageTitles.add("Ended");
        pageTitles.add("Completed");

        // The child fragment manager makes the tab fragments nested in, and owned by, this
        // fragment.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), fragments, pageTitles);
        projectsPager.setAdapter(adapter);

        // The adapter is set on the pager first, because the indicator builds its tabs from the
        // pager's adapter.
        projectsIndicator.setViewPager(projectsPager);
    }
}
