/*
 * Lists the active user's recent updates in a vertical RecyclerView. onCreateView inflates and
 * binds the views. onViewCreated builds the adapter and, only when there is an active user, starts
 * one request whose reply fills the adapter. The subscription is held in a field so that
 * onDestroyView can cancel a reply that has not arrived yet.
 */
package com.calbenex.missio.fragments;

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
import com.calbenex.missio.adapters.UpdateRecyclerAdapter;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import java.util.List;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action1;

public class ProjectUpdatesFragment extends AbsFragment {

    @Bind(R.id.updates) RecyclerView updates;
    @Bind(R.id.no_updates) TextView noUpdates;

    private UpdateRecyclerAdapter adapter;

    private UserService userService;
    /**
     * Holds the request started in onViewCreated; it stays null when no user was active.
     */
    private Subscription updatesSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_updates, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Fetched on each view creation, before the active-user check below uses it.
        userService = ServiceHolder.getUserService();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        updates.setLayoutManager(layoutManager);

        // The adapter starts empty and is attached at once, so the list is empty until the reply
        // arrives.
        adapter = new UpdateRecyclerAdapter(getActivity(), true);
        updates.setAdapter(adapter);

        // With no active user no request is made, and the no-updates text keeps whatever
        // visibility the layout gives it.
        if (userService.getActiveUser() != null) {
            // Requests 10 updates starting at offset 0. bindActivity ties the result to the
            // activity, and failures are shown as a toast. onDestroyView drops it with the views.
            updatesSubscription = AppObservable.bindActivity(getActivity(), userService.getUserUpdates(userService.getActiveUser().getId(), 10, 0)).subscribe(new Action1<List<Update>>() {
                @Override
                public void call(List<Update> updates) {
                    // The no-updates text is only ever hidden here, so an empty reply leaves it as
                    // the layout set it.
                    if (!updates.isEmpty()) {
                        noUpdates.setVisibility(View.GONE);
                    }

                    // The reply list goes to the adapter whether or not it is empty.
                    adapter.setList(updates);
                    adapter.notifyDataSetChanged();
                }
            }, new ToastErrorAction(getActivity()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing keeps a late reply from touching views that ButterKnife has unbound.
        if (updatesSubscription != null) {
            updatesSubscription.unsubscribe();
        }
    }
}
