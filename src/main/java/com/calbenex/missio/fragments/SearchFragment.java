/*
 * Runs the search screen: a three-tab pager of project, people and organization results, a search
 * box, a filters panel and a sort dialog. Each query ends in one of three private onApplyFilters
 * overloads. Each overload takes a request builder for one result type, adds the sort order and
 * the search text, closes the filters panel and sends the request through the matching service.
 * Results go to the child fragments of that type. Filter selections, the two sort flags and the
 * last builder are kept in fields, so the panel reopens with its selections and a new sort can
 * re-run the last query. The first query waits for the pager's first layout, and a tab change
 * clears the text and filters before loading the new tab.
 */
package com.calbenex.missio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.App;
import com.calbenex.missio.R;
import com.calbenex.missio.adapters.MissioFragmentPagerAdapter;
import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.model.Organization;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.request.GetOrganizationsRequestBuilder;
import com.calbenex.missio.network.request.GetProjectsRequestBuilder;
import com.calbenex.missio.network.request.GetUsersRequestBuilder;
import com.calbenex.missio.network.request.MissioRequest;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.Utils;
import com.calbenex.missio.viewmodel.FiltersViewModel;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.android.app.AppObservable;
import rx.functions.Action1;

public class SearchFragment extends AbsFragment implements FiltersFragment.FiltersFragmentListener {
    private final static String TAG = SearchFragment.class.getSimpleName();
    /**
     * Used both as the page name logged in onCreate and as the intent extra key that runFirstQuery
     * reads the search text from.
     */
    private static final String GA_SEARCH = "Search";

    /**
     * List order is pager position order: 0 projects, 1 people, 2 organizations. The page
     * listener's switch and the class checks in applySearch and in the filters click rely on it.
     * Titles are resolved once, when the class is initialized.
     */
    private static final List<MissioFragmentPagerAdapter.FragmentPagerArgument> FRAGMENT_TABS
            = new ArrayList<MissioFragmentPagerAdapter.FragmentPagerArgument>() {{
                add(new MissioFragmentPagerAdapter.FragmentPagerArgument(ProjectResultsFragment.class, App.getContext().getString(R.string.projects)));
                add(new MissioFragmentPagerAdapter.FragmentPagerArgument(PeopleResultsFragment.class, App.getContext().getString(R.string.people)));
                add(new MissioFragmentPagerAdapter.FragmentPagerArgument(OrganizationResultsFragment.class, App.getContext().getString(R.string.organizations)));
    }};

    /**
     * These fields are package-visible because the generated binder assigns them directly; they
     * stay null until onCreateView binds them.
     */
    @Bind(R.id.select_find_type_indicator) TabPageIndicator tabIndicator;

    @Bind(R.id.etFilter) EditText etFilter;
    @Bind(R.id.filter_container) LinearLayout filterContainer;
    @Bind(R.id.filters) TextView filters;
    @Bind(R.id.sort_by) LinearLayout sortBy;
    @Bind(R.id.sort_by_text) TextView sortByText;
    @Bind(R.id.pbSearch) ProgressBar pbSearch;

    @Bind(R.id.find_pager) ViewPager viewPager;

    private MissioFragmentPagerAdapter pagerAdapter;
    /**
     * Builder of the most recent query. The sort dialog passes this same object again, so filters
     * the filters callback added to it are not rebuilt; only the sort and search text are set
     * anew. It is null until the first query runs.
     */
    private MissioRequest.Builder lastRequestBuilder;

    private ProjectService projectService;
    private UserService userService;
    private OrganizationService organizationService;

    /**
     * Current filter selections. The filters panel receives them when it opens, and onApplyFilters
     * from the panel replaces them. Tab changes reset the three lists to empty. countryCode starts
     * null and onFiltersCleared sets it to empty; the query builders treat both as no country.
     */
    private List<String> subCategoryList;
    private List<String> percentFundedList;
    private List<String> daysLeftList;
    private String countryCode;

    /**
     * Index of the chosen sort option as a flag: false for the first option (Newest, or A to Z),
     * true for the second. Tab changes do not reset it.
     */
    private boolean oldestFirst;
    /**
     * Chooses the wording of the sort options and label: false on the projects tab for date
     * wording, true on the people and organizations tabs for name wording.
     */
    private boolean sortAZ;

    /**
     * Search text taken from the launching intent; only runFirstQuery sets it.
     */
    String defaultSearchString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectService = ServiceHolder.getProjectService();
        userService = ServiceHolder.getUserService();
        organizationService = ServiceHolder.getOrganizationService();
        oldestFirst = false;
        sortAZ = false;
        // The lists start empty rather than null because the filters click can hand them to the
        // panel before any filter has been chosen.
        daysLeftList = new ArrayList<>();
        percentFundedList = new ArrayList<>();
        subCategoryList = new ArrayList<>();

        // Logged once for each fragment creation.
        ServiceHolder.getLoggingService().logPageImpression(GA_SEARCH);
    }

    /**
     * Runs the first query once the pager has made its result tabs, at its first layout: results
     * that came sooner would find no tab to show them. A non-blank search string in the intent
     * extras under the "Search" key becomes the search text for the current tab. Anything else,
     * including whitespace only, loads unfiltered projects.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                runFirstQuery();
            }
        });
    }

    private void runFirstQuery() {
        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null && extras.get(GA_SEARCH) != null) {
            defaultSearchString = extras.getString(GA_SEARCH);
            if (defaultSearchString.trim().length() > 0) {
                // The text goes into the box first because the overloads read the query from
                // etFilter, not from defaultSearchString.
                etFilter.setText(defaultSearchString);
                applySearch();
            } else {
                onApplyFilters(new GetProjectsRequestBuilder());
            }
        } else {
            onApplyFilters(new GetProjectsRequestBuilder());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here fills the @Bind fields before onViewCreated and the posted first query use
        // them.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_find_projects, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.setupSearchBar(etFilter, getActivity());
        // The keyboard's search action reaches applySearch through this listener.
        etFilter.setOnEditorActionListener(filterActionListener);

        // The tabs live in the child fragment manager. The result callbacks look for them there,
        // and the filters panel is added to the same manager.
        pagerAdapter = new MissioFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.setArgumentList(FRAGMENT_TABS);
        viewPager.setAdapter(pagerAdapter);

        // The adapter must be set on the pager first, because the indicator reads the tab titles
        // from it.
        tabIndicator.setViewPager(viewPager);
        // The listener is set on the indicator, not the pager, because the indicator takes the
        // pager's listener role and passes page events on.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Closes the filters panel, since its selections belong to the old tab's type; the
                // panel fragment itself stays until the query below removes it.
                if (filterContainer.isShown()) {
                    filterContainer.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                }

                // Cleared before the query runs, so the new tab's request carries an empty search.
                // countryCode is kept for the panel, but the fresh builder below adds no country.
                etFilter.setText("");
                subCategoryList = new ArrayList<>();
                percentFundedList = new ArrayList<>();
                daysLeftList = new ArrayList<>();

                // The cases follow FRAGMENT_TABS order. oldestFirst keeps its value across tabs,
                // so choosing Oldest on projects and then moving to people gives the Z - A label
                // and a sortAZ(false) request.
                switch (position) {
                    case 0:
                        sortAZ = false;

                        ServiceHolder.getLoggingService().logPageImpression("Project Search");
                        onApplyFilters(new GetProjectsRequestBuilder());
                        break;
                    case 1:
                        sortAZ = true;

                        ServiceHolder.getLoggingService().logPageImpression("People Search");
                        onApplyFilters(new GetUsersRequestBuilder());
                        break;
                    case 2:
                        sortAZ = true;

                        ServiceHolder.getLoggingService().logPageImpression("Organization Search");
                        onApplyFilters(new GetOrganizationsRequestBuilder());
                        break;
                }

                updateSortByText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });



        // Toggle between the results pager and the filters panel
        filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel opens only while the pager is shown. Otherwise the click just brings
                // the pager back and leaves the panel fragment in place until the next query
                // removes it.
                if (viewPager.isShown()) {
                    FiltersFragment fragment = new FiltersFragment();

                    Bundle fragmentArguments = new Bundle();
                    FiltersFragment.FilterArguments.Builder filterArgumentsBuilder = new FiltersFragment.FilterArguments.Builder();
                    // The search type comes from the class of the current tab in FRAGMENT_TABS; if
                    // no class matches, no search type is set.
                    if (ProjectResultsFragment.class.equals(FRAGMENT_TABS.get(viewPager.getCurrentItem()).getFragmentClass())) {
                        filterArgumentsBuilder.searchType(FiltersViewModel.SearchType.PROJECTS);
                    } else if (PeopleResultsFragment.class.equals(FRAGMENT_TABS.get(viewPager.getCurrentItem()).getFragmentClass())) {
                        filterArgumentsBuilder.searchType(FiltersViewModel.SearchType.PEOPLE);
                    } else if (OrganizationResultsFragment.class.equals(FRAGMENT_TABS.get(viewPager.getCurrentItem()).getFragmentClass())) {
                        filterArgumentsBuilder.searchType(FiltersViewModel.SearchType.ORGANIZATIONS);
                    }

                    // The current selections go to the panel so it opens with them; it reports
                    // back through onApplyFilters or onFiltersCleared.
                    filterArgumentsBuilder.selectedCategoryList(subCategoryList);
                    filterArgumentsBuilder.selectedDaysLeftList(daysLeftList);
                    filterArgumentsBuilder.selectedPercentFundedList(percentFundedList);
                    filterArgumentsBuilder.setCountryCode(countryCode);
                    fragmentArguments.putParcelable("INTENT_EXTRA_ARGUMENTS", filterArgumentsBuilder.build());

                    fragment.setArguments(fragmentArguments);

                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // The class-name tag lets the query overloads find and remove this panel
                    // later.
                    ft.replace(R.id.filter_container, fragment, FiltersFragment.class.getSimpleName());
                    // With commitAllowingStateLoss the commit does not throw if it runs after
                    // state was saved, though the panel may then not be restored.
                    ft.commitAllowingStateLoss();

                    viewPager.setVisibility(View.GONE);
                    filterContainer.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    filterContainer.setVisibility(View.GONE);
                }
            }
        });

        // Show the sort options dialog
        sortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence[] sortOptions;
                // The labels follow sortAZ; in both sets the first option maps to oldestFirst
                // false and the second to true.
                if (sortAZ) {
                    sortOptions = new CharSequence[]{
                            "A - Z", "Z - A"};
                } else {
                    sortOptions = new CharSequence[]{
                            "Newest", "Oldest"};
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(sortOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen option; any other value leaves the flag
                        // unchanged.
                        switch (which) {
                            case 0:
                                oldestFirst = false;
                                break;
                            case 1:
                                oldestFirst = true;
                                break;
                        }

                        updateSortByText();

                        // Re-runs the last query with the new order, or only updates the label if
                        // no query has run yet. The casts are needed to reach the private
                        // overloads, which take the concrete builder types.
                        if (lastRequestBuilder != null) {
                            if (lastRequestBuilder instanceof GetProjectsRequestBuilder) {
                                onApplyFilters((GetProjectsRequestBuilder) lastRequestBuilder);
                            } else if (lastRequestBuilder instanceof GetUsersRequestBuilder) {
                                onApplyFilters((GetUsersRequestBuilder) lastRequestBuilder);
                            } else if (lastRequestBuilder instanceof GetOrganizationsRequestBuilder) {
                                onApplyFilters((GetOrganizationsRequestBuilder) lastRequestBuilder);
                            }
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Picks one of four labels from the two flags: sortAZ chooses name or date wording, and
     * oldestFirst chooses the direction. For example, sortAZ true with oldestFirst true shows the
     * Z to A label.
     */
    private void updateSortByText() {
        if (oldestFirst) {
            if (sortAZ) {
                sortByText.setText(getString(R.string.sort_z_a));
            } else {
                sortByText.setText(getString(R.string.sort_by_oldest));
            }
        } else {
            if (sortAZ) {
                sortByText.setText(getString(R.string.sort_a_z));
            } else {
                sortByText.setText(getString(R.string.sort_by_newest));
            }
        }
    }

    /**
     * Set when the fragment is constructed, so it exists before onViewCreated attaches it.
     * Returning false for other actions leaves them to the text view's default handling.
     */
    private TextView.OnEditorActionListener filterActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                applySearch();
                handled = true;
            }
            return handled;
        }

    };

    /**
     * Called by the filters panel with its selections. They are saved so the panel reopens with
     * them, then turned into a fresh builder for the given type, with one builder call for each
     * list value, and run. A null or empty country adds nothing, and each list must be non-null
     * because it is iterated.
     */
    @Override
    public void onApplyFilters(FiltersViewModel.SearchType searchType, List<String> daysLeftList,
                               List<String> percentFundedList, List<String> subCategoryList, String countryCode) {

        this.daysLeftList = daysLeftList;
        this.percentFundedList = percentFundedList;
        this.subCategoryList = subCategoryList;
        this.countryCode = countryCode;

        // A null searchType throws here; a type matching none of the three branches saves the
        // selections but runs no query.
        if (searchType.equals(FiltersViewModel.SearchType.PROJECTS)) {
            GetProjectsRequestBuilder builder = new GetProjectsRequestBuilder();

            for (String daysLeft : daysLeftList) {
                builder.daysRemaining(daysLeft);
            }
            for (String percentFunded : percentFundedList) {
                builder.percentFunded(percentFunded);
            }
            for (String subCategory : subCategoryList) {
                builder.subcategory(subCategory);
            }
            if (countryCode != null &&
                    countryCode.length() > 0) {
                builder.country(countryCode);
            }

            onApplyFilters(builder);

        } else if (searchType.equals(FiltersViewModel.SearchType.PEOPLE)) {
            GetUsersRequestBuilder builder = new GetUsersRequestBuilder();

            for (String subCategory : subCategoryList) {
                builder.projectFocus(subCategory);
            }
            if (countryCode != null &&
                    countryCode.length() > 0) {
                builder.country(countryCode);
            }

            onApplyFilters(builder);

        } else if (searchType.equals(FiltersViewModel.SearchType.ORGANIZATIONS)) {
            GetOrganizationsRequestBuilder builder = new GetOrganizationsRequestBuilder();

            for (String subCategory : subCategoryList) {
                builder.subcategory(subCategory);
            }
            if (countryCode != null &&
                    countryCode.length() > 0) {
                builder.country(countryCode);
            }

            onApplyFilters(builder);

        }
    }

    /**
     * All three overloads follow the same steps. Each records the builder for later re-sorting,
     * applies the sort, removes any filters panel, shows the pager and sends the current search
     * text. Results go to every attached child fragment of the matching type. On error the message
     * is logged and shown as a toast, and the progress bar is hidden; the toast takes the bar's
     * context, which an answer that comes after the screen was made anew still has.
     */
    private void onApplyFilters(GetProjectsRequestBuilder builder) {
        // Saved before the sort and search are set, so a re-run from the sort dialog sets both
        // again on the same object.
        lastRequestBuilder = builder;

        // The first sort option, oldestFirst false, asks for newest first.
        builder.oldestFirst(oldestFirst);

        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FiltersFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }

        viewPager.setVisibility(View.VISIBLE);
        filterContainer.setVisibility(View.GONE);

        // The text is read at send time, so a re-sort uses whatever is in the box now, not the
        // text of the earlier run.
        builder.search(etFilter.getText().toString());

        pbSearch.setVisibility(View.VISIBLE);

        // AppObservable.bindActivity ties the delivery of results to the activity.
        AppObservable.bindActivity(getActivity(), projectService.requestProjects(builder))
                .subscribe(new Action1<List<Project>>() {
                    @Override
                    public void call(List<Project> projectList) {
                        // Only the projects path hides the keyboard on success; applySearch hides
                        // it after sending for every type.
                        Utils.hideKeyboard(getActivity());

                        List<Fragment> fragmentList = getChildFragmentManager().getFragments();

                        for (Fragment f : fragmentList) {
                            if (f instanceof ProjectResultsFragment) {
                                ProjectResultsFragment frag = (ProjectResultsFragment) f;
                                frag.setProjectList(projectList);
                            }
                        }

                        pbSearch.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MLog.e(TAG, throwable.getMessage(), throwable);
                        pbSearch.setVisibility(View.GONE);
                        new ToastErrorAction(pbSearch.getContext()).call(throwable);
                    }
                });
    }

    /**
     * Same steps as the projects overload, but the results are people and the sort is sent as
     * sortAZ.
     */
    private void onApplyFilters(GetUsersRequestBuilder builder) {
        lastRequestBuilder = builder;

        // For people the sort flag is passed to sortAZ negated, so the dialog's first option (A to
        // Z) sends true.
        builder.sortAZ(!oldestFirst);

        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FiltersFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }

        viewPager.setVisibility(View.VISIBLE);
        filterContainer.setVisibility(View.GONE);

        builder.search(etFilter.getText().toString());

        pbSearch.setVisibility(View.VISIBLE);

        AppObservable.bindActivity(getActivity(), userService.requestUsers(builder))
                .subscribe(new Action1<List<User>>() {
                    @Override
                    public void call(List<User> userList) {
                        List<Fragment> fragmentList = getChildFragmentManager().getFragments();

                        for (Fragment f : fragmentList) {
                            if (f instanceof PeopleResultsFragment) {
                                PeopleResultsFragment frag = (PeopleResultsFragment) f;
                                frag.setUserList(userList);
                            }
                        }

                        pbSearch.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MLog.e(TAG, throwable.getMessage(), throwable);
                        pbSearch.setVisibility(View.GONE);
                        new ToastErrorAction(pbSearch.getContext()).call(throwable);
                    }
                });
    }

    /**
     * Same steps as the people overload, with organization results.
     */
    private void onApplyFilters(GetOrganizationsRequestBuilder builder) {
        lastRequestBuilder = builder;

        // As for people, the dialog's first option sends sortAZ true.
        builder.sortAZ(!oldestFirst);

        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FiltersFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }

        viewPager.setVisibility(View.VISIBLE);
        filterContainer.setVisibility(View.GONE);

        builder.search(etFilter.getText().toString());

        pbSearch.setVisibility(View.VISIBLE);

        AppObservable.bindActivity(getActivity(), organizationService.requestOrganizations(builder))
                .subscribe(new Action1<List<Organization>>() {
                    @Override
                    public void call(List<Organization> organizationList) {
                        List<Fragment> fragmentList = getChildFragmentManager().getFragments();

                        for (Fragment f : fragmentList) {
                            if (f instanceof OrganizationResultsFragment) {
                                OrganizationResultsFragment frag = (OrganizationResultsFragment) f;
                                frag.setOrganizations(organizationList);
                            }
                        }

                        pbSearch.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MLog.e(TAG, throwable.getMessage(), throwable);
                        pbSearch.setVisibility(View.GONE);
                        new ToastErrorAction(pbSearch.getContext()).call(throwable);
                    }
                });
    }

    /**
     * Resets every filter selection, setting the country to empty rather than null, and runs the
     * type's unfiltered query. The search text and sort order stay as they are.
     */
    @Override
    public void onFiltersCleared(FiltersViewModel.SearchType searchType) {
        daysLeftList = new ArrayList<>();
        percentFundedList = new ArrayList<>();
        subCategoryList = new ArrayList<>();
        countryCode = "";

        if (searchType.equals(FiltersViewModel.SearchType.PROJECTS)) {
            onApplyFilters(new GetProjectsRequestBuilder());
        } else if (searchType.equals(FiltersViewModel.SearchType.PEOPLE)) {
            onApplyFilters(new GetUsersRequestBuilder());
        } else if (searchType.equals(FiltersViewModel.SearchType.ORGANIZATIONS)) {
            onApplyFilters(new GetOrganizationsRequestBuilder());
        }
    }

    /**
     * Starts a fresh builder for the current tab with the box's text. Filters chosen in the panel
     * are therefore left out of this request, though their lists stay saved for the panel.
     */
    private void applySearch() {
        if (ProjectResultsFragment.class.equals(FRAGMENT_TABS.get(viewPager.getCurrentItem()).getFragmentClass())) {
            onApplyFilters(new GetProjectsRequestBuilder());
        } else if (PeopleResultsFragment.class.equals(FRAGMENT_TABS.get(viewPager.getCurrentItem()).getFragmentClass())) {
            onApplyFilters(new GetUsersRequestBuilder());
        } else if (OrganizationResultsFragment.class.equals(FRAGMENT_TABS.get(viewPager.getCurrentItem()).getFragmentClass())) {
            onApplyFilters(new GetOrganizationsRequestBuilder());
        }

        // Runs right after the request is sent, while results may still be on their way.
        Utils.hideKeyboard(getActivity());
    }
}
