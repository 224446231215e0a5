/*
 * Shows filter options in a grid and reports the user's choices to a host. A FiltersViewModel,
 * read back from saved state or newly created, loads the categories and notifies this fragment
 * through onPropertyChanged with an action name. The fragment then either pushes the categories
 * and the starting selection into the adapter or toggles the progress bar. Apply and clear taps in
 * the adapter go through adapterListener to the host that onAttach found. FilterArguments is the
 * Parcelable starting selection, passed in the arguments under INTENT_EXTRA_ARGUMENTS.
 */
package com.calbenex.missio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.FiltersRecyclerAdapter;
import com.calbenex.missio.util.Utils;
import com.calbenex.missio.viewmodel.FiltersViewModel;

import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

public class FiltersFragment extends AbsFragment {
	public static final String INTENT_EXTRA_ARGUMENTS = "INTENT_EXTRA_ARGUMENTS";
	private static final String SI_VIEW_MODEL = "SI_VIEW_MODEL";
	@Bind(R.id.rvFilters)
	RecyclerView rvFilters;
	@Bind(R.id.pbFilters)
	ProgressBar pbFilters;

	private FiltersRecyclerAdapter adapter;
	private FiltersViewModel viewModel;
	private FiltersFragmentListener listener;

	/**
	 * Starting selection copied from FilterArguments on first instantiation. It is passed to the
	 * adapter each time categories arrive.
	 */
	private List<String> selectedDaysLeftList;
	private List<String> selectedPercentFundedList;
	private List<String> selectedCategoryList;
	private String selectedCountryCode;

	/**
	 * Forwards adapter events to the host listener. Apply adds the view model's current search
	 * type, while clear passes on the search type the adapter supplies.
	 */
	private FiltersRecyclerAdapter.FilterAdapterListener adapterListener = new FiltersRecyclerAdapter.FilterAdapterListener() {
		@Override
		public void onApplyClicked(List<String> selectedDaysLeftList, List<String> selectedPercentFundedList,
								   List<String> selectedSubCategoryList, String selectedCountryCode) {
			listener.onApplyFilters(viewModel.getSearchType(), selectedDaysLeftList, selectedPercentFundedList,
					selectedSubCategoryList, selectedCountryCode);
		}

		@Override
		public void clearClicked(FiltersViewModel.SearchType searchType) {
			listener.onFiltersCleared(searchType);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity takes priority. A parent fragment is used only when the activity does
		// not implement FiltersFragmentListener.
		if (activity instanceof FiltersFragmentListener)
			listener = (FiltersFragmentListener) activity;
		else if (getParentFragment() instanceof FiltersFragmentListener)
			listener = (FiltersFragmentListener) getParentFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A view model parcelled into the saved state is reused, so loaded data survives
		// recreation. The context and change listener are set on both the restored and the new
		// instance.
		if (savedInstanceState != null)
			viewModel = savedInstanceState.getParcelable(SI_VIEW_MODEL);
		if (viewModel == null)
			viewModel = new FiltersViewModel();
		viewModel.setContext(getActivity());
		viewModel.setChangeListener(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_filter, container, false);
		ButterKnife.bind(this, root);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The column count is the screen width divided by a 152 dp column, truncated. For example,
		// if dpToPx(152) returns 456, a 1080-pixel-wide screen gives 1080 / 456 = 2 columns. The
		// adapter gets the same count so its span-size lookup matches the grid.
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		int columnSize = Utils.dpToPx(152);
		int gridCount = widthPixels / columnSize;
		adapter = new FiltersRecyclerAdapter(getActivity(), gridCount, adapterListener);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), gridCount);
		layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
		rvFilters.setLayoutManager(layoutManager);
		rvFilters.setItemAnimator(new SlideInDownAnimator());
		rvFilters.setAdapter(adapter);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// A view model already marked instantiated, such as one restored from saved state, is only
		// asked to re-announce its data to refill the new views. Otherwise the fragment marks it
		// instantiated, reads the starting selection from the arguments and starts loading
		// categories.
		if (viewModel.isInstantiated())
			viewModel.notifyFullUpdate();
		else {
			viewModel.setIsInstantiated(true);
			// Without arguments, the selection fields stay null and this fragment sets no search
			// type.
			if (getArguments() != null && getArguments().containsKey(INTENT_EXTRA_ARGUMENTS)) {
				FilterArguments args = getArguments().getParcelable(INTENT_EXTRA_ARGUMENTS);
				viewModel.setSearchType(args.searchType);
				selectedDaysLeftList = args.getSelectedDaysLeftList();
				selectedPercentFundedList = args.getSelectedPercentFundedList();
				selectedCategoryList = args.getSelectedCategoryList();
				selectedCountryCode = args.getCountryCode();
			}
			viewModel.fetchCategories();
		}
	}

	@Override
	public void onPropertyChanged(String action) {
		super.onPropertyChanged(action);
		// Notifications that arrive while no view exists are dropped, since the list and the
		// progress bar belong to the view.
		if (getView() == null)
			return;
		switch (action) {
			// Categories have arrived, so the adapter is given them plus the stored selection and
			// is redrawn in full.
			case "CATEGORIES":
				adapter.setArguments(viewModel.getSearchType(), viewModel.getFilterCategoryList(),
						selectedDaysLeftList, selectedPercentFundedList, selectedCategoryList, selectedCountryCode);
				adapter.notifyDataSetChanged();
				break;
			case "LOADING_FILTERS":
				pbFilters.setVisibility(viewModel.isLoadingFilters() ? View.VISIBLE : View.GONE);
				break;
		}
	}

	/**
	 * Implemented by the host activity or parent fragment to receive the applied selection or a
	 * clear request.
	 */
	public interface FiltersFragmentListener {
		void onApplyFilters(FiltersViewModel.SearchType filterSearchType,
							List<String> selectedDaysLeftList, List<String> selectedPercentFundedList,
							List<String> selectedSubCategoryList, String selectedCountry);

		void onFiltersCleared(FiltersViewModel.SearchType filterSearchType);
	}


	/**
	 * Parcelable starting selection for the fragment. The fields are written and read in one fixed
	 * order: search type, days-left list, percent-funded list, category list, country code.
	 * Changing one side without the other misreads every later field.
	 */
	public static class FilterArguments implements Parcelable {
		private FiltersViewModel.SearchType searchType;
		private List<String> selectedDaysLeftList;
		private List<String> selectedPercentFundedList;
		private List<String> selectedCategoryList;
		private String countryCode;

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Parcelable.Creator<FilterArguments> CREATOR = new Parcelable.Creator<FilterArguments>() {
			public FilterArguments createFromParcel(Parcel p) {
				return new FilterArguments(p);
			}

			public FilterArguments[] newArray(int size) {
				return new FilterArguments[size];
			}
		};

		public FilterArguments(Parcel p) {
			int index = p.readInt();
			// The search type travels as its enum ordinal, with -1 for null. An ordinal of 2 reads
			// back as values()[2], so reordering SearchType changes what stored values mean.
			searchType = index < 0 ? null : FiltersViewModel.SearchType.values()[index];
			selectedDaysLeftList = p.createStringArrayList();
			selectedPercentFundedList = p.createStringArrayList();
			selectedCategoryList = p.createStringArrayList();
			countryCode = p.readString();
		}

		public FilterArguments(FiltersViewModel.SearchType searchType,
								List<String> selectedDaysLeftList,
								List<String> selectedPercentFundedList,
								List<String> selectedCategoryList,
								String countryCode) {
			this.searchType = searchType;
			this.selectedDaysLeftList = selectedDaysLeftList;
			this.selectedPercentFundedList = selectedPercentFundedList;
			this.selectedCategoryList = selectedCategoryList;
			this.countryCode = countryCode;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(searchType == null ? -1 : searchType.ordinal());
			dest.writeStringList(selectedDaysLeftList);
			dest.writeStringList(selectedPercentFundedList);
			dest.writeStringList(selectedCategoryList);
			dest.writeString(countryCode);
		}

		public FiltersViewModel.SearchType getSearchType() {
			return searchType;
		}

		public List<String> getSelectedDaysLeftList() {
			return selectedDaysLeftList;
		}

		public List<String> getSelectedPercentFundedList() {
			return selectedPercentFundedList;
		}

		public List<String> getSelectedCategoryList() {
			return selectedCategoryList;
		}

		public String getCountryCode() {
			return countryCode;
		}

		/**
		 * Collects the fields one at a time. Any field not set stays null in the built
		 * FilterArguments.
		 */
		public static class Builder {
			private FiltersViewModel.SearchType searchType;
			private List<String> selectedDaysLeftList;
			private List<String> selectedPercentFundedList;
			private List<String> selectedCategoryList;
			private String countryCode;

			public Builder searchType(FiltersViewModel.SearchType searchType) {
				this.searchType = searchType;
				return this;
			}

			public Builder selectedDaysLeftList(List<String> selectedDaysLeftList) {
				this.selectedDaysLeftList = selectedDaysLeftList;
				return this;
			}

			public Builder selectedPercentFundedList(List<String> selectedPercentFundedList) {
				this.selectedPercentFundedList = selectedPercentFundedList;
				return this;
			}

			public Builder selectedCategoryList(List<String> selectedCategoryList) {
				this.selectedCategoryList = selectedCategoryList;
				return this;
			}

			public Builder setCountryCode(String countryCode) {
				this.countryCode = countryCode;
				return this;
			}

			public FilterArguments build() {
				return new FilterArguments(searchType, selectedDaysLeftList,
						selectedPercentFundedList, selectedCategoryList, countryCode);
			}
		}
	}
}
