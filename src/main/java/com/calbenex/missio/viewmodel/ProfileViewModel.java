/*
 * Loads a user's profile, their update feed and the name of their organization for display.
 * initialize fetches the user and the updates in parallel, each bound to the hosting activity.
 * Storing the user then triggers a third request for the organization, whose name lands in its own
 * property. Only the user id and update list go through the parcel, so after a restore the user is
 * null and the organization name is empty until initialize runs again.
 */
package com.calbenex.missio.viewmodel;

import android.app.Activity;
import android.os.Parcel;

import com.calbenex.missio.model.Organization;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.response.RetrieveUserData;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import java.util.ArrayList;
import java.util.List;

import rx.android.app.AppObservable;
import rx.functions.Action1;

public class ProfileViewModel extends AndroidViewModel {

	public static final String USER = "USER";
	public static final String UPDATE_LIST = "UPDATE_LIST";
	public static final String ORG_NAME = "ORG_NAME";

	private static final String TAG = ProfileViewModel.class.getSimpleName();
	private UserService userService;
	private OrganizationService organizationService;
	/**
	 * Empty rather than null so the Parcel constructor's readTypedList has a list to fill; this
	 * initializer runs after super(in) and before the rest of that constructor.
	 */
	private List<Update> updateList = new ArrayList<>();
	private User user;
	private int userId;
	/**
	 * Stays empty unless an organization lookup succeeds.
	 */
	private String organizationName = "";

	public ProfileViewModel(int userId) {
		super();
		this.userService = ServiceHolder.getUserService();
		this.organizationService = ServiceHolder.getOrganizationService();
		this.userId = userId;
	}

	/**
	 * Reads the user id and then the update list, as writeToParcel writes them; the services are
	 * not parcelled and are looked up again.
	 */
	public ProfileViewModel(Parcel in) {
		super(in);

		userId = in.readInt();
		in.readTypedList(updateList, Update.CREATOR);

		this.userService = ServiceHolder.getUserService();
		this.organizationService = ServiceHolder.getOrganizationService();
	}

	public static final Creator<ProfileViewModel> CREATOR = new Creator<ProfileViewModel>() {
		@Override
		public ProfileViewModel createFromParcel(Parcel in) {
			return new ProfileViewModel(in);
		}

		@Override
		public ProfileViewModel[] newArray(int size) {
			return new ProfileViewModel[size];
		}
	};

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);

		parcel.writeInt(userId);
		parcel.writeTypedList(updateList);
	}

	@Override
	public void notifyFullUpdate() {
		super.notifyFullUpdate();

		raisePropertyChanged(USER);
		raisePropertyChanged(UPDATE_LIST);

	}

	public void initialize() {

		// The int id is sent as a string here but as an int to getProfileUpdates.
		AppObservable.bindActivity((Activity)getContext(), userService.retrieveUser(String.valueOf(userId)))
				.subscribe(new Action1<RetrieveUserData>() {
					@Override
					public void call(RetrieveUserData retrieveUserData) {
						setUser(retrieveUserData.getUser());

					}
				}, new ToastErrorAction(getContext()));

		AppObservable.bindActivity((Activity)getContext(), userService.getProfileUpdates(userId))
				.subscribe(new Action1<List<Update>>() {
					@Override
					public void call(List<Update> updateList) {
						setUpdateList(updateList);
					}
				}, new ToastErrorAction(getContext()));
	}

	public List<Update> getUpdateList() {
		return updateList;
	}

	public void setUpdateList(List<Update> updateList) {
		this.updateList = updateList;
		raisePropertyChanged(UPDATE_LIST);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		// USER is raised before the organization request starts, so observers see the user first
		// and ORG_NAME later, once the lookup answers.
		this.user = user;
		raisePropertyChanged(USER);
		retrieveUserOrganizationName();
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
		raisePropertyChanged(ORG_NAME);
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void retrieveUserOrganizationName() {
		// Needs a non-null user. An orgId of -1 or 0 sends no request and leaves the name as it
		// was ("" for a fresh instance), while any other value, say 42, fetches that organization.
		if (user.getOrgId() != -1 && user.getOrgId() != 0) {
			AppObservable.bindActivity((Activity)getContext(), organizationService.getOrganization(user.getOrgId()))
					.subscribe(new Action1<Organization>() {
						@Override
						public void call(Organization organization) {
							setOrganizationName(organization.getName());
						}
					}, new ToastErrorAction(getContext()));
		}
	}
}
