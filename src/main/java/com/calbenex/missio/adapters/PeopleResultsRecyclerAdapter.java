package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.User;

/**
 * People search results: the user cell with the full name and the location, and taps handed to
 * the listener with the cell, which holds ivAvatar for the shared-element transition.
 */
public class PeopleResultsRecyclerAdapter extends UserRecyclerAdapter {

    private final PeopleResultsAdapterListener listener;

    public PeopleResultsRecyclerAdapter(Context context, PeopleResultsAdapterListener listener) {
        super(context, R.layout.list_item_people_result);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding sets the avatar, ring, first name and tap; the name is then replaced
        // with the full name.
        super.onBindViewHolder(holder, position);
        User user = getItem(position);
        ((UserViewHolder) holder).name.setText(user.getFullName());
        ((TextView) holder.itemView.findViewById(R.id.tvLocation)).setText(user.getLocation());
    }

    @Override
    protected void onUserClicked(View v, User user) {
        // Replaces the base behaviour, so no profile opens unless the listener opens one.
        listener.onUserClicked(v, user);
    }

    public interface PeopleResultsAdapterListener {
        void onUserClicked(View v, User user);
    }
}
