/*
 * Holds the state of a search-filter screen: the selected search type, the filter categories and a
 * loading flag. Each change is announced through raisePropertyChanged under the matching key
 * constant. fetchCategories fills the categories straight from the list ProjectService already
 * holds, or, when that list is null or empty, from a request bound to the hosting activity, with
 * the loading flag raised around it. Only the base state goes through the parcel, so the search
 * type, categories and flag start unset after a restore.
 */
package com.calbenex.missio.viewmodel;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.model.FilterCategory;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;

import java.util.List;

import rx.android.app.AppObservable;
import rx.functions.Action0;
import rx.functions.Action1;

public class FiltersViewModel extends AndroidViewModel {

	public static final String SEARCH_TYPE = "SEARCH_TYPE";
	public static final String CATEGORIES = "CATEGORIES";
	public static final String LOADING_FILTERS = "LOADING_FILTERS";

	public enum SearchType {
		PROJECTS,
		PEOPLE,
		ORGANIZATIONS
	}

	private static final String TAG = FiltersViewModel.class.getSimpleName();
	private ProjectService projectService = ServiceHolder.getProjectService();
	private SearchType searchType;
	private List<FilterCategory> filterCategoryList;
	/**
	 * True from the start of a category request until finallyDo clears it, whether the request
	 * succeeded or failed.
	 */
	private boolean isLoadingFilters;

	public static final Parcelable.Creator<FiltersViewModel> CREATOR = new Parcelable.Creator<FiltersViewModel>() {
		@Override
		public FiltersViewModel createFromParcel(Parcel in) {
			return new FiltersViewModel(in);
		}

		@Override
		public FiltersViewModel[] newArray(int size) {
			return new FiltersViewModel[size];
		}
	};

	public FiltersViewModel() {
	}

	public FiltersViewModel(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
	}

	@Override
	public void notifyFullUpdate() {
		super.notifyFullUpdate();

		raisePropertyChanged(SEARCH_TYPE);
		raisePropertyChanged(CATEGORIES);
	}

	public void fetchCategories() {
		// An empty cached list counts as missing: a size of 0 starts a network request instead of
		// showing an empty filter list.
		if (projectService.getFilterCategoriesList() != null && projectService.getFilterCategoriesList().size() > 0) {
			setFilterCategoryList(projectService.getFilterCategoriesList());
		} else {
			setIsLoadingFilters(true);
			// getContext() must be an Activity, or the cast throws ClassCastException;
			// bindActivity ties delivery of the result to that activity.
			AppObservable.bindActivity((Activity)getContext(), projectService.requestProjectCategories())
					.finallyDo(new Action0() {
						@Override
						public void call() {
							setIsLoadingFilters(false);
						}
					})
					.subscribe(new Action1<List<FilterCategory>>() {
						@Override
						public void call(List<FilterCategory> filterCategories) {
							setFilterCategoryList(filterCategories);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// Errors are only logged, and the category list keeps its previous
							// value.
							MLog.e(TAG, throwable.getMessage(), throwable);
						}
					});
		}
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
		raisePropertyChanged(SEARCH_TYPE);
	}

	public List<FilterCategory> getFilterCategoryList() {
		return filterCategoryList;
	}

	public void setFilterCategoryList(List<FilterCategory> filterCategoryList) {
		this.filterCategoryList = filterCategoryList;
		raisePropertyChanged(CATEGORIES);
	}

	public boolean isLoadingFilters() {
		return isLoadingFilters;
	}

	public void setIsLoadingFilters(boolean isLoadingFilters) {
		this.isLoadingFilters = isLoadingFilters;
		raisePropertyChanged(LOADING_FILTERS);
	}

}
