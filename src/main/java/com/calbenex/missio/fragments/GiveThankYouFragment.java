/*
 * Shows the thank-you screen after a donation, with a grid of similar projects. onCreate reads the
 * project id from the arguments. onCreateView requests projects like it, and when a non-empty list
 * arrives it logs a page impression, reveals the container and fills the adapter. The spinner is
 * hidden after any successful response. The request is cancelled in onDestroyView, and back closes
 * the activity.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.FindResultAdapter;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;

import java.util.List;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action1;

public class GiveThankYouFragment extends AbsFragment {

    /**
     * The donation screen puts the project id under this key, and onCreate reads the same key back
     * from the arguments.
     */
    public static final String INTENT_PROJECT_ID = "INTENT_PROJECT_ID";

    @Bind(R.id.similar_projects_list)
    RecyclerView similarProjectsList;
    @Bind(R.id.loading)
    ProgressBar loading;
    @Bind(R.id.alike_container)
    LinearLayout alikeContainer;

    private String projectId;
    /**
     * Kept so onDestroyView can cancel the request tied to the current view.
     */
    private Subscription alikeSubscription;


    public GiveThankYouFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        projectId = getArguments().getString(INTENT_PROJECT_ID);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_give_thank_you, container, false);
        ButterKnife.bind(this, view);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.give));

        similarProjectsList.setHasFixedSize(true);
        // Lays the similar projects out two per row.
        similarProjectsList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        final FindResultAdapter adapter = new FindResultAdapter(getActivity());

        // The adapter is created before subscribing so the callback and the list share one
        // instance; attaching it after subscribing works because results arrive asynchronously.
        alikeSubscription = AppObservable.bindActivity(getActivity(), ServiceHolder.getProjectService().getAlikeProjects(projectId))
                .subscribe(new Action1<List<Project>>() {
                    @Override
                    public void call(List<Project> projects) {
                        // A null or empty list leaves the container at its layout visibility and
                        // only hides the spinner. On error, ToastErrorAction runs instead, and the
                        // spinner stays visible.
                        if (projects != null && projects.size() > 0) {
                            ServiceHolder.getLoggingService().logPageImpression("You may also Like. Project-" + projectId + " Give Thank you");
                            alikeContainer.setVisibility(View.VISIBLE);
                            adapter.setList(projects);
                            adapter.notifyDataSetChanged();
                        }
                        loading.setVisibility(View.GONE);
                    }
                }, new ToastErrorAction(getActivity()));
        similarProjectsList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request belongs to this view; a new view sends its own.
        alikeSubscription.unsubscribe();
    }

    @Override
    public boolean onBackPressed() {
        // Closes the activity rather than returning to the confirmation step of a donation that
        // has already been made.
        getActivity().finish();
        return true;
    }
}
