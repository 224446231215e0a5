/*
 * Inflates a user-list layout, then in onViewCreated sets the action bar's title and up arrow and
 * fills a grid through a UserRecyclerAdapter given the parcelable User list. Both values come from
 * getArguments(), so the fragment must be created with an arguments bundle, and its host must be
 * an AppCompatActivity with a support action bar.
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

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.UserRecyclerAdapter;
import com.calbenex.missio.model.User;

/**
 * A titled grid of users, such as an organization's members. The users come in the "USERS"
 * argument and the title in "TITLE"; a tap on a user opens the profile.
 */
public class UserListFragment extends AbsFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A bundle without the TITLE key yields a null title here.
        actionBar.setTitle(getArguments().getString("TITLE"));

        RecyclerView users = (RecyclerView) view.findViewById(R.id.rvUsers);
        // The 3 is the column count, so ten users fill four rows, the last row holding one user.
        users.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        UserRecyclerAdapter adapter = new UserRecyclerAdapter(getActivity());
        adapter.setList(getArguments().<User>getParcelableArrayList("USERS"));
        users.setAdapter(adapter);
    }
}
