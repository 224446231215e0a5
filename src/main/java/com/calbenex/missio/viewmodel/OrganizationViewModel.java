/*
 * Loads and holds an organization and its update feed, keyed by the id passed at construction.
 * initialize starts two independent requests through OrganizationService, one for updates and one
 * for the organization, each bound to the hosting activity and stored through a setter that raises
 * its property key. The id, update list and organization go through the parcel, and the service
 * references are looked up again. The post methods return unsubscribed observables, and
 * addLocalUpdate puts a locally created update at the head of the feed without a round trip.
 */
package com.calbenex.missio.viewmodel;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;

import com.calbenex.missio.model.Organization;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;

public class OrganizationViewModel extends AndroidViewModel {

	public static final String USER = "USER";
	public static final String UPDATE_LIST = "UPDATE_LIST";
	public static final String ORGANIZATION = "ORGANIZATION";
	public static final String LOCAL_ORG_UPDATE = "LOCAL_ORG_UPDATE";

	private static final String TAG = OrganizationViewModel.class.getSimpleName();
	private UserService userService;
	private OrganizationService organizationService;
	/**
	 * Starts as an empty list so the Parcel constructor has a target for readTypedList; field
	 * initializers run after super(in) and before the rest of the constructor body.
	 */
	private List<Update> updateList = new ArrayList<>();
	private Organization organization;
	private int organizationId;

	public OrganizationViewModel(int organizationId) {
		super();
		this.userService = ServiceHolder.getUserService();
		this.organizationService = ServiceHolder.getOrganizationService();
		this.organizationId = organizationId;
	}

	/**
	 * Reads the organization id, the update list and the organization, in writeToParcel's order;
	 * the services are not parcelled and are looked up again.
	 */
	public OrganizationViewModel(Parcel in) {
		super(in);

		organizationId = in.readInt();
		in.readTypedList(updateList, Update.CREATOR);
		organization = in.readParcelable(Organization.class.getClassLoader());

		this.userService = ServiceHolder.getUserService();
		this.organizationService = ServiceHolder.getOrganizationService();
	}

	public static final Creator<OrganizationViewModel> CREATOR = new Creator<OrganizationViewModel>() {
		@Override
		public OrganizationViewModel createFromParcel(Parcel in) {
			return new OrganizationViewModel(in);
		}

		@Override
		public OrganizationViewModel[] newArray(int size) {
			return new OrganizationViewModel[size];
		}
	};

	/**
	 * Writes the id and the update list before the organization; the read side must follow this
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);

		parcel.writeInt(organizationId);
		parcel.writeTypedList(updateList);
		parcel.writeParcelable(organization, flags);
	}

	@Override
	public void notifyFullUpdate() {
		super.notifyFullUpdate();

		raisePropertyChanged(USER);
		raisePropertyChanged(UPDATE_LIST);
		raisePropertyChanged(ORGANIZATION);

	}

	public void initialize() {
		AppObservable.bindActivity((Activity)getContext(), organizationService.getOrganizationUpdates(organizationId, 10, 0))
				.subscribe(new Action1<List<Update>>() {
					@Override
					public void call(List<Update> updateList) {
						setUpdateList(updateList);
					}
				}, new ToastErrorAction(getContext()));

		// The two requests run side by side, so UPDATE_LIST and ORGANIZATION can be raised in
		// either order.
		AppObservable.bindActivity((Activity)getContext(), organizationService.getOrganization(organizationId))
				.subscribe(new Action1<Organization>() {
					@Override
					public void call(Organization organization) {
						setOrganization(organization);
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

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
		raisePropertyChanged(ORGANIZATION);
	}

	/**
	 * Takes the id from the loaded organization, so setOrganization must have run, through
	 * initialize or a parcel, before this is called; the text post uses organizationId instead.
	 */
	public Observable<Void> getSendUpdatePhotoRequest(byte[] photoData) {
		return organizationService.postOrganizationUpdatePhoto(organization.getId(), photoData);
	}

	public Observable<Void> getSendUpdateVideoRequest(String videoData) {
		return organizationService.postOrganizationUpdateVideo(organization.getId(), videoData);
	}

	public Observable<Void> getSendOrganizationUpdateTextRequest(String message) {
		// Returns null instead of an observable for a null or empty message, so callers must check
		// before subscribing; for example, "" yields null and builds no request.
		return message == null || TextUtils.isEmpty(message) ? null : organizationService.postOrganizationUpdateText(organizationId, message);
	}

	/**
	 * Inserting at index 0 puts the new update first, ahead of the server items; if setUpdateList
	 * left the list null, a new list replaces it first.
	 */
	public void addLocalUpdate(Update localUpdate) {
		if (updateList == null) {
			updateList = new ArrayList<>();
		}
		updateList.add(0, localUpdate);
		// Raises LOCAL_ORG_UPDATE rather than UPDATE_LIST, so observers can tell a single local
		// insert from a full list replacement.
		raisePropertyChanged(LOCAL_ORG_UPDATE);
	}
}
