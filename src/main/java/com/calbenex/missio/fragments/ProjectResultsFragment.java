/*
 * Shows a list of projects as a two-column grid and lets a caller swap that list in later. The
 * first list comes from the fragment arguments under "PROJECTS". onViewCreated reads it, sets up
 * the action bar and builds the adapter that setProjectList later refills. Views are bound in
 * onCreateView, so they exist before onViewCreated or setProjectList touches them.
 */
package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.FindResultAdapter;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;

import java.util.ArrayList;
import java.util.List;

public class ProjectResultsFragment extends AbsFragment {

    @Bind(R.id.rvFindResults) RecyclerView resultsList;
    @Bind(R.id.tvNoResults) TextView tvNoResults;

    private ProjectService projectService;
    private FindResultAdapter adapter;

    public ProjectResultsFragment() {
    }

    /**
     * Replaces the shown projects, and does nothing while the fragment has no view, so the bound
     * fields are set whenever it acts. A null or size-0 list shows the no-results text and hides
     * the grid. A list of 3 hides the text and shows the grid. The list, even when null, is still
     * handed to the adapter.
     */
    public void setProjectList(List<Project> filteredResults){
        if (getView() != null) {
            if (filteredResults == null || filteredResults.size() == 0){
                tvNoResults.setVisibility(View.VISIBLE);
                resultsList.setVisibility(View.GONE);
            }
            else{
                tvNoResults.setVisibility(View.GONE);
                resultsList.setVisibility(View.VISIBLE);
            }
            adapter.setList(filteredResults);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is kept in a field that the methods shown here do not read.
        this.projectService = ServiceHolder.getProjectService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater and does not attach to the container, because the
        // fragment manager adds the returned view itself; ButterKnife.bind must run before any
        // bound field is used.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_find_results, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be an AppCompatActivity that has a support action bar.
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.projects));

        Bundle extras = getArguments();

        // Without arguments the grid starts empty; with arguments but no "PROJECTS" entry,
        // getParcelableArrayList returns null and that null reaches the adapter.
        List<Project> projects = new ArrayList<>();
        if (extras != null){
            projects = extras.getParcelableArrayList("PROJECTS");
        }

        resultsList.setHasFixedSize(true);
        resultsList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // The adapter is only created here, so setProjectList depends on this having run.
        adapter = new FindResultAdapter(getActivity());
        adapter.setList(projects);
        resultsList.setAdapter(adapter);
    }

}
