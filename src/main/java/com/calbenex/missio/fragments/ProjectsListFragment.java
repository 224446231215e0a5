/*
 * Shows one user's projects of a single kind (ongoing, ended or complete) in a vertical list. The
 * user id and the kind come from the fragment arguments. onViewCreated uses the kind to pick which
 * UserService query to run. The matching get method subscribes and stores the subscription, and
 * its reply reaches setProjectList, which drops the spinner and fills or marks the list empty.
 * onDestroyView cancels any pending request.
 */
package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.AbsRecyclerAdapter;
import com.calbenex.missio.adapters.ProjectListAdapter;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action1;

public class ProjectsListFragment extends AbsFragment {

    /**
     * Label sent with the page impression on each view creation.
     */
    private static final String GA_PROFILE_PROJECTS = "Profile Projects";

    public static final String INTENT_EXTRA_USER_ID = "INTENT_EXTRA_USER_ID";
    public static final String INTENT_EXTRA_PROJECT_LIST_TYPE = "INTENT_EXTRA_PROJECT_LIST_TYPE";

    @Bind(R.id.no_projects_found) TextView noProjectsFound;
    @Bind(R.id.loading) ProgressBar loading;
    @Bind(R.id.project_list) RecyclerView recyclerView;

    /**
     * Created in onViewCreated and refilled by setProjectList when a non-empty reply arrives.
     */
    private AbsRecyclerAdapter<Project> adapter;
    private UserService userService;
    /**
     * Shared by the three get methods; only the one request started for this view is stored here.
     */
    private Subscription projectsSubscription;

    /**
     * Chooses which of the three UserService queries runs. It travels through the arguments as a
     * Serializable and is package-private, so only classes in this package can name it.
     */
    enum ProjectListType {
        ONGOING, ENDED, COMPLETE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_list, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userService = ServiceHolder.getUserService();

        ServiceHolder.getLoggingService().logPageImpression(GA_PROFILE_PROJECTS);

        adapter = new ProjectListAdapter(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The arguments must carry the list type; a missing user id reads as 0.
        Bundle data = getArguments();
        int userId = data.getInt(INTENT_EXTRA_USER_ID);
        ProjectListType projectListType = (ProjectListType) data.getSerializable(INTENT_EXTRA_PROJECT_LIST_TYPE);

        // Exactly one request is made per view creation. Each reply goes through setProjectList,
        // and onDestroyView drops a request still pending with the views.
        if(projectListType.equals(ProjectListType.ONGOING)) {
            getOngoingProjects(userId);
        }
        else if (projectListType.equals(ProjectListType.ENDED)){
            getEndedProjects(userId);
        }
        else if (projectListType.equals(ProjectListType.COMPLETE)){
            getCompleteProjects(userId);
        }

        // The adapter starts with an empty list, and setProjectList replaces that list when a
        // non-empty reply comes in.
        List<Project> projectList = new ArrayList<Project>();

        adapter.setList(projectList);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a late reply from reaching setProjectList after the bound views
        // are nulled.
        if (projectsSubscription != null) {
            projectsSubscription.unsubscribe();
        }
    }

    /**
     * Hides the spinner on every reply. With 0 projects it shows the empty-list text and leaves
     * the adapter's current list. With 3 projects it hands all 3 to the adapter and redraws the
     * list.
     */
    private void setProjectList(List<Project> projectList){
        loading.setVisibility(View.GONE);

        if(projectList.isEmpty()) {
            noProjectsFound.setVisibility(View.VISIBLE);
        } else {
            adapter.setList(projectList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the ongoing-projects query to the activity. A failure shows a toast and does not call
     * setProjectList, so the spinner is left as it was.
     */
    private void getOngoingProjects(int userId){
        projectsSubscription = AppObservable.bindActivity(getActivity(), userService.getOngoingProjects(userId))
                .subscribe(new Action1<List<Project>>() {
                    @Override
                    public void call(List<Project> projectList) {
                        setProjectList(projectList);
                    }
                }, new ToastErrorAction(getActivity()));
    }

    /**
     * Same flow as getOngoingProjects, using the ended-projects query.
     */
    private void getEndedProjects(int userId){
        projectsSubscription = AppObservable.bindActivity(getActivity(), userService.getEndedProjects(userId))
                .subscribe(new Action1<List<Project>>() {
                    @Override
                    public void call(List<Project> projectList) {
                        setProjectList(projectList);
                    }
                }, new ToastErrorAction(getActivity()));
    }

    /**
     * Same flow as getOngoingProjects, using the complete-projects query.
     */
    private void getCompleteProjects(int userId){
        projectsSubscription = AppObservable.bindActivity(getActivity(), userService.getCompleteProjects(userId))
                .subscribe(new Action1<List<Project>>() {
                    @Override
                    public void call(List<Project> projectList) {
                        setProjectList(projectList);
                    }
                }, new ToastErrorAction(getActivity()));
    }
}
