/*
 * Builds and drives a grid of collapsible filter sections in a RecyclerView, and hands the user's
 * picks to a listener when Apply is pressed. setArguments fills the adapter's list with top-level
 * section headers only: days left and percent funded for project searches, then country, then
 * focus areas and an Apply row when categories are given. Each header keeps its child rows aside,
 * and handleHeaderClick splices them into or out of the live list. getItemViewType maps each row's
 * model class to a ViewType ordinal, which onCreateViewHolder and the span lookup turn back into a
 * constant. The selection lists and the country code are shared state: binding reads them to check
 * boxes, the click listeners edit them, and Apply sends them on.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.FilterCategory;
import com.calbenex.missio.model.FilterSubCategory;
import com.calbenex.missio.model.MissioModel;
import com.calbenex.missio.util.CountryLookUpUtils;
import com.calbenex.missio.viewmodel.FiltersViewModel;

import java.util.ArrayList;
import java.util.List;

public class FiltersRecyclerAdapter extends AbsRecyclerAdapter<MissioModel> {

    /**
     * Each constant's ordinal is the view type id returned by getItemViewType, and
     * onCreateViewHolder and the span lookup turn it back into a constant with values().
     */
    private enum ViewType {HEADER, SUBHEADER, COUNTRY_FILTER, FILTER, APPLY }

    private FilterAdapterListener listener;
    /**
     * The three selection lists hold filter values as strings; after setArguments they are the
     * very list objects the caller passed in, so toggling a checkbox edits the caller's lists.
     */
    private List<String> selectedDaysLeftList;
    private List<String> selectedPercentFundedList;
    private List<String> selectedCategoryList;
    private FiltersViewModel.SearchType searchType;
    /**
     * Country code for the Apply callback; the empty string means no country, and binding presets
     * the spinner only when it is non-empty.
     */
    private String country = "";

    /**
     * Span count of the grid; header, sub-header and Apply rows take all of it, and filter rows
     * take one each.
     */
    private int maxColumns;

    /**
     * Receiver for the Apply and Clear buttons in the Apply row.
     */
    public interface FilterAdapterListener {
        public void onApplyClicked(List<String> daysLeft, List<String> percentFunded, List<String> subCategoryNumbers, String countryCode);
        public void clearClicked(FiltersViewModel.SearchType searchType);
    }

    /**
     * Lets a GridLayoutManager lay out full-width section rows and place filter rows side by side;
     * with maxColumns 3, the five days-left checkboxes fill one row of three and one row of two.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

        @Override
        public int getSpanSize(int position) {
            int itemViewType = getItemViewType(position);
            ViewType viewType = ViewType.values()[itemViewType];
            int columns = 0;
            switch(viewType){
                case APPLY:
                case HEADER:
                case SUBHEADER:
                    columns = maxColumns;
                    break;
                case FILTER:
                case COUNTRY_FILTER:
                    columns = 1;
                    break;
            }
            return columns;
        }
    };

    /**
     * The caller attaches this to its GridLayoutManager; header and Apply rows ask for maxColumns
     * spans.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    /**
     * Starts with no rows and empty selection lists; setArguments supplies the rows and replaces
     * these lists.
     */
    public FiltersRecyclerAdapter(Context context, int maxColumns, FilterAdapterListener listener) {
        super(context);
        this.maxColumns = maxColumns;
        selectedDaysLeftList = new ArrayList<>();
        selectedPercentFundedList = new ArrayList<>();
        selectedCategoryList = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Rebuilds the whole row list and replaces the adapter's contents through setList. Only
     * headers and the Apply row go into the visible list; each header's filterList holds the rows
     * it reveals when clicked. For a PROJECTS search with categories the list is [days left,
     * percent funded, country, focus areas, Apply]; for other search types it starts at country.
     */
    public void setArguments(FiltersViewModel.SearchType searchType, List<FilterCategory> filterCategoryList, List<String> selectedDaysLeft, List<String> selectedPercentFunded, List<String> subCatList, String country) {
        List<MissioModel> list = new ArrayList<>();
        // The stored selections and country are the starting state that the checkboxes and spinner
        // show.
        this.country = country;
        this.searchType = searchType;
        selectedDaysLeftList = selectedDaysLeft;
        selectedPercentFundedList = selectedPercentFunded;
        selectedCategoryList = subCatList;

        if (FiltersViewModel.SearchType.PROJECTS.equals(searchType)) {
            HeaderViewModel daysLeftHeader = new HeaderViewModel();
            daysLeftHeader.name = getContext().getString(R.string.days_left);
            List<MissioModel> daysLeftFilters = new ArrayList<>();
            // Each filter has a display label and a separate value string; the value is what is
            // matched against and stored in the selection list, so the label "20+" is recorded as
            // its value, not its text.
            daysLeftFilters.add(new DaysLeftViewModel("0-5", "0-5"));
            daysLeftFilters.add(new DaysLeftViewModel("5-10", "5-10"));
            daysLeftFilters.add(new DaysLeftViewModel("10-20", "10-20"));
            daysLeftFilters.add(new DaysLeftViewModel("20+", "20%2B"));
            daysLeftFilters.add(new DaysLeftViewModel(getContext().getString(R.string.completed), "complete"));
            daysLeftHeader.filterList = daysLeftFilters;
            HeaderViewModel percentFundedHeader = new HeaderViewModel();
            percentFundedHeader.name = getContext().getString(R.string.percent_funded);
            List<MissioModel> percentFundedFilters = new ArrayList<>();
            percentFundedFilters.add(new PercentFundedViewModel("0-25%", "0-25"));
            percentFundedFilters.add(new PercentFundedViewModel("25-50%", "25-50"));
            percentFundedFilters.add(new PercentFundedViewModel("50-75%", "50-75"));
            percentFundedFilters.add(new PercentFundedViewModel("75-100%", "75-100"));
            percentFundedFilters.add(new PercentFundedViewModel(getContext().getString(R.string.funded), "funded"));
            percentFundedHeader.filterList = percentFundedFilters;
            list.add(daysLeftHeader);
            list.add(percentFundedHeader);
        }

        HeaderViewModel countryHeader = new HeaderViewModel();
        countryHeader.name = getContext().getString(R.string.country);
        List<MissioModel> countryFilters = new ArrayList<>();
        // The country section reveals one row: a single spinner fed with the whole country name
        // list.
        countryFilters.add(new CountryViewModel(CountryLookUpUtils.getCountries()));
        countryHeader.filterList = countryFilters;
        list.add(countryHeader);

        // Focus areas nest two levels: the header reveals one sub-header per category, and each
        // sub-header reveals that category's subcategory checkboxes. The Apply row is added only
        // on this path, so with a null category list there are no Apply or Clear buttons.
        if(filterCategoryList != null) {
            HeaderViewModel focusAreasHeader = new HeaderViewModel();
            focusAreasHeader.name = getContext().getString(R.string.project_focus_areas);
            list.add(focusAreasHeader);
            focusAreasHeader.filterList = new ArrayList<>();
            for (FilterCategory fc: filterCategoryList) {
                SubHeaderViewModel subHeaderViewModel = new SubHeaderViewModel();
                focusAreasHeader.filterList.add(subHeaderViewModel);
                subHeaderViewModel.name = fc.getDescription();
                subHeaderViewModel.filterList = new ArrayList<>();
                // The sub-header holds its own list, and the FilterSubCategory objects themselves
                // become the checkbox rows.
                subHeaderViewModel.filterList.addAll(fc.getSubCategoryList());
            }
            list.add(new ApplyViewModel());
        }
        setList(list);
    }

    /**
     * Maps a row's model class to a view type. SubHeaderViewModel is tested before HeaderViewModel
     * because it extends it; in the other order sub-headers would get the header layout.
     * Days-left, percent-funded and subcategory rows share the one FILTER checkbox layout.
     */
    @Override
    public int getItemViewType(int position) {
        MissioModel item = getItem(position);

        if(item instanceof SubHeaderViewModel) {
            return ViewType.SUBHEADER.ordinal();
        }

        if(item instanceof HeaderViewModel) {
            return ViewType.HEADER.ordinal();
        }

        if(item instanceof CountryViewModel) {
            return ViewType.COUNTRY_FILTER.ordinal();
        }

        if(item instanceof DaysLeftViewModel) {
            return ViewType.FILTER.ordinal();
        }

        if(item instanceof PercentFundedViewModel) {
            return ViewType.FILTER.ordinal();
        }

        if(item instanceof FilterSubCategory) {
            return ViewType.FILTER.ordinal();
        }

        if(item instanceof ApplyViewModel) {
            return ViewType.APPLY.ordinal();
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypePosition) {
        ViewType viewType = ViewType.values()[viewTypePosition];
        RecyclerView.ViewHolder holder = null;
        switch(viewType){
            case SUBHEADER:
                holder = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.list_item_filter_subheader, parent, false));
                break;
            case HEADER:
                holder = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.list_item_filter_header, parent, false));
                break;
            case COUNTRY_FILTER:
                holder = new CountryViewHolder(getLayoutInflater().inflate(R.layout.list_item_filter_country, parent, false));
                break;
            case FILTER:
                holder = new FilterViewHolder(getLayoutInflater().inflate(R.layout.list_item_filter_filter, parent, false));
                break;
            case APPLY:
                holder = new ApplyViewHolder(getLayoutInflater().inflate(R.layout.list_item_filter_apply, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder) viewHolder;
            HeaderViewModel headerViewModel = (HeaderViewModel) getItem(position);
            vh.tvName.setText(headerViewModel.name);
            // The model is stored on the row view so the one shared headerClickListener can tell
            // which section was tapped.
            vh.itemView.setTag(R.id.tag_header, headerViewModel);
            vh.itemView.setOnClickListener(headerClickListener);
        } else if(viewHolder instanceof CountryViewHolder) {
            final CountryViewHolder vh = (CountryViewHolder) viewHolder;
            CountryViewModel countryViewModel = (CountryViewModel) getItem(position);
            // A fresh ArrayAdapter is built on each bind from the model's country names.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, countryViewModel.countries);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vh.countrySpinner.setAdapter(adapter);
            // The spinner is moved to the index CountryLookUpUtils gives for the stored country
            // only when one is set; otherwise it keeps the adapter's default selection.
            if(country != null && country.length() > 0){
                vh.countrySpinner.setSelection(CountryLookUpUtils.getIndex(country));
            }
            // A selection writes the chosen name's country code into the shared country field that
            // applyClickListener sends; losing the selection resets it to empty.
            vh.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 country = CountryLookUpUtils.getCountryCode((String) vh.countrySpinner.getSelectedItem());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    country = "";
                }
            });
        } else if(viewHolder instanceof FilterViewHolder) {
            FilterViewHolder vh = (FilterViewHolder) viewHolder;
            MissioModel item = getItem(position);
            if(item instanceof DaysLeftViewModel) {
                DaysLeftViewModel filterViewModel = (DaysLeftViewModel) item;
                vh.cbFilter.setText(filterViewModel.name);
                // The checked state comes from the selection list, not from the view, so a
                // recycled checkbox shows this row's state; the value tag tells the shared
                // listener which filter it is.
                vh.cbFilter.setChecked(selectedDaysLeftList.contains(String.valueOf(filterViewModel.value)));
                vh.cbFilter.setTag(R.id.tag_days_left, filterViewModel.value);
                vh.cbFilter.setOnClickListener(daysLeftClickListener);
            } else if(item instanceof PercentFundedViewModel) {
                PercentFundedViewModel filterViewModel = (PercentFundedViewModel) item;
                vh.cbFilter.setText(filterViewModel.name);
                vh.cbFilter.setChecked(selectedPercentFundedList.contains(String.valueOf(filterViewModel.value)));
                vh.cbFilter.setTag(R.id.tag_percent_funded, filterViewModel.value);
                vh.cbFilter.setOnClickListener(percentFundedClickListener);
            } else if(item instanceof FilterSubCategory) {
                FilterSubCategory filterViewModel = (FilterSubCategory) item;
                vh.cbFilter.setText(filterViewModel.getDescription());
                // Subcategories are matched by their number as a string, so number 7 is checked
                // when the list holds "7"; the whole FilterSubCategory is kept as the tag.
                vh.cbFilter.setChecked(selectedCategoryList.contains(String.valueOf(filterViewModel.getSubCategoryNumber())));
                vh.cbFilter.setTag(R.id.tag_sub_cat, filterViewModel);
                vh.cbFilter.setOnClickListener(subCategoryClickListener);
            }
        } else if(viewHolder instanceof ApplyViewHolder) {
            ApplyViewHolder vh = (ApplyViewHolder) viewHolder;
            // The Apply row only wires its two buttons and shows no data.
            vh.btnApply.setOnClickListener(applyClickListener);
            vh.btnClear.setOnClickListener(clearClickListener);
        }
    }

    /**
     * One listener serves every header and sub-header row; the tag check ignores any view without
     * a header model.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag(R.id.tag_header) instanceof HeaderViewModel) {
                HeaderViewModel headerViewModel = (HeaderViewModel) v.getTag(R.id.tag_header);
                handleHeaderClick(headerViewModel);
            }
        }
    };

    /**
     * Toggles the tapped value in the days-left list: a present value is removed and an absent one
     * added, so this path never adds a value twice. notifyDataSetChanged then rebinds every row so
     * the checked states match the list.
     */
    private View.OnClickListener daysLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag(R.id.tag_days_left) instanceof String) {
                String value = (String) v.getTag(R.id.tag_days_left);
                boolean checked = selectedDaysLeftList.contains(value);
                if(checked) {
                    selectedDaysLeftList.remove(value);
                } else {
                    selectedDaysLeftList.add(value);
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * The same toggle as for days left, on the percent-funded list and tag.
     */
    private View.OnClickListener percentFundedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag(R.id.tag_percent_funded) instanceof String) {
                String value = (String) v.getTag(R.id.tag_percent_funded);
                boolean checked = selectedPercentFundedList.contains(value);
                if(checked) {
                    selectedPercentFundedList.remove(value);
                } else {
                    selectedPercentFundedList.add(value);
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * The same toggle, keyed by the subcategory number as a string; remove(Object) matches by
     * equals, so a newly built String with equal text removes the entry.
     */
    private View.OnClickListener subCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag(R.id.tag_sub_cat) instanceof FilterSubCategory) {
                FilterSubCategory subCat = (FilterSubCategory) v.getTag(R.id.tag_sub_cat);
                boolean checked = selectedCategoryList.contains(String.valueOf(subCat.getSubCategoryNumber()));
                if(checked) {
                    selectedCategoryList.remove(String.valueOf(subCat.getSubCategoryNumber()));
                } else {
                    selectedCategoryList.add(String.valueOf(subCat.getSubCategoryNumber()));
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * The listener receives the adapter's own list objects and the current country code.
     */
    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onApplyClicked(selectedDaysLeftList, selectedPercentFundedList, selectedCategoryList, country);
        }
    };

    /**
     * Clear only reports the search type; this listener does not reset the adapter's selections.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.clearClicked(searchType);
        }
    };

    /**
     * Returns the index of the first header or sub-header row whose hashCode equals the given
     * header's, or -1 when no such row is in the visible list, for example a sub-header whose
     * parent is collapsed.
     */
    private int findPosition(HeaderViewModel headerViewModel) {
        int foundPosition = -1;
        for(int i = 0; i < getList().size(); i++) {
            MissioModel missioModel = getList().get(i);
            if(missioModel instanceof HeaderViewModel) {
                HeaderViewModel thisHeaderViewModel = (HeaderViewModel) missioModel;
                if(headerViewModel.hashCode() == thisHeaderViewModel.hashCode()) {
                    foundPosition = i;
                    break;
                }
            }
        }
        return foundPosition;
    }

    /**
     * Expands or collapses one header in place. Expanding inserts its filterList right after it,
     * so a collapsed days-left header at 0 gets its five filters at 1 to 5. Collapsing removes
     * exactly filterList.size() rows after it, so expanded sub-headers are collapsed first by
     * recursion; otherwise their subcategory rows would sit in between and the wrong rows would be
     * cut.
     */
    private void handleHeaderClick(HeaderViewModel headerViewModel) {
        int pos = findPosition(headerViewModel);
        // A header not found in the list is ignored, so nothing changes.
        if(pos >= 0) {
            int size;
            List<MissioModel> thisList = headerViewModel.filterList;
            if(headerViewModel.isExpanded) {
                for(MissioModel missioModel: thisList) {
                    if(missioModel instanceof HeaderViewModel) {
                        HeaderViewModel subHeaderViewModel = (HeaderViewModel) missioModel;
                        if(subHeaderViewModel.isExpanded) {
                            handleHeaderClick(subHeaderViewModel);
                        }
                    }
                }
                size = thisList.size();
                // subList(...).clear() removes that range from the backing list in one step; the
                // notify call uses the same start and count so RecyclerView stays in step with the
                // list.
                getList().subList(pos+1, pos+1+size).clear();
                notifyItemRangeRemoved(pos + 1, size);
            } else {
                getList().addAll(pos+1, thisList);
                notifyItemRangeInserted(pos + 1, thisList.size());
            }
            headerViewModel.isExpanded = !headerViewModel.isExpanded;

            // After the change, every header and sub-header row still in the list is notified as
            // changed so it is rebound.
            for(int i=0; i<getList().size(); i++) {
                MissioModel missioModel = getItem(i);
                if(missioModel instanceof HeaderViewModel) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Holds the name text of a header or sub-header row.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

    private static class CountryViewHolder extends RecyclerView.ViewHolder {

        private Spinner countrySpinner;

        public CountryViewHolder(View itemView) {
            super(itemView);
            countrySpinner = (Spinner) itemView.findViewById(R.id.countrySpinner);
        }
    }

    /**
     * Holds the single checkbox used by all three kinds of filter row.
     */
    private static class FilterViewHolder extends RecyclerView.ViewHolder {

        private CheckBox cbFilter;

        public FilterViewHolder(View itemView) {
            super(itemView);
            cbFilter = (CheckBox) itemView.findViewById(R.id.cbFilter);
        }
    }

    /**
     * Holds the Apply and Clear buttons of the closing row.
     */
    private static class ApplyViewHolder extends RecyclerView.ViewHolder {

        private Button btnApply;
        private Button btnClear;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            btnApply = (Button) itemView.findViewById(R.id.btnApply);
            btnClear = (Button) itemView.findViewById(R.id.btnClear);
        }
    }

    /**
     * A section row: its name, the rows it reveals, and whether those rows are now in the visible
     * list; isExpanded starts false, so every section begins collapsed.
     */
    private static class HeaderViewModel implements MissioModel {
        protected String name;
        protected List<MissioModel> filterList;
        public boolean isExpanded;
    }

    /**
     * Marks a nested section under focus areas; it expands like a header but gets its own view
     * type and layout.
     */
    private static class SubHeaderViewModel extends HeaderViewModel {
    }

    /**
     * The single row of the country section; it carries the names shown in the spinner.
     */
    private static class CountryViewModel implements MissioModel {
        List<String> countries;
        public CountryViewModel(List<String> countries) {
            this.countries = countries;
        }
    }

    /**
     * A days-left checkbox: name is the text shown, and value is what goes into the selection
     * list.
     */
    private static class DaysLeftViewModel implements MissioModel {
        private String name;
        private String value;

        public DaysLeftViewModel(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * A percent-funded checkbox, with the same split between name and value as days left.
     */
    private static class PercentFundedViewModel implements MissioModel {
        private String name;
        private String value;

        public PercentFundedViewModel(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Marks the closing row with the Apply and Clear buttons; it carries no data.
     */
    private static class ApplyViewModel implements MissioModel {
    }
}
