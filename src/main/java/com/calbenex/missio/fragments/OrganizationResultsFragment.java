/*
 * Shows a list of organizations given to it through setOrganizations, switching to a no-results
 * text when the list is null or empty. A row tap opens OrganizationFragment with the
 * organization's id and name. Follow and unfollow taps call OrganizationService and flip the flag
 * on the tapped Organization before redrawing. Views, adapter and service are all set up in
 * onCreateView and onViewCreated, so setOrganizations and the listener only work after those have
 * run.
 */
package com.calbenex.missio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.adapters.OrganizationResultsRecyclerAdapter;
import com.calbenex.missio.model.Organization;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.ServiceHolder;

import java.util.List;

import rx.android.app.AppObservable;
import rx.functions.Action1;

public class OrganizationResultsFragment extends AbsFragment {
    @Bind(R.id.tvNoResults)
    TextView tvNoResults;
    @Bind(R.id.rvOrganizations)
    RecyclerView rvOrganizations;
    private OrganizationService organizationService;
    private OrganizationResultsRecyclerAdapter adapter;
    /**
     * Receives row events from the adapter; each network call is bound to the activity, so its
     * result is observed on the main thread.
     */
    private OrganizationResultsRecyclerAdapter.OrganizationResultsAdapterListener adapterListener = new OrganizationResultsRecyclerAdapter.OrganizationResultsAdapterListener() {
        @Override
        public void onOrganizationClicked(Organization organization) {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), OrganizationFragment.class);
            // These are the keys OrganizationFragment reads from its arguments in onCreate, giving
            // the detail screen its id and title.
            intent.putExtra(OrganizationFragment.INTENT_EXTRA_ORGANIZATION_ID, organization.getId());
            intent.putExtra(OrganizationFragment.INTENT_EXTRA_ORGANIZATION_NAME, organization.getName());
            startActivity(intent);
        }

        @Override
        public void onFollowClicked(final Organization organization) {
            AppObservable.bindActivity(getActivity(), organizationService.followOrganization(organization.getId()))
                    .subscribe(new Action1<Void>() {
                 @Override
                 public void call(Void aVoid) {
                     // The tapped object is changed in place and all rows are redrawn, with no new
                     // list handed to the adapter; a failure goes to ToastErrorAction and leaves
                     // the flag as it was.
                     organization.setFollowing(true);
                     adapter.notifyDataSetChanged();
                 }
             }, new ToastErrorAction(getActivity()));
        }

        @Override
        public void onUnfollowClicked(final Organization organization) {
            AppObservable.bindActivity(getActivity(), organizationService.unfollowOrganization(organization.getId()))
                    .subscribe(new Action1<Void>() {
                 @Override
                 public void call(Void aVoid) {
                     organization.setFollowing(false);
                     adapter.notifyDataSetChanged();
                 }
             }, new ToastErrorAction(getActivity()));
        }
    };

    /**
     * For example, an empty list shows tvNoResults and hides the list, while three items do the
     * reverse; the list, null included, is still passed to the adapter. It must be called after
     * onViewCreated, when the views and the adapter exist.
     */
    public void setOrganizations(List<Organization> organizations){
        if(organizations == null || organizations.size() == 0){
            tvNoResults.setVisibility(View.VISIBLE);
            rvOrganizations.setVisibility(View.GONE);
        }
        else {
            tvNoResults.setVisibility(View.GONE);
            rvOrganizations.setVisibility(View.VISIBLE);
        }
        adapter.setList(organizations);
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_organization_results, container, false);
        ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvOrganizations.setLayoutManager(layoutManager);
        // The service is fetched here rather than in onCreate, so follow clicks depend on the view
        // having been created first.
        this.organizationService = ServiceHolder.getOrganizationService();

        adapter = new OrganizationResultsRecyclerAdapter(getActivity(), adapterListener);
        rvOrganizations.setAdapter(adapter);
    }
}
