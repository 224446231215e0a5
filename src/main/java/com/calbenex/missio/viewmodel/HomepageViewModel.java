/*
 * Backs the home screen with five lists: featured projects, tickers, alike users, updates and the
 * user's active projects. Each list is stored by a setter that raises its own property key.
 * initialize starts independent requests through ProjectService, TickerService and UserService,
 * each bound to the hosting activity, and each result lands in a setter when it emits. The three
 * user-specific lists are requested only when an active user exists. All five lists travel through
 * the parcel in a fixed order, while the services are looked up from ServiceHolder again on every
 * construction, and follow and unfollow requests are handed back unsubscribed for the caller to
 * run.
 */
package com.calbenex.missio.viewmodel;

import android.app.Activity;
import android.os.Parcel;

import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Ticker;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.response.FollowProjectResponse;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.TickerService;
import com.calbenex.missio.service.UserService;

import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;

public class HomepageViewModel extends AndroidViewModel {

	public static final String FEATURED_PROJECTS = "FEATURED_PROJECTS";
	public static final String UPDATE = "UPDATE";
	public static final String TICKER = "TICKER";
	public static final String ALIKE = "ALIKE";
	public static final String ACTIVE_PROJECTS = "ACTIVE_PROJECTS";

	private static final String TAG = HomepageViewModel.class.getSimpleName();
	/**
	 * Each list stays null until its request emits or a parcel restores it, and the getters return
	 * it as it is, null included.
	 */
	private List<Project> featuredProjects;
	private List<Project> activeProjects;
	private List<Ticker> tickerList;
	private List<User> alikeList;
	private List<Update> updateList;

	private ProjectService projectService;
	private TickerService tickerService;
	private UserService userService;

	public HomepageViewModel() {
		super();
		projectService = ServiceHolder.getProjectService();
		tickerService = ServiceHolder.getTickerService();
		userService = ServiceHolder.getUserService();
	}

	/**
	 * Reads the five lists back in the order writeToParcel writes them.
	 */
	public HomepageViewModel(Parcel in) {
		super(in);
		featuredProjects = in.createTypedArrayList(Project.CREATOR);
		tickerList = in.createTypedArrayList(Ticker.CREATOR);
		alikeList = in.createTypedArrayList(User.CREATOR);
		updateList = in.createTypedArrayList(Update.CREATOR);
		activeProjects = in.createTypedArrayList(Project.CREATOR);

		// The services are not written to the parcel, so a restored instance fetches them from
		// ServiceHolder just as the no-argument constructor does.
		projectService = ServiceHolder.getProjectService();
		tickerService = ServiceHolder.getTickerService();
		userService = ServiceHolder.getUserService();

	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		// The write order of featured, tickers, alike, updates and active must match the reads in
		// the Parcel constructor one for one; swapping two lines on either side would hand one
		// list's data to another type's CREATOR.
		parcel.writeTypedList(featuredProjects);
		parcel.writeTypedList(tickerList);
		parcel.writeTypedList(alikeList);
		parcel.writeTypedList(updateList);
		parcel.writeTypedList(activeProjects);
	}

	@Override
	public void notifyFullUpdate() {
		super.notifyFullUpdate();

		raisePropertyChanged(FEATURED_PROJECTS);
		raisePropertyChanged(TICKER);
		raisePropertyChanged(ALIKE);
		raisePropertyChanged(UPDATE);
		raisePropertyChanged(ACTIVE_PROJECTS);
	}

	public void initialize() {

		// Featured projects and tickers load whether or not a user is signed in.
		refreshFeaturedProjects();

		AppObservable.bindActivity((Activity) getContext(), tickerService.getTickers())
				.subscribe(new Action1<List<Ticker>>() {
					@Override
					public void call(List<Ticker> tickers) {
						setTickerList(tickers);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						MLog.e(TAG, throwable.getMessage(), throwable);
					}
				});

		// Without an active user, the alike, updates and active-projects requests are skipped, so
		// refreshActiveProjects is never reached with a null active user from here.
		if (UserService.getInstance().getActiveUser() != null) {

			AppObservable.bindActivity((Activity) getContext(), userService.getAlikeUsers())
					.subscribe(new Action1<List<User>>() {
						@Override
						public void call(List<User> users) {
							setAlikeList(users);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							MLog.e(TAG, throwable.getMessage(), throwable);
						}
					});

			refreshUpdates();

			refreshActiveProjects();
		}
	}

	public void refreshFeaturedProjects() {
		AppObservable.bindActivity((Activity)getContext(), projectService.requestFeaturedProjects())
				.subscribe(new Action1<List<Project>>() {
					@Override
					public void call(List<Project> projects) {
						// The emitted list is not used; the value shown is read back from
						// projectService once the request emits.
						setFeaturedProjects(projectService.getFeaturedProjectList());
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						MLog.e(TAG, throwable.getMessage(), throwable);
					}
				});
	}

	/**
	 * Checks for an active user itself, so calling it with no one signed in does nothing.
	 */
	public void refreshUpdates() {
		User activeUser = userService.getActiveUser();
		if (activeUser != null) {
			AppObservable.bindActivity((Activity) getContext(), userService.getUserUpdates(activeUser.getId(), 10, 0))
					.subscribe(new Action1<List<Update>>() {
						@Override
						public void call(List<Update> updateList) {
							setUpdateList(updateList);
						}
					}, new ToastErrorAction(getContext()));
		}
	}

	public void refreshActiveProjects() {
		// Calls getId() on userService.getActiveUser() without a null check, so callers need an
		// active user, as initialize checks before calling this.
		AppObservable.bindActivity((Activity) getContext(), userService.getOngoingProjects(userService.getActiveUser().getId()))
				.subscribe(new Action1<List<Project>>() {
					@Override
					public void call(List<Project> projects) {
						setActiveProjects(projects);
					}
				}, new ToastErrorAction(getContext()));
	}

	public List<Project> getFeaturedProjects() {
		return featuredProjects;
	}

	public void setFeaturedProjects(List<Project> featuredProjects) {
		this.featuredProjects = featuredProjects;
		raisePropertyChanged(FEATURED_PROJECTS);
	}

	public void setTickerList(List<Ticker> tickerList) {
		this.tickerList = tickerList;
		raisePropertyChanged(TICKER);
	}

	public List<Ticker> getTickerList() {
		return tickerList;
	}

	public void setAlikeList(List<User> alikeList) {
		this.alikeList = alikeList;
		raisePropertyChanged(ALIKE);
	}

	public List<User> getAlikeList() {
		return alikeList;
	}

	public List<Update> getUpdateList() {
		return updateList;
	}

	public void setUpdateList(List<Update> updateList) {
		this.updateList = updateList;
		raisePropertyChanged(UPDATE);
	}

	public List<Project> getActiveProjects() {
		return activeProjects;
	}

	public void setActiveProjects(List<Project> activeProjects) {
		this.activeProjects = activeProjects;
		raisePropertyChanged(ACTIVE_PROJECTS);
	}

	/**
	 * Returns the service's observable without subscribing, so binding to the activity, threading
	 * and error handling are the caller's job.
	 */
	public Observable<FollowProjectResponse> getFollowProjectRequest(Project project) {
		return projectService.requestFollowProject(project);
	}

	public Observable<FollowProjectResponse> getUnfollowProjectRequest(Project project) {
		return projectService.requestUnfollowProject(project);
	}
}
