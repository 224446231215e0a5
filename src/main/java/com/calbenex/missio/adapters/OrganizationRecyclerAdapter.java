/*
 * Builds one scrolling organization page from a flat list of row models. setArguments turns an
 * arguments object into an ordered list of marker objects, and getItemViewType maps each model's
 * class to a view-type constant. onCreateViewHolder creates the matching holder, and
 * onBindViewHolder casts the holder and the model at the same position back to their concrete
 * types and fills the views. Taps on rows go through shared click-listener fields to the
 * OrganizationAdapterListener given to the constructor. setArguments only swaps the list, so the
 * caller must notify the adapter afterwards.
 */
package com.calbenex.missio.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.model.Organization;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.UpdateSource;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.GlideUtils;
import com.calbenex.missio.util.Utils;
import com.calbenex.missio.viewholders.SendUpdateViewHolder;
import com.calbenex.missio.viewholders.UpdatesItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * After setArguments the rows run in this order: description (only with an organization), members
 * header, members strip or members-empty, an optional join row, projects header, projects strip or
 * projects-empty, the send-update box (only for a user with a positive id), updates header, then
 * one row per update or a single updates-empty row.
 */
public class OrganizationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TRANSITION_AVATAR = "TRANSITION_AVATAR";

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct from each other and from -1, which getItemViewType returns for a model of any
     * other class.
     */
    private final static int TYPE_ORG_DESCRIPTION = 0;
    private final static int TYPE_ORG_MEMBERS_HEADER = 1;
    private final static int TYPE_ORG_MEMBERS = 2;
    private final static int TYPE_ORG_MEMBERS_EMPTY = 3;
    private final static int TYPE_ORG_JOIN = 4;
    private final static int TYPE_ORG_PROJECTS_HEADER = 5;
    private final static int TYPE_ORG_PROJECTS = 6;
    private final static int TYPE_ORG_PROJECTS_EMPTY = 7;
    private final static int TYPE_ORG_UPDATES_HEADER = 8;
    private final static int TYPE_ORG_UPDATES_ITEM = 9;
    private final static int TYPE_ORG_UPDATES_EMPTY = 10;
    private final static int TYPE_SEND_UPDATE = 11;
    /**
     * Organization from the last setArguments call, possibly null; getLocalUpdate reads it with no
     * null check, so it needs a non-null organization to have been supplied first.
     */
    Organization organization;
    private Activity parentActivity;
    private LayoutInflater layoutInflater;
    /**
     * Row models in display order. RecyclerView positions index straight into this list, so
     * setArguments replaces it as a whole instead of editing it in place.
     */
    private List<OrgItemType> list = new ArrayList<>();

    /**
     * Each click listener is created once per adapter and shared by every row bound with it, so a
     * bind only chooses which listener a view holds. Each one forwards to the listener field set
     * in the constructor.
     */
    private final View.OnClickListener viewAllMembersClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.viewAllMembersClicked();
        }
    };

    private final View.OnClickListener followClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.followClicked();
        }
    };

    private final View.OnClickListener joinOrgClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.joinClicked(v);
        }
    };
    /**
     * Set to the active user in the constructor; setArguments reads it to decide whether the join
     * row and the send-update row appear.
     */
    User me;
    private OrganizationAdapterListener listener;
    private final View.OnClickListener projectsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.projectsClicked();
        }
    };
    private final View.OnClickListener viewAllUpdatesClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.viewAllUpdatesClicked();
                }
            };
    private final View.OnClickListener viewAllProjectsClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.viewAllProjectsClicked();
                }
            };
    /**
     * The description bind picks this listener or the next one from the organization's isFollowing
     * flag, so one button toggles between unfollow and follow.
     */
    private final View.OnClickListener unfollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.unfollowClicked();
        }
    };
    private final View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.followClicked();
        }
    };

    /**
     * The list is reset to empty here, so getItemCount returns 0 until setArguments is called.
     */
    public OrganizationRecyclerAdapter(Activity parentActivity, OrganizationAdapterListener
            organizationAdapterListener) {
        this.parentActivity = parentActivity;
        this.layoutInflater = LayoutInflater.from(this.parentActivity);
        this.list = new ArrayList<>();
        this.listener = organizationAdapterListener;
        this.me = UserService.getInstance().getActiveUser();
    }

    /**
     * Rebuilds the whole row list from the arguments. A null organization leaves members and
     * projects as empty lists, so both sections still appear with their empty rows, but there is
     * no description or join row. Example: an organization with 2 members, no projects and 3
     * updates, seen by a non-member with a positive id and a different org id, gives
     * 1+1+1+1+1+1+1+1+3 = 11 rows.
     */
    public void setArguments(OrganizationAdapterArguments arguments) {
        organization = arguments.getOrganization();
        List<User> members = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
        if (organization != null) {
            // Replace the empty defaults with the organization's own lists.
            members = organization.getUsers();
            projects = organization.getProjects();
        }
        // Updates come from the arguments, not from the organization, and may be null; a null or
        // empty list yields the single updates-empty row.
        List<Update> updates = arguments.getUpdates();

        List<OrgItemType> newList = new ArrayList<>();

        if (organization != null) {
            OrgDescriptionViewModel orgDescriptionViewModel = new OrgDescriptionViewModel();
            orgDescriptionViewModel.organization = organization;
            newList.add(orgDescriptionViewModel);
        }

        // The header is always added. It carries the count that its bind uses to word the title
        // and to show or hide the view-all link.
        MemberHeaderViewModel memberHeaderViewModel = new MemberHeaderViewModel();
        memberHeaderViewModel.memberCount = members.size();
        memberHeaderViewModel.members = members;
        newList.add(memberHeaderViewModel);

        // Exactly one of the strip row or the empty row follows the header, so the members section
        // always takes two positions after the header.
        MembersViewModel membersViewModel = new MembersViewModel();
        membersViewModel.members = members;
        if (members.isEmpty()) {
            newList.add(new MembersEmptyViewModel());
        } else {
            newList.add(membersViewModel);
        }

        // The join row appears only when the organization reports that the user is not a member,
        // an active user exists, and that user's own organization id differs from this one.
        if (organization != null
                && !organization.isMember()
                && organization != null
                && me != null) {
            if (me.getOrgId() != organization.getId()) {
                newList.add(new JoinViewModel());
            }
        }

        ProjectsHeaderViewModel projectsHeaderViewModel = new ProjectsHeaderViewModel();
        projectsHeaderViewModel.projects = projects;
        newList.add(projectsHeaderViewModel);
        ProjectsViewModel projectsViewModel = new ProjectsViewModel();
        projectsViewModel.projects = projects;
        // Null and empty project lists both lead to the projects-empty row, so the strip row is
        // only ever bound with at least one project.
        if (projects == null || projects.isEmpty()) {
            newList.add(new ProjectsEmptyViewModel());
        } else {
            newList.add(projectsViewModel);
        }

        // The send-update box needs an active user whose id is positive. It is added before the
        // updates header, so it sits above the updates. Its draft media path, text, sending flag
        // and video flag are copied from the arguments on every rebuild.
        if (me != null && me.getId() > 0) {
            SendUpdateViewModel sendUpdateViewModel = new SendUpdateViewModel();
            sendUpdateViewModel.photoPath = arguments.getUpdatesPhotoPath();
            sendUpdateViewModel.updateText = arguments.getUpdatesText();
            sendUpdateViewModel.isSending = arguments.isSending();
            sendUpdateViewModel.isVideo = arguments.isVideo();
            newList.add(sendUpdateViewModel);
        }

        UpdateHeaderViewModel updateHeaderViewModel = new UpdateHeaderViewModel();
        updateHeaderViewModel.updates = updates;
        newList.add(updateHeaderViewModel);
        // One row per update, in list order, right after the header.
        if (updates != null && !updates.isEmpty()) {
            for (Update update : updates) {
                UpdateItemViewModel updateItemViewModel = new UpdateItemViewModel();
                updateItemViewModel.update = update;
                newList.add(updateItemViewModel);
            }
        } else {
            newList.add(new UpdatesEmptyViewModel());
        }

        // The list is swapped in a single assignment; the RecyclerView only picks up the new rows
        // once the caller calls a notify method.
        this.list = newList;
    }

    /**
     * Maps the model at position to its constant by class. The order of the instanceof checks does
     * not change the result because none of the model classes extend one another.
     */
    @Override
    public int getItemViewType(int position) {
        OrgItemType item = this.list.get(position);
        if (item instanceof OrgDescriptionViewModel) {
            return TYPE_ORG_DESCRIPTION;
        } else if (item instanceof MemberHeaderViewModel) {
            return TYPE_ORG_MEMBERS_HEADER;
        } else if (item instanceof MembersViewModel) {
            return TYPE_ORG_MEMBERS;
        } else if (item instanceof MembersEmptyViewModel) {
            return TYPE_ORG_MEMBERS_EMPTY;
        } else if (item instanceof JoinViewModel) {
            return TYPE_ORG_JOIN;
        } else if (item instanceof ProjectsHeaderViewModel) {
            return TYPE_ORG_PROJECTS_HEADER;
        } else if (item instanceof ProjectsViewModel) {
            return TYPE_ORG_PROJECTS;
        } else if (item instanceof ProjectsEmptyViewModel) {
            return TYPE_ORG_PROJECTS_EMPTY;
        } else if (item instanceof UpdateHeaderViewModel) {
            return TYPE_ORG_UPDATES_HEADER;
        } else if (item instanceof UpdateItemViewModel) {
            return TYPE_ORG_UPDATES_ITEM;
        } else if (item instanceof UpdatesEmptyViewModel) {
            return TYPE_ORG_UPDATES_EMPTY;
        } else if (item instanceof SendUpdateViewModel) {
            return TYPE_SEND_UPDATE;
        }
        return -1;
    }

    /**
     * Every case except the update-item and send-update rows inflates a layout with attachToRoot
     * false, because RecyclerView attaches the view itself. Those two holders receive the parent
     * and build their own view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ORG_DESCRIPTION:
                holder = new OrgDescriptionViewHolder(layoutInflater
                        .inflate(R.layout.list_item_org_description, parent, false));
                break;
            case TYPE_ORG_MEMBERS_HEADER:
                holder = new MembersHeaderViewHolder(layoutInflater
                        .inflate(R.layout.list_item_org_members_header, parent, false));
                break;
            case TYPE_ORG_MEMBERS:
                holder = new MembersItemViewHolder(layoutInflater
                        .inflate(R.layout.list_item_org_members, parent, false));
                break;
            case TYPE_ORG_MEMBERS_EMPTY:
                holder = new MembersEmptyViewHolder(layoutInflater
                        .inflate(R.layout.list_item_members_empty, parent, false));
                break;
            case TYPE_ORG_JOIN:
                holder = new JoinViewHolder(layoutInflater
                        .inflate(R.layout.list_item_org_join, parent, false));
                break;
            case TYPE_ORG_PROJECTS_HEADER:
                holder = new ProjectsHeaderViewHolder(layoutInflater
                        .inflate(R.layout.list_item_org_projects_header, parent, false));
                break;
            case TYPE_ORG_PROJECTS:
                holder = new ProjectsViewHolder(layoutInflater
                        .inflate(R.layout.list_item_org_projects, parent, false));
                break;
            case TYPE_ORG_PROJECTS_EMPTY:
                holder = new ProjectsEmptyViewHolder(layoutInflater
                        .inflate(R.layout.list_item_projects_empty, parent, false));
                break;
            case TYPE_ORG_UPDATES_HEADER:
                holder = new OrgUpdatesHeaderViewHolder(layoutInflater
                        .inflate(R.layout.list_item_org_updates_header, parent, false));
                break;
            case TYPE_ORG_UPDATES_ITEM:
                // This holder gets the application context and this adapter's class; its bind
                // later receives the activity itself.
                holder = new UpdatesItemViewHolder(parentActivity.getApplicationContext(),
                        parent, OrganizationRecyclerAdapter.class);
                break;
            case TYPE_ORG_UPDATES_EMPTY:
                holder = new UpdatesEmptyViewHolder(layoutInflater
                        .inflate(R.layout.list_item_updates_empty, parent, false));
                break;
            case TYPE_SEND_UPDATE:
                // The send-update holder is built with the activity itself rather than the
                // application context.
                holder = new SendUpdateViewHolder(parentActivity, parent);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class and casts list.get(position) to the model type that
     * getItemViewType paired with that holder. The holder class and the model class at a position
     * must correspond, or the cast throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrgDescriptionViewHolder) {
            OrgDescriptionViewHolder viewHolder = (OrgDescriptionViewHolder) holder;
            OrgDescriptionViewModel viewModel = (OrgDescriptionViewModel) list.get(position);
            viewHolder.orgName.setText(viewModel.organization.getName());
            viewHolder.orgLocation.setText(viewModel.organization.getLocation());
            // A red thumbprint marks a followed organization and a white one an unfollowed one.
            // The same flag then picks the listener, so a tap on a followed organization calls
            // unfollowClicked and any other tap calls followClicked.
            if (viewModel.organization.isFollowing()) {
                viewHolder.follow.setImageDrawable(ResourcesCompat.getDrawable
                        (parentActivity.getResources(),
                                R.drawable.ic_thumbprint_red, null));
            } else {
                viewHolder.follow.setImageDrawable(ResourcesCompat.getDrawable
                        (parentActivity.getResources(),
                                R.drawable.ic_thumbprint_white, null));
            }
            if (viewModel.organization.isFollowing()) {
                viewHolder.follow.setOnClickListener(unfollowClickListener);
            } else {
                viewHolder.follow.setOnClickListener(followClickListener);
            }
        } else if (holder instanceof MembersHeaderViewHolder) {
            MembersHeaderViewHolder viewHolder = (MembersHeaderViewHolder) holder;
            MemberHeaderViewModel viewModel = (MemberHeaderViewModel) list.get(position);
            // members_x is a format string filled with the count as text, so a count of 3 puts "3"
            // into the title.
            viewHolder.orgMembers.setText(String.format(parentActivity.getString(R.string
                            .members_x),
                    String.valueOf(viewModel.memberCount)));
            // The listener and the visibility are both set on every bind, because a recycled
            // holder may have been hidden by an earlier bind of a list with no members.
            if (viewModel.memberCount > 0) {
                viewHolder.viewAll.setOnClickListener(viewAllMembersClickedListener);
                viewHolder.viewAll.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewAll.setVisibility(View.GONE);
            }
        } else if (holder instanceof MembersItemViewHolder) {
            MembersItemViewHolder viewHolder = (MembersItemViewHolder) holder;
            MembersViewModel viewModel = (MembersViewModel) list.get(position);
            // Only the first three members are shown, in list order. With 5 members, slots A to C
            // show members 0 to 2. With 2 members, slot C is hidden, so a recycled view does not
            // show the member it held before.
            if (viewModel.members.size() > 0)
                setMember(viewModel.members.get(0), viewHolder.memberA);
            if (viewModel.members.size() > 1)
                setMember(viewModel.members.get(1), viewHolder.memberB);
            else
                viewHolder.memberB.setVisibility(View.INVISIBLE);
            if (viewModel.members.size() > 2)
                setMember(viewModel.members.get(2), viewHolder.memberC);
            else
                viewHolder.memberC.setVisibility(View.INVISIBLE);
        } else if (holder instanceof JoinViewHolder) {
            // The join row carries no data; the bind only attaches the shared listener, which
            // passes the tapped view on to joinClicked.
            JoinViewHolder viewHolder = (JoinViewHolder) holder;
            viewHolder.join.setOnClickListener(joinOrgClickedListener);
        } else if (holder instanceof ProjectsHeaderViewHolder) {
            ProjectsHeaderViewHolder viewHolder = (ProjectsHeaderViewHolder) holder;
            ProjectsHeaderViewModel viewModel = (ProjectsHeaderViewModel) list.get(position);
            // Unlike the members header, this checks the list itself for null and emptiness
            // instead of using a stored count.
            if (viewModel.projects != null && viewModel.projects.size() > 0) {
                viewHolder.viewAll.setOnClickListener(viewAllProjectsClickListener);
                viewHolder.viewAll.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewAll.setVisibility(View.GONE);
            }
        } else if (holder instanceof ProjectsViewHolder) {
            ProjectsViewHolder viewHolder = (ProjectsViewHolder) holder;
            ProjectsViewModel viewModel = (ProjectsViewModel) list.get(position);
            // Every bind builds a fresh horizontal layout manager and a new FindResultAdapter over
            // the project list. 200 and 300 are passed straight to that adapter's constructor.
            viewHolder.projects.setHasFixedSize(true);
            viewHolder.projects.setLayoutManager(
                    new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            FindResultAdapter adapter = new
                    FindResultAdapter(parentActivity, 200, 300);
            adapter.setList(viewModel.projects);
            viewHolder.projects.setAdapter(adapter);
        } else if (holder instanceof OrgUpdatesHeaderViewHolder) {
            OrgUpdatesHeaderViewHolder viewHolder = (OrgUpdatesHeaderViewHolder) holder;
            UpdateHeaderViewModel viewModel = (UpdateHeaderViewModel) list.get(position);
            // The view-all link is hidden for a null or empty update list and otherwise shown with
            // its listener, which covers recycled holders either way.
            if (viewModel.updates == null || viewModel.updates.size() <= 0) {
                viewHolder.viewAll.setVisibility(View.GONE);
            } else {
                viewHolder.viewAll.setOnClickListener(viewAllUpdatesClickListener);
                viewHolder.viewAll.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof UpdatesItemViewHolder) {
            // The update row's own holder does all the drawing; this adapter only hands it the
            // activity and the update.
            UpdatesItemViewHolder viewHolder = (UpdatesItemViewHolder) holder;
            UpdateItemViewModel viewModel = (UpdateItemViewModel) list.get(position);
            viewHolder.bind(parentActivity, viewModel.update);
        } else if (holder instanceof SendUpdateViewHolder) {
            SendUpdateViewHolder viewHolder = (SendUpdateViewHolder) holder;
            final SendUpdateViewModel viewModel = (SendUpdateViewModel) list.get(position);
            // The photo-icon and send click listeners both wrap the same adapter listener, which
            // is also passed to bind on its own together with the draft state and the video flag.
            viewHolder.bind(parentActivity, viewModel.photoPath, viewModel
                            .updateText,
                    viewModel.isSending,
                    new SendUpdateViewHolder
                            .OnPhotoIconClickListener(
                            parentActivity,
                            listener),
                    new SendUpdateViewHolder.SendClickListener(listener),
                    listener, viewModel.isVideo);
            // With a non-empty photo path, the first bind of this model schedules one full rebind
            // 100 ms later on the current thread's Looper. Clearing refresh inside the runnable
            // stops that rebind from scheduling another one. A model rebuilt by setArguments
            // starts with refresh true again, so each rebuild that carries a draft photo triggers
            // one delayed refresh.
            if (viewModel.photoPath != null &&
                    viewModel.photoPath.length() > 0 && viewModel.refresh) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.refresh = false;
                        notifyDataSetChanged();
                    }
                }, 100);
            }
        }
    }

    /**
     * Builds an Update for media the user has just picked. Its source is the current organization,
     * with the type tag "organization", its id and its name, and no fourth value.
     */
    public Update getLocalUpdate(String mediaPath, boolean isVideo) {
        UpdateSource updateSource = new UpdateSource(Integer.valueOf(organization.getId()),
                "organization", organization
                .getName(), null);
        // Starts from the video drawable. Photos replace the builder with one that carries the
        // picture bytes read from mediaPath, so for video mediaPath is not read at all.
        Update.Builder builder = new Update.Builder(updateSource, R.drawable.video);
        if (!isVideo) {
            byte[] bytes = Utils.getPictureData(mediaPath);
            builder = new Update.Builder(updateSource, bytes);
        }
        return builder.build();
    }

    /**
     * Makes the slot visible again, since binds with fewer members set unused slots to INVISIBLE,
     * then fills in the first name and loads the avatar through GlideUtils.
     */
    private void setMember(final User member, LinearLayout memberView) {
        memberView.setVisibility(View.VISIBLE);
        TextView firstName = (TextView) memberView.findViewById(R.id.first_name);
        firstName.setText(member.getFirstName());

        ImageView avatar = (ImageView) memberView.findViewById(R.id.avatar);
        GlideUtils.setAvatar(parentActivity, member.getImage(), avatar);
        // A new listener is set on each bind, replacing the one left on a recycled view, so a tap
        // opens the member shown now. It opens ProfileFragment inside FragmentContainerActivity,
        // with the member under the extra key INTENT_EXTRA_USER.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = FragmentContainerActivity.getIntent(parentActivity, ProfileFragment
                        .class);
                intent.putExtra("INTENT_EXTRA_USER", member);
                parentActivity.startActivity(intent);
            }
        });
    }

    /**
     * The count is simply the size of the row list, so it matches the positions that
     * getItemViewType and onBindViewHolder index.
     */
    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Marker interface that lets one list hold every row model; the concrete class alone tells
     * getItemViewType which row to draw.
     */
    private interface OrgItemType {
    }

    private static class OrgDescriptionViewModel implements OrgItemType {
        Organization organization;
    }

    /**
     * Holds both the count and the list; only the count is read when the header is bound.
     */
    private static class MemberHeaderViewModel implements OrgItemType {
        public List<User> members;
        int memberCount;
    }

    private static class MembersViewModel implements OrgItemType {
        List<User> members;
    }

    private static class MembersEmptyViewModel implements OrgItemType {
    }

    private static class JoinViewModel implements OrgItemType {
    }

    private static class ProjectsHeaderViewModel implements OrgItemType {
        public List<Project> projects;
    }

    private static class ProjectsViewModel implements OrgItemType {
        List<Project> projects;
    }

    private static class ProjectsEmptyViewModel implements OrgItemType {
    }

    private static class UpdateHeaderViewModel implements OrgItemType {
        public List<Update> updates;
    }

    private static class UpdateItemViewModel implements OrgItemType {
        Update update;
    }

    private static class UpdatesEmptyViewModel implements OrgItemType {
    }

    /**
     * refresh starts true and is cleared by the delayed rebind in onBindViewHolder, so at most one
     * such rebind runs per model.
     */
    private static class SendUpdateViewModel implements OrgItemType {
        public boolean isVideo;
        private String photoPath;
        private String updateText;
        private boolean isSending;
        public boolean refresh = true;
    }

    /**
     * Each holder looks up its child views once, when it is created, so binding a recycled holder
     * does not repeat findViewById.
     */
    private static class OrgDescriptionViewHolder extends RecyclerView.ViewHolder {
        private TextView orgName;
        private TextView orgLocation;
        private ImageButton follow;

        public OrgDescriptionViewHolder(View view) {
            super(view);
            orgName = (TextView) view.findViewById(R.id.org_name);
            orgLocation = (TextView) view.findViewById(R.id.org_location);
            follow = (ImageButton) view.findViewById(R.id.follow);
        }
    }

    private static class MembersHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView orgMembers;
        private TextView viewAll;

        public MembersHeaderViewHolder(View view) {
            super(view);
            orgMembers = (TextView) view.findViewById(R.id.org_members);
            viewAll = (TextView) view.findViewById(R.id.view_all);
        }
    }

    /**
     * Three fixed member slots that onBindViewHolder fills in order; slots B and C are set to
     * INVISIBLE when there are too few members.
     */
    private static class MembersItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout memberA;
        LinearLayout memberB;
        LinearLayout memberC;

        public MembersItemViewHolder(View view) {
            super(view);
            memberA = (LinearLayout) view.findViewById(R.id.member_a);
            memberB = (LinearLayout) view.findViewById(R.id.member_b);
            memberC = (LinearLayout) view.findViewById(R.id.member_c);
        }
    }

    private static class MembersEmptyViewHolder extends RecyclerView.ViewHolder {
        public MembersEmptyViewHolder(View view) {
            super(view);
        }
    }

    private static class JoinViewHolder extends RecyclerView.ViewHolder {
        Button join;

        public JoinViewHolder(View view) {
            super(view);
            join = (Button) view.findViewById(R.id.join);
        }
    }

    private static class ProjectsHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView viewAll;

        public ProjectsHeaderViewHolder(View view) {
            super(view);
            viewAll = (TextView) view.findViewById(R.id.view_all);
        }
    }

    /**
     * Horizontal inner list of projects; its layout manager and adapter are replaced on every
     * bind.
     */
    private static class ProjectsViewHolder extends RecyclerView.ViewHolder {
        RecyclerView projects;

        public ProjectsViewHolder(View view) {
            super(view);
            projects = (RecyclerView) view.findViewById(R.id.org_projects);
        }
    }

    private static class ProjectsEmptyViewHolder extends RecyclerView.ViewHolder {
        public ProjectsEmptyViewHolder(View view) {
            super(view);
        }
    }

    private static class OrgUpdatesHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView viewAll;

        public OrgUpdatesHeaderViewHolder(View view) {
            super(view);
            viewAll = (TextView) view.findViewById(R.id.view_all);
        }
    }

    static class UpdatesEmptyViewHolder extends RecyclerView.ViewHolder {
        public UpdatesEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Value object holding everything setArguments reads. Its fields are set only by the
     * constructor. user is stored and exposed, but setArguments uses the adapter's own active user
     * instead.
     */
    public static class OrganizationAdapterArguments {
        private User user;
        private Organization organization;
        private List<Update> updates;
        private String updatesPhotoPath;
        private String updatesText;
        private boolean isSending;
        private boolean isVideo;

        public OrganizationAdapterArguments(User user,
                                            Organization organization, List<Update> updates,
                                            String updatesPhotoPath, String updatesText, boolean isSending, boolean isVideo) {
            this.user = user;
            this.organization = organization;
            this.updates = updates;
            this.updatesPhotoPath = updatesPhotoPath;
            this.updatesText = updatesText;
            this.isSending = isSending;
            this.isVideo = isVideo;
        }

        public User getUser() {
            return user;
        }

        public Organization getOrganization() {
            return organization;
        }

        public List<Update> getUpdates() {
            return updates;
        }

        public String getUpdatesPhotoPath() {
            return updatesPhotoPath;
        }

        public String getUpdatesText() {
            return updatesText;
        }

        public boolean isSending() {
            return isSending;
        }

        public boolean isVideo() {
            return isVideo;
        }

        /**
         * Fields stay null or false until set. isVideo becomes true only through updatesVideoPath,
         * which writes the same media-path field as updatesMediaPath, so whichever of the two is
         * called last decides the path. isVideo stays true once updatesVideoPath has been called.
         */
        public static class Builder {
            private User user;
            private Organization organization;
            private List<Update> updates;
            private String updatesMediaPath;
            private String updatesText;
            private boolean isSending;
            private boolean isVideo;

            public Builder setUser(User user) {
                this.user = user;
                return this;
            }

            public Builder setOrganization(Organization organization) {
                this.organization = organization;
                return this;
            }

            public Builder setUpdates(List<Update> updates) {
                this.updates = updates;
                return this;
            }

            public Builder updatesText(String updatesText) {
                this.updatesText = updatesText;
                return this;
            }

            public Builder updatesMediaPath(String updatesPhotoPath) {
                this.updatesMediaPath =
                        updatesPhotoPath;
                return this;
            }

            public Builder isSending(boolean isSending) {
                this.isSending = isSending;
                return this;
            }

            /**
             * The values are passed in the order of the constructor's parameters, with
             * updatesMediaPath going into the photo-path slot for both photos and videos.
             */
            public OrganizationAdapterArguments build() {
                return new OrganizationAdapterArguments(user, organization,
                        updates, updatesMediaPath, updatesText, isSending, isVideo);
            }

            public Builder updatesVideoPath(String absolutePath) {
                this.updatesMediaPath = absolutePath;
                this.isVideo = true;
                return this;
            }
        }
    }

    /**
     * Extends UpdatesAdapterListener, so an implementer also supplies those methods; the adapter
     * passes this one object to the send-update holder as well as using it for its own row taps.
     */
    public interface OrganizationAdapterListener extends UpdatesAdapterListener {
        void followClicked();

        void unfollowClicked();

        void joinClicked(View v);

        void viewAllMembersClicked();

        void projectsClicked();

        void viewAllProjectsClicked();

        void viewAllUpdatesClicked();
    }
}
