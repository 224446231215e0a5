/*
 * Builds the side navigation drawer list: an optional profile header followed by navigation
 * entries, whose content depends on whether a user is set. initList rebuilds the base list each
 * time the constructor, setActiveUser or setUnreadCount runs. getItemViewType maps each view model
 * class to the header layout or the item layout. Taps go to a caller-supplied Listener, either as
 * a profile click with the tapped view or as the NavigationType stored in the row's tag.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.SideNavigationFragment;
import com.calbenex.missio.model.User;
import com.calbenex.missio.util.GlideUtils;
import com.calbenex.missio.util.Utils;

import java.util.List;

public class SideNavigationRecyclerAdapter extends AbsRecyclerAdapter<SideNavigationRecyclerAdapter.SideNavigationType> {

    private static final int TYPE_PROFILE_HEADER = 0;
    private static final int TYPE_NAVIGATION_ITEM = 1;

    private Listener listener;
    /**
     * Null means guest mode, with no header row and a sign-in entry first; a non-null user adds
     * the header and the profile entry.
     */
    private User activeUser;
    /**
     * Shown only as the badge on the MY_PROFILE entry; every other entry keeps a count of 0.
     */
    private int unreadCount;

    public SideNavigationRecyclerAdapter(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // Runs while activeUser is still null and unreadCount is 0, so a new adapter starts with
        // the guest list until setActiveUser is called.
        initList();
    }

    public void setActiveUser(User activeUser) {
        this.activeUser = activeUser;
        // The list is replaced but no change notification is sent here, so the caller must refresh
        // the RecyclerView for the new entries to appear.
        initList();
    }

    /**
     * Like setActiveUser, rebuilds the list without a change notification.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        initList();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // The header model maps to the profile layout and ItemViewModel to the item layout; these
        // two constants are the view types onCreateViewHolder builds.
        return item instanceof ProfileHeaderViewModel ? TYPE_PROFILE_HEADER :
                item instanceof ItemViewModel ? TYPE_NAVIGATION_ITEM :
                        -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_PROFILE_HEADER:
                holder = new ProfileHeaderViewHolder(getLayoutInflater().inflate(R.layout.list_item_side_navigation_profile, parent, false));
                break;

            case TYPE_NAVIGATION_ITEM:
                holder = new ItemViewHolder(getLayoutInflater().inflate(R.layout.list_item_side_navigation, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ProfileHeaderViewHolder) {
            // initList adds the header row only when activeUser is set; when it is null, the
            // header views are left untouched.
            if (activeUser != null) {
                ProfileHeaderViewHolder viewHolder = (ProfileHeaderViewHolder) holder;

                viewHolder.nameTextView.setText(activeUser.getFullName());
                viewHolder.locationTextView.setText(activeUser.getLocation());
                viewHolder.itemView.setOnClickListener(profileClickListener);

                GlideUtils.setAvatar(getContext(), activeUser.getImage(), viewHolder.avatarImageView);

                // The ring image and the title view are both handed over, so what they show for
                // this user is decided inside Utils.setProjectLeader.
                Utils.setProjectLeader(getContext(), activeUser, viewHolder.projectRing, viewHolder.titleTextView);
            }

        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ItemViewModel item = (ItemViewModel) getItem(position);

            // The tag is the NavigationType itself, which navigationItemClickListener reads back
            // to tell the listener which entry was tapped.
            viewHolder.itemView.setTag(item.type);
            viewHolder.iconImageView.setImageDrawable(getContext().getResources().getDrawable(item.type.getIconRes()));
            viewHolder.titleTextView.setText(getContext().getString(item.type.getTitleRes()));

            int notificationCount = item.notificationCount;
            viewHolder.badgeTextView.setText(String.valueOf(notificationCount));
            // A count of 0 or below hides the badge. For example, an unreadCount of 3 on
            // MY_PROFILE shows "3", while entries built with the one-argument constructor have 0
            // and stay hidden.
            viewHolder.badgeTextView.setVisibility(notificationCount > 0 ? View.VISIBLE : View.GONE);

            // The profile entry shares the header's click handling, so tapping either one reports
            // onMyProfileClicked with the tapped view rather than a NavigationType.
            if (item.type == SideNavigationFragment.NavigationType.MY_PROFILE) {
                viewHolder.itemView.setOnClickListener(profileClickListener);
            } else {
                viewHolder.itemView.setOnClickListener(navigationItemClickListener);
            }
        }

    }


    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onMyProfileClicked(v);
        }
    };

    private View.OnClickListener navigationItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a NavigationType tag are ignored, so only item rows produce
            // onNavigationPressed.
            if (v.getTag() instanceof SideNavigationFragment.NavigationType) {
                SideNavigationFragment.NavigationType type = (SideNavigationFragment.NavigationType) v.getTag();
                listener.onNavigationPressed(type);
            }
        }
    };


    private void initList() {

        Log.d("ALEX EXAMPLE", "initList() called");

        List<SideNavigationType> mainList = getList();
        mainList.clear();

        // Active user
        if (activeUser != null) {
            // Insertion order is display order. With a user, position 0 is the header and
            // positions 1–6 are six entries, seven rows in all; a guest gets five rows starting
            // with SIGN_IN_OR_REGISTER and has no ALIKE_IN_MISSIO entry.
            mainList.add(new ProfileHeaderViewModel());
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.MY_PROFILE, unreadCount));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.FIND_PROJECTS));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.ALIKE_IN_MISSIO));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.VATICAN_NEWS));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.ABOUT_MISSIO));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.HELP));

        }

        // Guest
        else {
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.SIGN_IN_OR_REGISTER));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.FIND_PROJECTS));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.VATICAN_NEWS));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.ABOUT_MISSIO));
            mainList.add(new ItemViewModel(SideNavigationFragment.NavigationType.HELP));
        }

    }


    public interface Listener {

        void onMyProfileClicked(View view);

        void onNavigationPressed(SideNavigationFragment.NavigationType type);

    }


    // VIEW HOLDERS


    private static class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarImageView, projectRing;
        TextView titleTextView, nameTextView, locationTextView;

        public ProfileHeaderViewHolder(View itemView) {
            super(itemView);

            avatarImageView = (ImageView) itemView.findViewById(R.id.avatar);
            titleTextView = (TextView) itemView.findViewById(R.id.tvTitle);
            nameTextView = (TextView) itemView.findViewById(R.id.tvName);
            locationTextView = (TextView) itemView.findViewById(R.id.tvLocation);
            projectRing = (ImageView) itemView.findViewById(R.id.project_ring);
        }

    }


    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImageView;
        TextView titleTextView, badgeTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            iconImageView = (ImageView) itemView.findViewById(R.id.ivIcon);
            titleTextView = (TextView) itemView.findViewById(R.id.tvTitle);
            badgeTextView = (TextView) itemView.findViewById(R.id.tvBadge);
        }

    }


    // VIEW MODELS


    protected interface SideNavigationType {
    }


    /**
     * Carries no data; its class alone marks the header row, whose content comes from activeUser
     * at bind time.
     */
    private static class ProfileHeaderViewModel implements SideNavigationType {

    }


    /**
     * One navigation entry: the NavigationType supplies the icon and title resources and doubles
     * as the click tag. notificationCount stays 0 when the one-argument constructor is used.
     */
    private static class ItemViewModel implements SideNavigationType {

        SideNavigationFragment.NavigationType type;
        int notificationCount;

        public ItemViewModel(SideNavigationFragment.NavigationType type) {
            this.type = type;
        }

        public ItemViewModel(SideNavigationFragment.NavigationType type, int notificationCount) {
            this.type = type;
            this.notificationCount = notificationCount;
        }

    }

}
