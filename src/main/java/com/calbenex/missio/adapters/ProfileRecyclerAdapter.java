/*
 * Turns one profile (a user, whether it is the viewer's own, an organization name and a list of
 * updates) into an ordered list of row models and shows them in a RecyclerView. setArguments
 * builds that list; getItemViewType maps each model's class to a view type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it from the model at the same position.
 * Clicks on the rows are forwarded to a ProfileAdapterListener supplied by the host. The logged-in
 * user is read once at construction and decides whether the message row is added.
 */
package com.calbenex.missio.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.model.ChatOnlineUser;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.GlideUtils;
import com.calbenex.missio.util.Utils;
import com.calbenex.missio.viewholders.MessageViewHolder;
import com.calbenex.missio.viewholders.UpdatesItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProfileRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Transition name given to the header avatar, so a screen using the same name can animate the
     * avatar into or out of this list.
     */
    public static final String TRANSITION_AVATAR = "TRANSITION_AVATAR";

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each value
     * must stay distinct.
     */
    private static final int TYPE_PROFILE_HEADER = 0;
    private static final int TYPE_IMPACT = 2;
    private static final int TYPE_PROJECTS = 4;
    private static final int TYPE_PERSONAL_BUTTONS = 5;
    private static final int TYPE_UPDATES_HEADER = 6;
    private static final int TYPE_UPDATES_ITEM = 7;
    private static final int TYPE_UPDATES_EMPTY = 8;
    private static final int TYPE_SEND_MESSAGE = 9;
    private Context context;
    private LayoutInflater layoutInflater;
    private ProfileAdapterListener listener;
    /**
     * Logged-in user captured in the constructor and never reassigned, so setArguments always
     * checks against that same user.
     */
    User me;

    /**
     * Rows in display order; a position from RecyclerView is an index into this list, and its size
     * is the item count.
     */
    private List<ProfileItemType> list = new ArrayList<>();

    /**
     * Stores the host context and listener, creates the inflater used for every row, and reads the
     * active user for the message-row check in setArguments. The list starts empty, so no rows
     * exist until setArguments runs.
     */
    public ProfileRecyclerAdapter(Context context, ProfileAdapterListener listener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        list = new ArrayList<>();
        this.listener = listener;
        me = UserService.getInstance().getActiveUser();
    }

    /**
     * Rebuilds the row list from scratch; it does not notify RecyclerView itself. The user must
     * not be null, since its role flags and first name are read here. Example: viewing someone
     * else who has two updates while logged in gives header, impact, projects, updates header, two
     * update items and the message row, seven in all; viewing oneself with no updates gives
     * header, impact, personal buttons, projects, updates header and the empty row, six.
     */
    public void setArguments(ProfileAdapterArguments arguments) {
        boolean viewingSelf = arguments.isViewingSelf();
        User user = arguments.getUser();
        List<ProfileItemType> newList = new ArrayList<>();

        // The header keeps viewingSelf so binding can hide the chat and report controls on one's
        // own profile.
        ProfileHeaderViewModel profileHeaderViewModel = new ProfileHeaderViewModel();
        profileHeaderViewModel.viewingSelf = viewingSelf;
        profileHeaderViewModel.user = arguments.getUser();
        profileHeaderViewModel.organizationName = arguments.getOrganizationName();
        newList.add(profileHeaderViewModel);


        // Role flags are copied from the user now; binding uses them to decide whether the open
        // and completed project counts appear.
        ImpactViewModel impactViewModel = new ImpactViewModel();
        impactViewModel.viewingSelf = viewingSelf;
        impactViewModel.user = user;
        impactViewModel.isProjectLeader = user.isProjectLeader();
        impactViewModel.isCompanion = user.isCompanion();
        newList.add(impactViewModel);

        // The personal buttons row sits between impact and projects, and exists only on the
        // viewer's own profile.
        if(viewingSelf) {
            PersonalButtonsViewModel personalButtonsViewModel = new PersonalButtonsViewModel();
            newList.add(personalButtonsViewModel);
        }

        ProjectsViewModel projectsViewModel = new ProjectsViewModel();
        newList.add(projectsViewModel);

        // The title depends on viewingSelf: one's own profile gets a fixed title, anyone else's
        // gets their first name in a formatted one.
        UpdatesHeaderViewModel updateHeaderViewModel = new UpdatesHeaderViewModel();
        if(viewingSelf) {
            updateHeaderViewModel.viewingSelf = true;
        }
        else {
            updateHeaderViewModel.viewingSelf = false;
            updateHeaderViewModel.name = user.getFirstName();
        }
        newList.add(updateHeaderViewModel);

        // Null and empty are treated alike: a single placeholder row takes the place of the items,
        // so the updates section never ends with just its header.
        List<Update> updateList = arguments.getUpdatesList();
        if(updateList == null || updateList.isEmpty()) {
            newList.add(new UpdatesEmptyViewModel());
        }
        else {
            for(Update update : updateList) {
                UpdateItemViewModel viewModel = new UpdateItemViewModel();
                viewModel.update = update;
                newList.add(viewModel);
            }
        }

        // Only a logged-in user viewing someone else gets the message box
        if(!viewingSelf && me != null && me.getId() > 0) {
            // An id of zero or below counts as not logged in; when this row is added, it is the
            // last one.
            MessageViewModel messageViewModel = new MessageViewModel();
            messageViewModel.user = user;
            newList.add(messageViewModel);
        }

        // The previous list is replaced whole rather than edited in place.
        this.list = newList;
    }

    /**
     * Chooses the type by testing the model's class in turn; each model class matches exactly one
     * branch. An unknown model gives -1, which matches no case in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        ProfileItemType item = list.get(position);
        return item instanceof ProfileHeaderViewModel ? TYPE_PROFILE_HEADER
                : item instanceof ImpactViewModel ? TYPE_IMPACT
                : item instanceof ProjectsViewModel ? TYPE_PROJECTS
                : item instanceof PersonalButtonsViewModel ? TYPE_PERSONAL_BUTTONS
                : item instanceof UpdatesHeaderViewModel ? TYPE_UPDATES_HEADER
                : item instanceof UpdateItemViewModel ? TYPE_UPDATES_ITEM
                : item instanceof UpdatesEmptyViewModel ? TYPE_UPDATES_EMPTY
                : item instanceof MessageViewModel ? TYPE_SEND_MESSAGE
                : -1;
    }

    /**
     * Inflates the layout for the given type without attaching it, since RecyclerView adds the
     * view itself. Update items and the message row build their own views from the context and
     * parent. A type not listed here leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_PROFILE_HEADER:
                holder = new ProfileHeaderViewHolder(layoutInflater.inflate(R.layout.list_item_profile_header, parent, false));
                break;
            case TYPE_IMPACT:
                holder = new ImpactViewHolder(layoutInflater.inflate(R.layout.list_item_profile_impact, parent, false));
                break;
            case TYPE_PROJECTS:
                holder = new ProjectsViewHolder(layoutInflater.inflate(R.layout.list_item_profile_projects, parent, false));
                break;
            case TYPE_PERSONAL_BUTTONS:
                holder = new PersonalButtonsViewHolder(layoutInflater.inflate(R.layout.list_item_profile_personal_buttons, parent, false));
                break;
            case TYPE_UPDATES_HEADER:
                holder = new UpdatesHeaderViewHolder(layoutInflater.inflate(R.layout.list_item_updates_header, parent, false));
                break;
            case TYPE_UPDATES_ITEM:
                holder = new UpdatesItemViewHolder(context, parent, ProfileRecyclerAdapter.class);
                break;
            case TYPE_UPDATES_EMPTY:
                holder = new UpdatesEmptyViewHolder(layoutInflater.inflate(R.layout.list_item_updates_empty, parent, false));
                break;
            case TYPE_SEND_MESSAGE:
                holder = new MessageViewHolder(context, parent);
                break;

        }

        return holder;
    }

    /**
     * Dispatches on the holder's class and casts the model at the same position to the matching
     * type; the cast holds because the holder was created from that position's view type. The
     * empty-updates holder has nothing to fill. Listeners and visibility are set on every bind
     * because a reused holder keeps whatever was set before.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProfileHeaderViewHolder) {
            ProfileHeaderViewHolder viewHolder = ((ProfileHeaderViewHolder) holder);

            ProfileHeaderViewModel viewModel = (ProfileHeaderViewModel)list.get(position);
            viewHolder.name.setText(viewModel.user.getFullName());
            viewHolder.location.setText(viewModel.user.getLocation());
            viewHolder.organization.setText(viewModel.organizationName);

            // Avatar loading and the project leader ring and title are handed to helpers that take
            // the holder's views.
            GlideUtils.setAvatar(context, viewModel.user.getImage(), viewHolder.avatar);
            Utils.setProjectLeader(context, viewModel.user, viewHolder.projectRing, viewHolder.title);

            // setTransitionName exists only from API 21, so it is guarded here; the lint
            // suppression on this method covers that call.
            if (Utils.isOverApi21())
                viewHolder.avatar.setTransitionName(TRANSITION_AVATAR);


            // On one's own profile the chat and report controls are hidden; otherwise they are
            // made visible again and their listeners rebound.
            if(viewModel.viewingSelf) {
                viewHolder.messageReportContainer.setVisibility(View.GONE);
            }
            else {
                viewHolder.messageReportContainer.setVisibility(View.VISIBLE);
                viewHolder.reportUser.setOnClickListener(reportUserClickListener);
                // The chat label inserts the first name into the chat_with_n format, and the new
                // click listener captures this user at bind time.
                viewHolder.messageUser.setText(String.format(context.getString(R.string.chat_with_n),viewModel.user.getFirstName()));
                viewHolder.messageUser.setOnClickListener(new OpenChatClickListener(viewModel.user));
            }
        }
        else if(holder instanceof ImpactViewHolder) {
            ImpactViewHolder viewHolder = (ImpactViewHolder)holder;
            ImpactViewModel viewModel = (ImpactViewModel) list.get(position);

            // Open and completed project counts appear only on the user's own profile and only for
            // a project leader or companion; the container is shown again for them, as a
            // recycled holder may have hidden it.
            if(!viewModel.viewingSelf || (!viewModel.isProjectLeader && !viewModel.isCompanion)){
                viewHolder.impactPersonalContainer.setVisibility(View.GONE);
            }
            else {
                viewHolder.impactPersonalContainer.setVisibility(View.VISIBLE);
                viewHolder.projectsOpen.setText(String.valueOf(viewModel.user.getProjectsOpen()));
                viewHolder.projectsCompleted.setText(String.valueOf(viewModel.user.getProjectsCompleted()));
            }

            // These four totals show on every profile, regardless of viewingSelf or role.
            viewHolder.donations.setText(String.valueOf(viewModel.user.getDonations()));
            viewHolder.shares.setText(String.valueOf(viewModel.user.getShares()));
            viewHolder.activities.setText(String.valueOf(viewModel.user.getActivities()));
            viewHolder.peopleHelped.setText(String.valueOf(viewModel.user.getPeopleHelped()));
        }
        else if(holder instanceof ProjectsViewHolder) {
            ProjectsViewHolder viewHolder = ((ProjectsViewHolder) holder);
            viewHolder.projects.setOnClickListener(projectsClickListener);
        }
        else if(holder instanceof PersonalButtonsViewHolder) {
            PersonalButtonsViewHolder viewHolder = (PersonalButtonsViewHolder)holder;

            // Both buttons use the adapter's single listener instances, which forward straight to
            // the host.
            viewHolder.myAccount.setOnClickListener(accountClickedListener);
            viewHolder.settings.setOnClickListener(settingsClickedListener);
        }
        else if(holder instanceof UpdatesHeaderViewHolder) {
            UpdatesHeaderViewHolder viewHolder = (UpdatesHeaderViewHolder)holder;
            UpdatesHeaderViewModel viewModel = (UpdatesHeaderViewModel) list.get(position);
            if(viewModel.viewingSelf)
                viewHolder.updates.setText(context.getString(R.string.my_updates));
            else
                viewHolder.updates.setText(String.format(context.getString(R.string.names_updates), viewModel.name));

            viewHolder.viewAll.setOnClickListener(viewAllClickListener);
        }
        else if(holder instanceof UpdatesItemViewHolder) {
            UpdatesItemViewHolder viewHolder = (UpdatesItemViewHolder)holder;
            UpdateItemViewModel viewModel = (UpdateItemViewModel) list.get(position);
            // Drawing an update is left to the item holder, which receives the context on each
            // bind.
            viewHolder.bind(context, viewModel.update);
        }
        else if(holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder)holder;
            MessageViewModel viewModel = (MessageViewModel) list.get(position);
            // A new send listener is made per bind, holding this user and the holder's message
            // field so a click reads the text current at that moment.
            viewHolder.bind(viewModel.user, new SendMessageClickListener(viewModel.user, viewHolder.message));
        }
    }

    /**
     * Listener instances created once per adapter and shared by every bound holder; each forwards
     * to one ProfileAdapterListener method, so the host listener must be non-null when a click
     * arrives.
     */
    private final View.OnClickListener accountClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.myAccountClicked();
        }
    };

    private final View.OnClickListener settingsClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.settingsClicked();
        }
    };

    private final View.OnClickListener projectsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.projectsClicked();
        }
    };

    private final View.OnClickListener viewAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.viewAllClicked();
        }
    };

    private final View.OnClickListener reportUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onReportUserClicked();
        }
    };

    /**
     * Puts item into one of two columns by parity: even counts go to columnA and odd ones to
     * columnB, so counts 0, 1, 2, 3 fill A, B, A, B.
     */
    private void addAlikeField(int columnCount, LinearLayout columnA, LinearLayout columnB,
                               TextView item) {
        if(columnCount % 2 == 0)
            columnA.addView(item);
        else
            columnB.addView(item);
    }


    /**
     * One row per model built by setArguments; zero before it is first called.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Marker type shared by all row models; it has no methods, and rows are told apart only by the
     * model's class.
     */
    private interface ProfileItemType {

    }

    private static class ProfileHeaderViewModel implements ProfileItemType {
        User user;
        String organizationName;
        boolean viewingSelf;
    }

    private static class AlikeViewModel implements ProfileItemType {
        User user;
    }

    /**
     * Role flags are a snapshot taken in setArguments; binding reads them rather than asking the
     * user again.
     */
    private static class ImpactViewModel implements ProfileItemType {
        User user;
        boolean viewingSelf;
        boolean isProjectLeader;
        boolean isCompanion;
    }

    /**
     * Carries no data; the row is recognised by its class alone.
     */
    private static class ProjectsViewModel implements ProfileItemType {

    }

    private static class PersonalButtonsViewModel implements ProfileItemType {

    }

    /**
     * name is set only when viewingSelf is false; on one's own profile it stays null and is not
     * read.
     */
    private static class UpdatesHeaderViewModel implements ProfileItemType {
        boolean viewingSelf;
        String name;
    }

    private static class UpdateItemViewModel implements ProfileItemType {
        Update update;
    }

    private static class UpdatesEmptyViewModel implements ProfileItemType {

    }

    private static class MessageViewModel implements ProfileItemType {
        User user;
    }

    /**
     * Each holder below binds its annotated fields through ButterKnife in its constructor, so the
     * fields are usable once construction returns and the layout must contain every bound id.
     */
    static class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.tvTitle)
        TextView title;
        @Bind(R.id.tvName)
        TextView name;
        @Bind(R.id.tvLocation)
        TextView location;
        @Bind(R.id.tvOrganization)
        TextView organization;
        @Bind(R.id.project_ring)
        ImageView projectRing;
        @Bind(R.id.message_report_container)
        RelativeLayout messageReportContainer;

        @Bind(R.id.message_user)
        TextView messageUser;
        @Bind(R.id.report_user)
        TextView reportUser;

        public ProfileHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ImpactViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.impact_personal_container)
        LinearLayout impactPersonalContainer;
        @Bind(R.id.projects_open)
        TextView projectsOpen;
        @Bind(R.id.projects_completed)
        TextView projectsCompleted;
        @Bind(R.id.donations)
        TextView donations;
        @Bind(R.id.shares)
        TextView shares;
        @Bind(R.id.activities)
        TextView activities;
        @Bind(R.id.people_helped)
        TextView peopleHelped;

        public ImpactViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class AlikeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.alike)
        Button alike;
        @Bind(R.id.alike_info)
        LinearLayout alikeInfo;
        @Bind(R.id.column_a)
        LinearLayout columnA;
        @Bind(R.id.column_b)
        LinearLayout columnB;

        public AlikeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ProjectsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.projects)
        TextView projects;

        public ProjectsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class PersonalButtonsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.my_account)
        TextView myAccount;
        @Bind(R.id.settings)
        TextView settings;

        public PersonalButtonsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class UpdatesHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.updates)
        TextView updates;
        @Bind(R.id.view_all)
        TextView viewAll;

        public UpdatesHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The placeholder layout needs no lookups, so this holder does not call ButterKnife.
     */
    static class UpdatesEmptyViewHolder extends RecyclerView.ViewHolder {
        public UpdatesEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Toggles the info panel on each click. isShown also depends on ancestors, so a panel inside a
     * hidden parent counts as not shown and is set VISIBLE.
     */
    private class AlikeClickListener implements View.OnClickListener {
        LinearLayout alikeInfo;

        AlikeClickListener(LinearLayout alikeInfo) {
            this.alikeInfo = alikeInfo;
        }

        @Override
        public void onClick(View v) {
            if(alikeInfo.isShown())
                alikeInfo.setVisibility(View.GONE);
            else
                alikeInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the chat target once, from the user's id as text, image and full name, when the
     * header is bound; later changes to that user are not seen until the next bind.
     */
    private class OpenChatClickListener implements View.OnClickListener {

        private ChatOnlineUser chatOnlineUser;

        OpenChatClickListener(User user) {
            this.chatOnlineUser = new ChatOnlineUser(String.valueOf(user.getId()), user.getImage(), user.getFullName());
        }

        @Override
        public void onClick(View v) {
            listener.openChatClicked(chatOnlineUser);
        }
    }

    /**
     * Reads the typed text, clears the field, then passes the text and the chat target to the
     * host, so the field is already empty when the host runs. The text is not checked, so an empty
     * string is passed on as well.
     */
    private class SendMessageClickListener implements View.OnClickListener {

        private ChatOnlineUser chatOnlineUser;
        private EditText messageEditText;

        SendMessageClickListener(User user, EditText messageEditText) {
            this.chatOnlineUser = new ChatOnlineUser(String.valueOf(user.getId()), user.getImage(), user.getFullName());
            this.messageEditText = messageEditText;
        }

        @Override
        public void onClick(View v) {
            String message = messageEditText.getText().toString();
            messageEditText.setText("");
            listener.sendMessageClicked(chatOnlineUser, message);
        }
    }

    /**
     * Bundle of what setArguments needs: fields are set only in the constructor and have no
     * setters, and the updates list is kept by reference.
     */
    public static class ProfileAdapterArguments {

        private boolean viewingSelf;
        private User user;
        private List<Update> updatesList;
        private String organizationName;

        public ProfileAdapterArguments(boolean viewingSelf, User user, List<Update> updatesList, String organizationName) {
            this.viewingSelf = viewingSelf;
            this.user = user;
            this.updatesList = updatesList;
            this.organizationName = organizationName;
        }

        public boolean isViewingSelf() {
            return viewingSelf;
        }

        public User getUser() {
            return user;
        }

        public List<Update> getUpdatesList() {
            return updatesList;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        /**
         * Collects the four values in any order and build passes them to the constructor. Unset
         * values keep Java defaults (viewingSelf false; user, updates and organization name null),
         * and setArguments needs a user, so setUser must be called.
         */
        public static class Builder {
            private boolean viewingSelf;
            private User user;
            private List<Update> updatesList;
            private String organizationName;

            public Builder setViewingSelf(boolean viewingSelf) {
                this.viewingSelf = viewingSelf;
                return this;
            }

            public Builder setUser(User user) {
                this.user = user;
                return this;
            }

            public Builder setUpdatesList(List<Update> updatesList) {
                this.updatesList = updatesList;
                return this;
            }

            public Builder setOrganizationName(String organizationName) {
                this.organizationName = organizationName;
                return this;
            }

            public ProfileAdapterArguments build() {
                return new ProfileAdapterArguments(viewingSelf, user, updatesList, organizationName);
            }
        }
    }

    /**
     * Callbacks the host implements; the adapter does no navigation or sending itself and only
     * forwards clicks here.
     */
    public interface ProfileAdapterListener {
        void openChatClicked(ChatOnlineUser chatOnlineUser);
        void onReportUserClicked();
        void sendMessageClicked(ChatOnlineUser chatOnlineUser, String message);
        void myAccountClicked();
        void settingsClicked();
        void projectsClicked();
        void viewAllClicked();

    }
}
