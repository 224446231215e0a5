/*
 * Turns one project and its updates into a flat list of row models and shows them in a
 * RecyclerView. setArguments builds that list in a fixed order (header, optional challenge rows,
 * funding, leader, organizations, updates header, send-update row, updates or a placeholder,
 * similar projects) and hands it to setList. getItemViewType maps each model's class to a type
 * code, onCreateViewHolder builds the holder for that code, and onBindViewHolder picks a branch by
 * holder class and reads the model back with getItem. The project, showLine and alikeProjects
 * fields are shared between these calls, and clicks are forwarded to the
 * ProjectDetailsAdapterListener given to the constructor.
 */
package com.calbenex.missio.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.fragments.OrganizationFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.model.ChallengeInfo;
import com.calbenex.missio.model.MissioModel;
import com.calbenex.missio.model.OrganizationInfo;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.UpdateSource;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.ChartUtils;
import com.calbenex.missio.util.GlideUtils;
import com.calbenex.missio.util.Utils;
import com.calbenex.missio.viewholders.SendUpdateViewHolder;
import com.calbenex.missio.viewholders.UpdatesItemViewHolder;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.app.AppObservable;
import rx.functions.Action1;

/**
 * Rows are MissioModel objects kept by AbsRecyclerAdapter: setList stores them and getItem reads
 * one by position, so every row model below implements MissioModel to enter the list.
 */
public class ProjectDetailsRecyclerAdapter extends AbsRecyclerAdapter<MissioModel> {
	/**
	 * Type codes returned by getItemViewType and switched on in onCreateViewHolder; they only need
	 * to be distinct, since the order of rows on screen comes from setArguments, not from these
	 * values.
	 */
	private final static int TYPE_HEADER_SECTION = 0;
	private final static int TYPE_FUNDING_SECTION = 1;
	private final static int TYPE_PROJECT_UPDATES_HEADER = 2;
	private final static int TYPE_PROJECT_UPDATES_SEND = 3;
	private final static int TYPE_PROJECT_LEADER = 4;
	private final static int TYPE_PROJECT_ORG = 5;
	private final static int TYPE_PROJECT_UPDATES = 6;
	private final static int TYPE_PROJECT_UPDATES_EMPTY = 7;
	private final static int TYPE_ALIKE_PROJECTS = 8;
	private final static int TYPE_MISSIO_CHALLENGE = 9;
	private final static int TYPE_MISSIO_CHALLENGE_WITH_ORGANIZATION = 10;


	/**
	 * Similar projects from the first non-empty answer, null until then; once set, later binds of
	 * that row reuse it, and setArguments leaves it as it is.
	 */
	private List<Project> alikeProjects;


    /**
     * Active user read once in the constructor; setArguments adds the send-update row only when
     * this user exists with an id above 0.
     */
    private User me;

	/**
	 * Rebuilds every row from the arguments and replaces the list in one setList call; a null
	 * project returns without touching the list. For example, a signed-in user viewing a project
	 * with a leader, two organizations, no challenge and no updates gets nine rows: header,
	 * funding, leader, organization, organization, updates header, send row, empty placeholder and
	 * similar projects.
	 */
	public void setArguments(ProjectDetailsAdapterArguments arguments) {
		List<MissioModel> newList = new ArrayList<>();
		// The field is assigned before the null check, so even a call with a null project changes
		// what getLocalUpdate and the similar-projects request read later.
		project = arguments.getProject();

		if (project != null) {
			addHeaderViewModel(newList, project);

			// The challenge rows show on every build once the leader is read (a later build, such as
			// the updates' answer, keeps them), and a page whose leader isn't read yet has none.
			if (project.getChallengeLeader() != null) {
				ChallengeInfo missioChallenge = project.getChallengeInfo();
				if (missioChallenge != null) {
					MissioChallengeViewModel challengeModel = new MissioChallengeViewModel();
					challengeModel.challengeLeader = project.getChallengeLeader();
					challengeModel.challengeLeader.setId(project.getChallengeLeader().getId());
					challengeModel.challengeName = missioChallenge.getChallengeName();
					newList.add(challengeModel);
					// With an organization id of 0 only the challenge row is added; any other id
					// adds the organization row right after it and clears showLine, so the
					// challenge row hides its divider.
					if (missioChallenge.getOrgID() != 0){
						showLine = false;
						MissioChallengeWithOrgViewModel challengeOrgModel = new MissioChallengeWithOrgViewModel();
						// The cast narrows the id to the int that the view model holds and that
						// the organization click puts into its intent.
						challengeOrgModel.challengeOrganizationID = (int) missioChallenge.getOrgID();
						challengeOrgModel.challengeOrganizationName = missioChallenge.getOrgName();
						newList.add(challengeOrgModel);
					}
				}
			}
			addFundingViewModel(newList, project);

			// The leader row needs a leader object on the project; its id is set from the
			// project's leader id before the row is added.
			if (project != null && project.getLeader() != null) {
				LeaderSectionViewModel leader = new LeaderSectionViewModel();
				leader.leader = project.getLeader();
				leader.leader.setId(project.getProjectLeaderId());
				newList.add(leader);
			}

            //project org list
            for (OrganizationInfo org : project.getOrganizations()){
                OrganizationSectionViewModel orgmodel = new OrganizationSectionViewModel();
                orgmodel.organizationInfo = org;
                newList.add(orgmodel);
            }
            // The updates header is added even when there are no updates, so its view-all button
            // can always be reached.
            ProjectUpdatesHeaderViewModel updatesHeaderModel = new ProjectUpdatesHeaderViewModel();
			newList.add(updatesHeaderModel);

            //send update model
			if (me != null && me.getId() > 0) {
				SendUpdateViewModel updatesModel = new SendUpdateViewModel();
				updatesModel.photoPath = arguments.getProjectUpdatesPhotoPath();
				updatesModel.projectUpdateText = arguments.getProjectUpdatesText();
				updatesModel.isSending = arguments.isSending();
				updatesModel.isVideo = arguments.isVideo;
				newList.add(updatesModel);
			}

			//project update models
			List<Update> updateList = arguments.getProjectUpdateList();
			// A null or empty list becomes one placeholder row; otherwise each Update is itself a
			// row, which is why getItemViewType tests for Update directly.
			if (updateList == null || updateList.isEmpty()) {
				newList.add(new ProjectUpdatesEmptyViewModel());
			} else {
				newList.addAll(updateList);
			}
			// The similar-projects row is always last; its content is fetched when it is bound,
			// not here.
			AlikeProjectsItemViewModel findAlikeModel = new AlikeProjectsItemViewModel();
			newList.add(findAlikeModel);


			setList(newList);
		}
	}

    /**
     * Builds a placeholder Update for media the user has just attached, before the server has it.
     * A video always gets the fixed video drawable, and a photo gets the bytes loaded from
     * mediaPath. This needs a project from an earlier setArguments call, and Integer.valueOf fails
     * if the project id is not numeric.
     */
    public Update getLocalUpdate(String mediaPath, boolean isVideo){
		UpdateSource source = new UpdateSource(Integer.valueOf(project.getId()), "project", project.getProjectName(), project.getFeaturedImageUrl());
		Update.Builder builder = new Update.Builder(source, R.drawable.video);

		if (!isVideo) {
			byte[] photo = Utils.getPictureData(mediaPath);
			builder = new Update.Builder(source, photo);
		}
		return builder.build();
	}

	/**
	 * Funding figures copied from the project by addFundingViewModel; bindFundingSectionViewHolder
	 * reads only these fields, so the row shows the values as they were when setArguments ran.
	 */
	private static class FundingSectionViewModel implements MissioModel {
		private String formattedFundingGoal;
		private float fundingGoal;
		private double fundingReceived;
		private float percentFunded;
		private long sharesCount;
		private long actionsCount;
		private long totalDonations;
		private boolean funded;
		private boolean complete;
	}

	/**
	 * Keeps the project itself rather than copied values, so each bind of the header reads the
	 * project's current state.
	 */
	private static class HeaderViewModel implements MissioModel {
		private Project project;
	}

	/**
	 * Draft state for the send-update row, taken from the arguments on each rebuild and passed to
	 * SendUpdateViewHolder.bind.
	 */
	private static class SendUpdateViewModel implements MissioModel {
		private String photoPath;
		private String projectUpdateText;
		public boolean isVideo;
		private boolean isSending;
	}

	/**
	 * Marker rows with no data; only their class matters, because getItemViewType picks the row
	 * type from it.
	 */
	private static class ProjectUpdatesHeaderViewModel implements MissioModel {
	}

	private static class ProjectUpdatesEmptyViewModel implements MissioModel {
	}

	/**
	 * Used as a plain Context for inflating and for starting screens, and cast to Activity for the
	 * similar-projects request, so that row needs the adapter to be built with an Activity.
	 */
	private Context context;

	/**
	 * The latest project passed to setArguments, or null before the first call; getLocalUpdate and
	 * the similar-projects request read it.
	 */
	private Project project;

	/**
	 * Starts true; setArguments sets it to false when the challenge has an organization, and the
	 * challenge row shows or hides its divider from it when bound.
	 */
	private Boolean showLine = true;

	/**
	 * Stores the listener and the context and reads the active user once, for setArguments to
	 * check.
	 */
	public ProjectDetailsRecyclerAdapter(Context context, ProjectDetailsAdapterListener listener) {
		super(context);
		this.listener = listener;
		this.context = context;
		me = UserService.getInstance().getActiveUser();
	}

	/**
	 * Receives every forwarded click; the click fields and listener classes below call it, and the
	 * send-update row is handed it too.
	 */
	private ProjectDetailsAdapterListener listener;

	/**
	 * Maps each row model's class to its type code. A model of any other class gives -1, which no
	 * case in onCreateViewHolder handles, so that call would return null.
	 */
	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);

		if (item instanceof HeaderViewModel) {
			return TYPE_HEADER_SECTION;
		} else if (item instanceof MissioChallengeViewModel) {
			return TYPE_MISSIO_CHALLENGE;
		} else if (item instanceof MissioChallengeWithOrgViewModel) {
			return TYPE_MISSIO_CHALLENGE_WITH_ORGANIZATION;
        } else if (item instanceof FundingSectionViewModel) {
			return TYPE_FUNDING_SECTION;
		} else if (item instanceof LeaderSectionViewModel) {
			return TYPE_PROJECT_LEADER;
		} else if (item instanceof OrganizationSectionViewModel) {
			return TYPE_PROJECT_ORG;
		} else if (item instanceof ProjectUpdatesHeaderViewModel) {
			return TYPE_PROJECT_UPDATES_HEADER;
		} else if (item instanceof AlikeProjectsItemViewModel) {
			return TYPE_ALIKE_PROJECTS;
		} else if (item instanceof SendUpdateViewModel) {
			return TYPE_PROJECT_UPDATES_SEND;
		} else if (item instanceof Update) {
			return TYPE_PROJECT_UPDATES;
		} else if (item instanceof ProjectUpdatesEmptyViewModel) {
			return TYPE_PROJECT_UPDATES_EMPTY;
		}

		return -1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each layout is inflated with attachToRoot false because RecyclerView adds the item view
		// to the parent itself; the send-update and update rows build their own views from the
		// parent.
		RecyclerView.ViewHolder holder = null;

		switch (viewType) {
			case TYPE_HEADER_SECTION:
				View headerViewHolderView = getLayoutInflater().inflate(R.layout.list_item_project_details_header, parent, false);
				holder = new HeaderViewHolder(headerViewHolderView);
				break;
			case TYPE_FUNDING_SECTION:
				View fundingViewHolderView = getLayoutInflater().inflate(R.layout.list_item_project_details_funding, parent, false);
				holder = new FundingSectionViewHolder(fundingViewHolderView);
				break;
			case TYPE_PROJECT_UPDATES_HEADER:
				View projectUpdatesHeaderViewHolderView = getLayoutInflater().inflate(R.layout.list_item_project_details_project_updates_header, parent, false);
				holder = new ProjectUpdatesHeaderViewHolder(projectUpdatesHeaderViewHolderView);
				break;
			case TYPE_PROJECT_UPDATES_SEND:
				holder = new SendUpdateViewHolder(context, parent);
				break;
			case TYPE_PROJECT_UPDATES_EMPTY:
				View projectUpdatesEmptyViewHolder = getLayoutInflater().inflate(R.layout.list_item_updates_empty, parent, false);
				holder = new ProjectUpdatesEmptyViewHolder(projectUpdatesEmptyViewHolder);
				break;
			case TYPE_ALIKE_PROJECTS:
				View alikeProjectsHeaderViewHolderView = getLayoutInflater().inflate(R.layout.list_item_project_details_alike_projects, parent, false);
				holder = new AlikeProjectsItemViewHolder(alikeProjectsHeaderViewHolderView);
				break;
			case TYPE_PROJECT_UPDATES:
				holder = new UpdatesItemViewHolder(context, parent, ProjectDetailsRecyclerAdapter.class);
				break;
			case TYPE_MISSIO_CHALLENGE:
				View missioChallengeHolderView = getLayoutInflater().inflate(R.layout.list_item_project_details_missio_challenge, parent, false);
				holder = new MissioChallengeViewHolder(missioChallengeHolderView);
				break;
			case TYPE_MISSIO_CHALLENGE_WITH_ORGANIZATION:
				View missioChallengeHolderViewWithOrg = getLayoutInflater().inflate(R.layout.list_item_project_details_missio_challenge_org, parent, false);
				holder = new MissioChallengeWithOrgViewHolder(missioChallengeHolderViewWithOrg);
				break;
			case TYPE_PROJECT_LEADER:
				View leaderViewHolderView = getLayoutInflater().inflate(R.layout.list_item_project_leader, parent, false);
				holder = new LeaderSectionViewHolder(leaderViewHolderView);
				break;
            case TYPE_PROJECT_ORG:
                View organizationHolderView = getLayoutInflater().inflate(R.layout.list_item_project_org, parent, false);
                holder = new OrganizationSectionViewHolder(organizationHolderView);
                break;
		}

		return holder;
	}

	/**
	 * Chooses a branch by holder class, which matches the row because onCreateViewHolder picked
	 * the holder from the item's type; each branch then casts getItem(position) to the model that
	 * type implies. Listeners are set again on each bind, so a reused holder acts on the row it
	 * now shows.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof HeaderViewHolder) {
			bindHeaderViewHolder((HeaderViewHolder) holder, position);
		} else if (holder instanceof MissioChallengeViewHolder) {
			final MissioChallengeViewHolder viewHolder = (MissioChallengeViewHolder) holder;
			final MissioChallengeViewModel viewModel = (MissioChallengeViewModel) getItem(position);
			viewHolder.leaderName.setText(viewModel.challengeLeader.getFullName());

			GlideUtils.setAvatar(context, viewModel.challengeLeader.getImage(), viewHolder.avatar);
			Utils.setOrgMember(context, viewHolder.projectRing);

			//avatar click listener
			viewHolder.leaderViewClickable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = FragmentContainerActivity.getIntent(context, ProfileFragment.class);
					intent.putExtra("INTENT_EXTRA_USER", viewModel.challengeLeader);
									context.startActivity(intent);
				}
			});
			viewHolder.challengeName.setText(viewModel.challengeName);
			// showLine is read when the row is bound, so the divider follows the flag as the
			// latest setArguments left it.
			if (showLine) viewHolder.line.setVisibility(View.VISIBLE);
			else viewHolder.line.setVisibility(View.GONE);
		} else if (holder instanceof MissioChallengeWithOrgViewHolder) {
			final MissioChallengeWithOrgViewHolder viewHolder = (MissioChallengeWithOrgViewHolder) holder;
			final MissioChallengeWithOrgViewModel viewModel = (MissioChallengeWithOrgViewModel) getItem(position);
	        viewHolder.orgName.setText(viewModel.challengeOrganizationName);
			viewHolder.orgViewClickable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = FragmentContainerActivity.getIntent(context, OrganizationFragment.class);
					intent.putExtra("INTENT_EXTRA_ORGANIZATION_ID", viewModel.challengeOrganizationID);
					intent.putExtra("INTENT_EXTRA_ORGANIZATION_NAME", viewModel.challengeOrganizationName);
					context.startActivity(intent);
				}
			});

			bindMissioChallengeWithOrgViewHolder((MissioChallengeWithOrgViewHolder) holder, position);
        } else if (holder instanceof FundingSectionViewHolder) {
			bindFundingSectionViewHolder((FundingSectionViewHolder) holder, position);		}
		else if (holder instanceof SendUpdateViewHolder) {
			final SendUpdateViewHolder viewHolder = (SendUpdateViewHolder) holder;
			SendUpdateViewModel viewModel = (SendUpdateViewModel) getItem(position);

			// New click listeners are made on every bind, and the draft fields go to the holder so
			// it can show the pending text, media and sending state.
			viewHolder.bind(context, viewModel.photoPath, viewModel.projectUpdateText, viewModel.isSending,
					new SendUpdateViewHolder.OnPhotoIconClickListener(context, listener),
					new SendUpdateViewHolder.SendClickListener(listener), listener, viewModel.isVideo);
		} else if (holder instanceof ProjectUpdatesHeaderViewHolder) {
			bindProjectUpdateHeaderViewModel((ProjectUpdatesHeaderViewHolder) holder, position);
		} else if (holder instanceof AlikeProjectsItemViewHolder) {
			final AlikeProjectsItemViewHolder viewHolder = (AlikeProjectsItemViewHolder) holder;
			// A fresh FindResultAdapter is made on every bind of this row. With no cache the
			// request fills it in the subscriber; with a cache it is filled right away.
			final FindResultAdapter findResultAdapter = new FindResultAdapter((Activity) context, R.layout.list_item_find_alike);
			if (alikeProjects == null) {
				// AppObservable.bindActivity delivers the answer on the main thread, where the
				// subscriber touches views, and ties the delivery to the Activity given as
				// context.
				AppObservable.bindActivity((Activity) context, ServiceHolder.getProjectService().getAlikeProjects(project.getId()))
						.subscribe(new Action1<List<Project>>() {
							@Override
							public void call(List<Project> models) {
								// Only a non-empty answer is logged, cached and shown; null or
								// empty hides the section, and an error goes to ToastErrorAction
								// and leaves the cache null, so a later bind asks again.
								if (models != null && models.size() > 0) {
									ServiceHolder.getLoggingService().logPageImpression("You may also Like. Project-" + project.getId());
									alikeProjects = models;
									viewHolder.hasProjects();
									findResultAdapter.setList(alikeProjects);
									findResultAdapter.notifyDataSetChanged();
								} else {viewHolder.noProjects();}
							}
						}, new ToastErrorAction((Activity) context));
			} else {
				findResultAdapter.setList(alikeProjects);
				findResultAdapter.notifyDataSetChanged();
			}
			// The inner list scrolls horizontally and gets the adapter at once, before the request
			// answers, because the subscriber fills that same adapter later.
			viewHolder.alike.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			viewHolder.alike.setAdapter(findResultAdapter);
        } else if (holder instanceof UpdatesItemViewHolder) {
			UpdatesItemViewHolder viewHolder = (UpdatesItemViewHolder) holder;
			viewHolder.bind(getContext(), (Update) getItem(position));
		}
		else if (holder instanceof OrganizationSectionViewHolder) {
			OrganizationSectionViewHolder viewHolder = (OrganizationSectionViewHolder) holder;
			final OrganizationSectionViewModel viewModel = (OrganizationSectionViewModel) getItem(position);
			viewHolder.organizationName.setText(viewModel.organizationInfo.getName());
			//a diocese gets the org icon and is not clickable; other organizations get neither
			if (viewModel.organizationInfo.getType().equalsIgnoreCase("diocese")){
				viewHolder.organizationName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_org, 0, 0, 0);
				viewHolder.organizationName.setOnClickListener(null);
			} else {
				// Both branches set the left drawable and the listener, so a reused holder does
				// not keep the icon or the click from an earlier row.
				viewHolder.organizationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				viewHolder.organizationName.setOnClickListener(new OrganizationClickListener(viewModel.organizationInfo.getId(),viewModel.organizationInfo.getName()));
			}
		}
		else if (holder instanceof LeaderSectionViewHolder) {
			LeaderSectionViewHolder viewHolder = (LeaderSectionViewHolder) holder;
			final LeaderSectionViewModel viewModel = (LeaderSectionViewModel) getItem(position);
			viewHolder.leaderName.setText(viewModel.leader.getFullName());
			GlideUtils.setAvatar(context, viewModel.leader.getImage(), viewHolder.avatar);
			Utils.setProjectLeader(context, viewModel.leader, viewHolder.projectRing);

			viewHolder.leaderContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = FragmentContainerActivity.getIntent(context, ProfileFragment.class);
					intent.putExtra("INTENT_EXTRA_USER", viewModel.leader);
					context.startActivity(intent);
				}
			});
		}
	}

	private void bindMissioChallengeViewHolder(MissioChallengeViewHolder holder, int position) {
	}

	private void bindMissioChallengeWithOrgViewHolder(MissioChallengeWithOrgViewHolder holder, int position) {
	}

	/**
	 * Copies the funding figures out of the project at list-build time; later changes to the
	 * project reach this row only through another setArguments call.
	 */
	private void addFundingViewModel(List<MissioModel> mainList, Project project) {
		FundingSectionViewModel fundingSectionViewModel = new FundingSectionViewModel();
		fundingSectionViewModel.formattedFundingGoal = project.getFormattedFundingGoal();
		fundingSectionViewModel.fundingGoal = project.getProjectCost();
		fundingSectionViewModel.fundingReceived = project.getTotalContributions();
		fundingSectionViewModel.sharesCount = project.getShareCount();
		fundingSectionViewModel.actionsCount = project.getActCount();
		fundingSectionViewModel.totalDonations = project.getGiveCount();
		fundingSectionViewModel.percentFunded = project.getPercentFunded();
		fundingSectionViewModel.funded = project.isFunded();
		fundingSectionViewModel.complete = project.isComplete();
		mainList.add(fundingSectionViewModel);
	}

	/**
	 * Wraps the project for the header row, which is the first row of every list setArguments
	 * builds.
	 */
	private void addHeaderViewModel(List<MissioModel> mainList, Project project) {
		HeaderViewModel headerViewModel = new HeaderViewModel();
		headerViewModel.project = project;
		mainList.add(headerViewModel);
	}

	/**
	 * Fills the funding row. A complete project shows the completed label instead of the chart and
	 * skips the shares and actions lines; the raised line is filled in both cases.
	 */
	private void bindFundingSectionViewHolder(final FundingSectionViewHolder holder, int position) {
		FundingSectionViewModel viewModel = (FundingSectionViewModel) getItem(position);

		final double fundingGoal = viewModel.fundingGoal;
		final double fundingReceived = viewModel.fundingReceived;


		if(viewModel.complete){
           holder.chartContainer.setVisibility(View.GONE);
           holder.projectComplete.setVisibility(View.VISIBLE);
		} else{
		   ChartUtils.bindFundingChart(context, holder.pcFundingProgress, viewModel.percentFunded, viewModel.formattedFundingGoal);
		   String sharesCount = String.valueOf(viewModel.sharesCount);
		   String shares;
		   // Exactly one picks the singular string; 0, 2 and higher take the plural.
		   if (viewModel.sharesCount == 1) {
			shares = getContext().getString(R.string.funding_share, sharesCount);
		   } else {
			shares = getContext().getString(R.string.funding_shares, sharesCount);
		   }
		   SpannableStringBuilder str = new SpannableStringBuilder(shares);
		   // The bold span covers the first place the count text appears in the formatted string.
		   // The string resources have to contain the count, since indexOf gives -1 when it is
		   // absent and setSpan rejects a negative start.
		   int sharesCountStartIndex = shares.indexOf(sharesCount);
		   str.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), sharesCountStartIndex, sharesCountStartIndex + sharesCount.length(),
				   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		   holder.tvFundingShares.setText(str);

		   String actionsCount = String.valueOf(viewModel.actionsCount);
		   String actions;
		   if (viewModel.actionsCount == 1) {
			actions = getContext().getString(R.string.funding_action, actionsCount);
		   } else {
			actions = getContext().getString(R.string.funding_actions, actionsCount);
		   }
		   str = new SpannableStringBuilder(actions);
		   int actionsCountStartIndex = actions.indexOf(actionsCount);
		   str.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), actionsCountStartIndex, actionsCountStartIndex + actionsCount.length(),
				   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		   holder.tvFundingActions.setText(str);
	   }

		// A dollar sign plus the amount in the default locale's grouping; 12500.5 becomes
		// "$12,500.5" in an English locale.
		String raised = "$" + NumberFormat.getNumberInstance(Locale.getDefault()).format(fundingReceived);
		String donations = String.valueOf(viewModel.totalDonations);
		String raisedFromDonations = getContext().getString(R.string.funding_raised_from_donations, raised, donations);

		SpannableStringBuilder str = new SpannableStringBuilder(raisedFromDonations);

		// The raised amount is found first, and its end is where the search for the donation count
		// starts below.
		int raisedStartIndex = raisedFromDonations.indexOf(raised);
		str.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red)), raisedStartIndex, raisedStartIndex + raised.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The donation count is looked for after the raised amount, so with raised "$10" and
		// donations "1", the red span falls on the count and not on the "1" inside "$10".
		int donationsStartIndex = raisedFromDonations.indexOf(donations, raisedStartIndex + raised.length());
		str.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red)), donationsStartIndex, donationsStartIndex + donations.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.tvRaisedFromDonations.setText(str);

		// A funded or complete project hides the support area; otherwise the button forwards to
		// onSupportClicked.
		if(viewModel.funded || viewModel.complete){
		  holder.supportContainer.setVisibility(View.GONE);
		}else{
		holder.btnSupport.setOnClickListener(supportClickListener);}

	}

	/**
	 * Fills the header straight from the project the row holds: status banner, action buttons,
	 * image pager, follow state, subtitle and the expandable description.
	 */
	private void bindHeaderViewHolder(final HeaderViewHolder viewHolder, int position) {
		final HeaderViewModel headerViewModel = (HeaderViewModel) getItem(position);

		// Funded is tested before complete, so a project that is both shows the funded text.
		if(headerViewModel.project.isFunded()){
			viewHolder.projectStatusBanner.setVisibility(View.VISIBLE);
			viewHolder.projectStatus.setText(context.getString(R.string.this_project_is_funded));
		}else if(headerViewModel.project.isComplete()){
			viewHolder.projectStatusBanner.setVisibility(View.VISIBLE);
			viewHolder.projectStatus.setText(context.getString(R.string.this_project_is_complete));
		}else{viewHolder.projectStatusBanner.setVisibility(View.GONE);}

		// A funded project disables give instead of getting the listener; share and act get their
		// listeners on every bind.
		if(headerViewModel.project.isFunded()) {
			viewHolder.ibtnGive.setEnabled(false);
		} else{viewHolder.ibtnGive.setOnClickListener(giveClickListener);}
		viewHolder.ibtnShare.setOnClickListener(shareClickListener);
		viewHolder.ibtnAct.setOnClickListener(actClickListener);

		// Each action icon takes its on or off drawable from hasGiven, hasShared and hasActed.
		if(headerViewModel.project.hasGiven()){
			viewHolder.ibtnGive.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.give_icon_on, null));
		} else{
			viewHolder.ibtnGive.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.give_icon_off, null));
		}
		if(headerViewModel.project.hasShared()){
			viewHolder.ibtnShare.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.share_icon_on, null));
		} else{
			viewHolder.ibtnShare.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.share_icon_off, null));
		}
		if(headerViewModel.project.hasActed()){
			viewHolder.ibtnAct.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.act_icon_on, null));
		} else{
			viewHolder.ibtnAct.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.act_icon_off, null));
		}

		viewHolder.tvGiveNumber.setText(String.valueOf(headerViewModel.project.getGiveCount()));
		viewHolder.tvShareNumber.setText(String.valueOf(headerViewModel.project.getShareCount()));
		viewHolder.tvActNumber.setText(String.valueOf(headerViewModel.project.getActCount()));

		// The holder's pager adapter gets the new list and is notified; since its getItemPosition
		// returns POSITION_NONE, every page is rebuilt with the new images.
		viewHolder.adapter.setImages(headerViewModel.project.getProjectImagesUrls());
		viewHolder.adapter.notifyDataSetChanged();

		// The listener is chosen from the follow state, and after its callback it replaces itself
		// with the opposite listener, so each completed tap flips between follow and unfollow.
		if (headerViewModel.project.getIsFollowing()){
			viewHolder.ibThumbPrint.setOnClickListener(new UnfollowClickListener(viewHolder.tvFollowers, viewHolder.ibThumbPrint));
			viewHolder.ibThumbPrint.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_thumbprint_red, null));
		} else { 			viewHolder.ibThumbPrint.setOnClickListener(new FollowClickListener(viewHolder.tvFollowers, viewHolder.ibThumbPrint));
			viewHolder.ibThumbPrint.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_thumbprint_white, null));}

		long followers = headerViewModel.project.getFollowerCount();
		// The follower count uses the default locale's grouping, so 12345 shows as "12,345" in an
		// English locale.
		viewHolder.tvFollowers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(followers));

		viewHolder.tvTitle.setText(headerViewModel.project.getProjectName());

		String category = "";
		// With a subcategory, its name is looked up and " Project" is appended when the name is
		// not empty, so "Water" would become "Water Project"; otherwise the subtitle gets an empty
		// category.
		if (headerViewModel.project.getSubcategoryNumber() != null) {
			category = ServiceHolder.getProjectService().getCategoryName(Long.valueOf(headerViewModel.project.getSubcategoryNumber()));
			if (!category.isEmpty()){
				category = category + " Project";
			}
		}
		viewHolder.tvSubTitle.setText(context.getString(R.string.featured_subtitle,
				headerViewModel.project.getCity(),
				headerViewModel.project.getCountry(),
				category));

		// The expanded flag lives in the container's tag, so the click handler needs no field of
		// its own; each bind resets it to false.
		viewHolder.moreContainer.setTag(R.id.tag_expanded, false);
		viewHolder.moreContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isExpanded = (boolean) view.getTag(R.id.tag_expanded);

				// Collapsing goes back to three lines; expanding lifts the limit with
				// Integer.MAX_VALUE, and the link text switches to match.
				if (isExpanded) {
					view.setTag(R.id.tag_expanded, false);
					viewHolder.tvDescription.setMaxLines(3);
					viewHolder.moreLess.setText(context.getString(R.string.more_project_details));
				} else {
					view.setTag(R.id.tag_expanded, true);
					viewHolder.tvDescription.setMaxLines(Integer.MAX_VALUE);
					viewHolder.moreLess.setText(context.getString(R.string.less_project_details));
				}
			}
		});
		viewHolder.tvDescription.setText(headerViewModel.project.getDescription());

		// The follow listeners read the project from this tag on the clicked view rather than
		// holding it themselves.
		viewHolder.ibThumbPrint.setTag(R.id.tag_project, headerViewModel.project);
	}

	private void bindProjectUpdateHeaderViewModel(ProjectUpdatesHeaderViewHolder holder, int position) {
		holder.btnViewAll.setOnClickListener(viewAllUpdatesClickListener);
	}

	/**
	 * Header views bound by ButterKnife, plus one image pager adapter made per holder and reused
	 * by every bind.
	 */
	static class HeaderViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.ibtnGive)
		ImageButton ibtnGive;
		@Bind(R.id.tvGiveNumber)
		TextView tvGiveNumber;

		@Bind(R.id.ibtnShare)
		ImageButton ibtnShare;
		@Bind(R.id.tvShareNumber)
		TextView tvShareNumber;

		@Bind(R.id.ibtnAct)
		ImageButton ibtnAct;
		@Bind(R.id.tvActNumber)
		TextView tvActNumber;

		@Bind(R.id.photo_pager)
		ViewPager photoPager;
		@Bind(R.id.photo_pager_circle_indicator)
		CirclePageIndicator viewPagerIndicator;

		@Bind(R.id.ibThumbPrint)
		ImageButton ibThumbPrint;
		@Bind(R.id.tvFollowers)
		TextView tvFollowers;

		@Bind(R.id.tvTitle)
		TextView tvTitle;
		@Bind(R.id.tvSubTitle)
		TextView tvSubTitle;
		@Bind(R.id.tvDescription)
		TextView tvDescription;
		@Bind(R.id.more_container)
		LinearLayout moreContainer;
		@Bind(R.id.more_less)
		TextView moreLess;

		@Bind(R.id.project_status_banner)
		LinearLayout projectStatusBanner;
		@Bind(R.id.project_status)
		TextView projectStatus;

		private ProjectImagesPagerAdapter adapter;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			// ButterKnife.bind has to run first, since the lines below use photoPager and
			// viewPagerIndicator.
			ButterKnife.bind(this, itemView);

			adapter = new ProjectImagesPagerAdapter(itemView.getContext());
			photoPager.setAdapter(adapter);

			// The indicator is attached after the pager has its adapter;
			// CirclePageIndicator.setViewPager throws if the pager has none.
			viewPagerIndicator.setViewPager(photoPager);
		}
	}


	/**
	 * Challenge row views; line is the divider that the bind shows or hides from showLine.
	 */
	static class MissioChallengeViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.missio_challenge_leader_name)
		TextView leaderName;

		@Bind(R.id.missio_challenge_leader_organization_divider)
		View line;

		@Bind(R.id.missio_challenge_name)
		TextView challengeName;

		@Bind(R.id.missio_challenge_leader_layout)
		RelativeLayout leaderViewClickable;

		@Bind(R.id.avatar)
		ImageView avatar;

		@Bind(R.id.project_ring)
		ImageView projectRing;

		public MissioChallengeViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
        public void lineVisibility(Boolean showLine){
            if(showLine){
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }

	}

	/**
	 * Challenge organization row; the whole layout takes the click, and the name view only shows
	 * text.
	 */
	static class MissioChallengeWithOrgViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.missio_challenge_organization_name)
		TextView orgName;

        @Bind(R.id.missio_challenge_organization_layout)
		RelativeLayout orgViewClickable;


		public MissioChallengeWithOrgViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}




	/**
	 * Funding row views; for a complete project chartContainer is hidden and projectComplete
	 * shown.
	 */
	static class FundingSectionViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.tvFundingShares)
		TextView tvFundingShares;
		@Bind(R.id.pcFundingProgress)
		PieChart pcFundingProgress;
		@Bind(R.id.tvFundingActions)
		TextView tvFundingActions;
		@Bind(R.id.tvRaisedFromDonations)
		TextView tvRaisedFromDonations;
		@Bind(R.id.btnSupport)
		Button btnSupport;
		@Bind(R.id.support_container)
		LinearLayout supportContainer;
		@Bind(R.id.chart_container)
		LinearLayout chartContainer;
		@Bind(R.id.project_complete)
		TextView projectComplete;


		public FundingSectionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class LeaderSectionViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.leader_container)
		LinearLayout leaderContainer;
		@Bind(R.id.leader_name)
		TextView leaderName;
		@Bind(R.id.avatar)
		ImageView avatar;
		@Bind(R.id.project_ring)
		ImageView projectRing;

		public LeaderSectionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
    /**
     * organizationName is a Button, so the same view shows the name and the optional icon and
     * takes the click.
     */
    static class OrganizationSectionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.organization_name)
		Button organizationName;


		public OrganizationSectionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class ProjectUpdatesHeaderViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.btnViewAll)
		Button btnViewAll;

		public ProjectUpdatesHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * No bound fields; the placeholder row only needs its own holder type so it gets the empty
	 * layout.
	 */
	static class ProjectUpdatesEmptyViewHolder extends RecyclerView.ViewHolder {
		public ProjectUpdatesEmptyViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class AlikeProjectsHeaderViewHolder extends RecyclerView.ViewHolder {
		public AlikeProjectsHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Looks views up with findViewById instead of ButterKnife. alike and recyclerView come from
	 * the same id, so they are one RecyclerView: the bind code sets its adapter through alike, and
	 * noProjects and hasProjects change its visibility through recyclerView.
	 */
	private static class AlikeProjectsItemViewHolder extends RecyclerView.ViewHolder {
		private RecyclerView alike;
		private LinearLayout container;
		private TextView header;
		private RecyclerView recyclerView;

		public AlikeProjectsItemViewHolder(View itemView) {
			super(itemView);
			this.alike = ((RecyclerView) itemView.findViewById(R.id.rvAlike));
			this.container = ((LinearLayout) itemView.findViewById(R.id.alike_projects_container));
			this.header = ((TextView) itemView.findViewById(R.id.alike_projects_header));
			this.recyclerView = (RecyclerView) itemView.findViewById(R.id.rvAlike);
		}


		public void noProjects(){
			container.setVisibility(View.GONE);
			header.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
		}

		public void hasProjects(){
			container.setVisibility(View.VISIBLE);
			header.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Callbacks the adapter forwards clicks to; follow and unfollow take an Action1 that the
	 * caller runs with the new follower count, which then updates the project and the header
	 * views.
	 */
	public interface ProjectDetailsAdapterListener extends UpdatesAdapterListener {
		void onSupportClicked();

		void onGiveClicked();

		void onShareClicked();

		void onActClicked();

		void onViewAllUpdatesClicked();

		void onOrgClicked(int id, String name);

		void onFollowProjectClicked(Project mProject, Action1<Integer> callback);

		void onUnfollowProjectClicked(Project mProject, Action1<Integer> callback);
	}

	/**
	 * Read-only bundle of what setArguments needs; fields are set once in the constructor and only
	 * read back through getters.
	 */
	public static class ProjectDetailsAdapterArguments {
		private Project project;
		private List<Update> projectUpdateList;
		private String projectUpdatesPhotoPath;
		private String projectUpdatesText;
		private boolean isSending;
		private boolean isVideo;

		public ProjectDetailsAdapterArguments(Project project, List<Update> projectUpdateList, String projectUpdatesPhotoPath, String projectUpdatesText, boolean isSending, boolean isVideo) {
			this.project = project;
			this.projectUpdateList = projectUpdateList;
			this.projectUpdatesPhotoPath = projectUpdatesPhotoPath;
			this.projectUpdatesText = projectUpdatesText;
			this.isSending = isSending;
			this.isVideo = isVideo;
		}

		public Project getProject() {
			return project;
		}

		public List<Update> getProjectUpdateList() {
			return projectUpdateList;
		}

		public String getProjectUpdatesPhotoPath() {
			return projectUpdatesPhotoPath;
		}

		public String getProjectUpdatesText() {
			return projectUpdatesText;
		}

		public boolean isSending() {
			return isSending;
		}

		public boolean isVideo() {
			return isVideo;
		}

		/**
		 * Fields left unset stay null or false. projectUpdatesPhotoPath and
		 * projectUpdatesVideoPath write the same media path, so the last call wins, while only the
		 * video setter sets isVideo.
		 */
		public static class Builder {
			private Project project;
			private List<Update> projectUpdateList;
			private String projectUpdatesMediaPath;
			private String projectUpdatesText;
			private boolean isSending;
			private boolean isVideo;

			public Builder project(Project project) {
				this.project = project;
				return this;
			}

			public Builder projectUpdateList(List<Update> projectUpdateList) {
				this.projectUpdateList = projectUpdateList;
				return this;
			}

			public Builder projectUpdatesPhotoPath(String projectUpdatesPhotoPath) {
				this.projectUpdatesMediaPath = projectUpdatesPhotoPath;
				return this;
			}

			public Builder projectUpdatesText(String projectUpdatesText) {
				this.projectUpdatesText = projectUpdatesText;
				return this;
			}

			public Builder isSending(boolean isSending) {
				this.isSending = isSending;
				return this;
			}

			public ProjectDetailsAdapterArguments build() {
				return new ProjectDetailsAdapterArguments(project, projectUpdateList, projectUpdatesMediaPath, projectUpdatesText, isSending, isVideo);
			}

			public Builder projectUpdatesVideoPath(String absolutePath) {
				this.projectUpdatesMediaPath = absolutePath;
				isVideo = true;
				return this;
			}
		}
	}

	/**
	 * Holds the leader shown in the leader row; its id was set from the project's leader id.
	 */
	private static class LeaderSectionViewModel implements MissioModel {
		private User leader;
	}

	private static class OrganizationSectionViewModel implements MissioModel {
        private OrganizationInfo organizationInfo;
    }

	private static class AlikeProjectsItemViewModel implements MissioModel {
	}

	/**
	 * Name and leader for the challenge row, taken from the project's challenge info and challenge
	 * leader.
	 */
	private static class MissioChallengeViewModel implements MissioModel {
		private String challengeName;
		private User challengeLeader;
	}

	/**
	 * Name and int id of the challenge's organization, used for the row text and the click extras.
	 */
	private static class MissioChallengeWithOrgViewModel implements MissioModel {
		private String challengeOrganizationName;
		private int challengeOrganizationID;
	}

	/**
	 * These listeners carry no row data, so one instance each is shared by every bind and only
	 * forwards to listener.
	 */
	private View.OnClickListener supportClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			listener.onSupportClicked();
		}
	};

	private View.OnClickListener giveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			listener.onGiveClicked();
		}
	};

	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			listener.onShareClicked();
		}
	};

	private View.OnClickListener actClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			listener.onActClicked();
		}
	};


	private View.OnClickListener viewAllUpdatesClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			listener.onViewAllUpdatesClicked();
		}
	};

	/**
	 * Made per row with that organization's id and name, which it hands to onOrgClicked.
	 */
	private class OrganizationClickListener implements View.OnClickListener {
		private int id;
		private String name;

		OrganizationClickListener(int id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public void onClick(View v) {

			listener.onOrgClicked(id, name);
		}
	}

	/**
	 * Starts a follow for the project in the clicked view's tag; with no Project there, the click
	 * does nothing. The callback shows the new count and replaces this listener with an
	 * UnfollowClickListener on the same views, so the next tap unfollows.
	 */
	private class FollowClickListener implements View.OnClickListener {
		private final TextView followersView;
		private final ImageView thumbprint;

		public FollowClickListener(TextView followersView, ImageView thumbprint) {
			this.followersView = followersView;
			this.thumbprint = thumbprint;
		}

		@Override
		public void onClick(View v) {
			if (v.getTag(R.id.tag_project) instanceof Project) {
				Project proj = (Project) v.getTag(R.id.tag_project);


				listener.onFollowProjectClicked(proj, new Action1<Integer>() {
					@Override
					public void call(Integer count) {
						// Kept on the project too, so a later bind of the header shows the follow.
						proj.setFollowerCount(count);
						proj.setIsFollowing(true);
						followersView.setText(String.valueOf(count));
						thumbprint.setOnClickListener(new UnfollowClickListener(followersView, thumbprint));
						thumbprint.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_thumbprint_red, null));

					}
				});


			}
		}
	}

	/**
	 * Mirrors FollowClickListener: it unfollows, clears the follow flag on the project, shows the
	 * new count and puts back a FollowClickListener with the white icon.
	 */
	private class UnfollowClickListener implements View.OnClickListener {
		private final TextView followersView;
		private final ImageView thumbprint;

		public UnfollowClickListener(TextView followersView, ImageView thumbprint) {
			this.followersView = followersView;
			this.thumbprint = thumbprint;
		}

		@Override
		public void onClick(View v) {
			if (v.getTag(R.id.tag_project) instanceof Project) {
				Project proj = (Project) v.getTag(R.id.tag_project);


				listener.onUnfollowProjectClicked(proj, new Action1<Integer>() {
					@Override
					public void call(Integer count) {
						proj.setFollowerCount(count);
						proj.setIsFollowing(false);
						followersView.setText(String.valueOf(count));
						thumbprint.setOnClickListener(new FollowClickListener(followersView, thumbprint));
						thumbprint.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_thumbprint_white, null));

					}
				});


			}
		}
	}


	/**
	 * Pages for the header's project images, one page per URL, each a freshly inflated view whose
	 * image GlideUtils loads.
	 */
	private static class ProjectImagesPagerAdapter extends PagerAdapter {
		private Context context;
		private List<String> images;
		private LayoutInflater layoutInflater;

		public ProjectImagesPagerAdapter(Context context) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		public void setImages(List<String> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			// A null list, as before the first setImages call, gives no pages.
			return images == null ? 0 : images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new image list
			// replaces the old pages instead of keeping them.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching and then added to the container by hand, which
			// PagerAdapter expects instantiateItem to do; the returned view is the page's key.
			View view = layoutInflater.inflate(R.layout.layout_project_image, container, false);

			ImageView projectImage = (ImageView) view.findViewById(R.id.project_image);
			GlideUtils.setImage(context, images.get(position), projectImage);

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
