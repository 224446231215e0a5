/*
 * Shows a grid of user search results and opens a user's profile when one is tapped. onViewCreated
 * creates the adapter and a grid whose column count follows the screen width. setUserList then
 * pushes each new list into that adapter and switches between the grid and the no-results text. A
 * tap sets a shared-element name on the tapped avatar and starts the profile screen with that user
 * as an extra.
 */
package com.calbenex.missio.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.adapters.PeopleResultsRecyclerAdapter;
import com.calbenex.missio.model.User;
import com.calbenex.missio.util.Utils;

import java.util.List;

public class PeopleResultsFragment extends AbsFragment {

    @Bind(R.id.rvPeopleResults)
    RecyclerView rvPeopleResults;

    @Bind(R.id.tvNoResults)
    TextView tvNoResults;
    private PeopleResultsRecyclerAdapter adapter;

    /**
     * Uses the adapter created in onViewCreated and the bound views, so it only works once the
     * view exists. A null or empty list shows the no-results text and hides the grid, but the
     * list, null included, is still handed to the adapter.
     */
    public void setUserList(List<User> users){
        if(users == null || users.size() == 0){
            tvNoResults.setVisibility(View.VISIBLE);
            rvPeopleResults.setVisibility(View.GONE);
        }else{
            tvNoResults.setVisibility(View.GONE);
            rvPeopleResults.setVisibility(View.VISIBLE);
        }
        adapter.setList(users);
        adapter.notifyDataSetChanged();
    }

    private PeopleResultsRecyclerAdapter.PeopleResultsAdapterListener adapterListener = new PeopleResultsRecyclerAdapter.PeopleResultsAdapterListener() {
        @Override
        @SuppressLint("NewApi")
        public void onUserClicked(View v, User user) {
            ImageView ivAvatar = (ImageView) v.findViewById(R.id.ivAvatar);
            // Transition names exist only from API 21; the same name is passed to the scene
            // transition below, so the shared element is matched by that name.
            if(ivAvatar != null && Utils.isOverApi21()) {
                ivAvatar.setTransitionName("TRANSITION_AVATAR");
            }

            Intent intent = FragmentContainerActivity.getIntent(getActivity(), ProfileFragment.class);
            intent.putExtra(ProfileFragment.INTENT_EXTRA_USER, user);

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    ivAvatar, "TRANSITION_AVATAR");
            ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_people_results,
                        container,
                        false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        adapter = new PeopleResultsRecyclerAdapter(getActivity(), adapterListener);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int columnSize = Utils.dpToPx(152);

        // Integer division gives whole columns at least 152dp wide: a 1080px-wide screen with a
        // column size of 456px yields 2 columns.
        int maxColumns = screenWidth / columnSize;

        GridLayoutManager glm = new GridLayoutManager(getActivity(), maxColumns);
        rvPeopleResults.setLayoutManager(glm);
        rvPeopleResults.setAdapter(adapter);
    }
}
