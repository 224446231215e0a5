/*
 * Binds each User from AbsRecyclerAdapter into a UserViewHolder inflated from the layout chosen at
 * construction, and routes every tap through onUserClicked. The public constructor uses
 * list_item_user. Subclasses pass their own layout and may override onBindViewHolder, calling
 * super to keep the avatar, ring, name and click wiring, and onUserClicked.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.model.User;
import com.calbenex.missio.util.GlideUtils;
import com.calbenex.missio.util.Utils;

/**
 * Small user cells (avatar with the leader ring, and the first name). A tap opens the user's
 * profile, unless a subclass handles onUserClicked itself.
 */
public class UserRecyclerAdapter extends AbsRecyclerAdapter<User> {

    /**
     * Inflated for every row; this adapter has a single view type.
     */
    private final int layout;

    public UserRecyclerAdapter(Context context) {
        this(context, R.layout.list_item_user);
    }

    /**
     * The layout must hold ivAvatar, project_ring and tvName.
     */
    protected UserRecyclerAdapter(Context context, int layout) {
        super(context);
        this.layout = layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new UserViewHolder(getLayoutInflater().inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder viewHolder = (UserViewHolder) holder;
        final User user = getItem(position);

        GlideUtils.setAvatar(getContext(), user.getImage(), viewHolder.avatar);
        Utils.setProjectLeader(getContext(), user, viewHolder.projectRing);
        viewHolder.name.setText(user.getFirstName());
        // Set again on each bind because holders are recycled. The final user captured here ties
        // the tap to the user bound at this position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClicked(v, user);
            }
        });
    }

    /**
     * v is the whole cell.
     */
    protected void onUserClicked(View v, User user) {
        // Opens the profile of the tapped user, passed as a parcel, from the adapter's context.
        Intent intent = FragmentContainerActivity.getIntent(getContext(), ProfileFragment.class);
        intent.putExtra(ProfileFragment.INTENT_EXTRA_USER, user);
        getContext().startActivity(intent);
    }

    /**
     * Looks up the three views once per inflated row, so binding does no further lookups.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final ImageView projectRing;
        final TextView name;

        UserViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
            projectRing = (ImageView) itemView.findViewById(R.id.project_ring);
            name = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
