/*
 * Shows organizations as rows with a name, a location and a follow button, and turns taps into
 * calls on a caller-supplied listener. onBindViewHolder stores the row's Organization as a tag on
 * both the row and the button. Three shared click listeners read that tag back and call the
 * listener for opening, following or unfollowing. The button's red or white thumbprint icon, and
 * whether it gets the follow or the unfollow listener, are chosen from the item's following state
 * on each bind.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.model.Organization;

public class OrganizationResultsRecyclerAdapter extends AbsRecyclerAdapter<Organization> {

    /**
     * Called on every tap with no null check, so it must be non-null before the first click.
     */
    private OrganizationResultsAdapterListener listener;

    public OrganizationResultsRecyclerAdapter(Context context, OrganizationResultsAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrganizationResultsViewHolder(getLayoutInflater().inflate(R.layout.list_item_organization_results, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrganizationResultsViewHolder viewHolder = (OrganizationResultsViewHolder) holder;

        Organization item = getItem(position);
        viewHolder.tvName.setText(item.getName());
        viewHolder.tvLocation.setText(item.getLocation());
        // The tag carries the item to the shared click listener, so one listener instance serves
        // every row instead of a new one per bind.
        viewHolder.itemView.setTag(R.id.tag_organization, item);
        viewHolder.itemView.setOnClickListener(organizationClickListener);

        viewHolder.follow.setTag(R.id.tag_organization, item);
        // Icon and listener are switched together on every bind, because a recycled holder keeps
        // whatever the previous item set; an item that is already followed gets the red icon and
        // the unfollow action.
        if (item.isFollowing()) {
            viewHolder.follow.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_thumbprint_red, null));
            viewHolder.follow.setOnClickListener(unfollowClickListener);
        } else {
            viewHolder.follow.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_thumbprint_white, null));
            viewHolder.follow.setOnClickListener(followClickListener);
        }

    }

    private View.OnClickListener organizationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instanceof check skips views whose tag is missing or of another type, and this
            // also covers a null tag.
            if (v.getTag(R.id.tag_organization) instanceof Organization) {
                Organization organization = (Organization) v.getTag(R.id.tag_organization);
                listener.onOrganizationClicked(organization);
            }
        }
    };

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_organization) instanceof Organization) {
                Organization organization = (Organization) v.getTag(R.id.tag_organization);
                listener.onFollowClicked(organization);
            }
        }
    };

    private View.OnClickListener unfollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_organization) instanceof Organization) {
                Organization organization = (Organization) v.getTag(R.id.tag_organization);
                listener.onUnfollowClicked(organization);
            }
        }
    };


    public interface OrganizationResultsAdapterListener {

        public void onOrganizationClicked(Organization organization);

        public void onFollowClicked(Organization organization);

        public void onUnfollowClicked(Organization organization);

    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields, so they are usable as soon
     * as the holder exists.
     */
    static class OrganizationResultsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tvName)
        TextView tvName;

        @Bind(R.id.tvLocation)
        TextView tvLocation;

        @Bind(R.id.follow)
        ImageButton follow;

        public OrganizationResultsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
