/*
 * Copies the search screen's eight views from an inflated layout onto the fragment's fields and
 * clears them again. bind looks up each id with findRequiredView, which throws with the given
 * field description if the layout lacks it, and castView then converts the view to the field's
 * declared type. unbind sets the same fields back to null so the fragment stops holding the old
 * views.
 */
package com.calbenex.missio.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class SearchFragment$$ViewBinder<T extends com.calbenex.missio.fragments.SearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view to search; an id missing from the layout stops binding at that field,
   * so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etFilter, "field 'etFilter'");
    target.etFilter = finder.castView(view, R.id.etFilter, "field 'etFilter'");
    view = finder.findRequiredView(source, R.id.select_find_type_indicator, "field 'tabIndicator'");
    target.tabIndicator = finder.castView(view, R.id.select_find_type_indicator, "field 'tabIndicator'");
    view = finder.findRequiredView(source, R.id.find_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.find_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.filters, "field 'filters'");
    target.filters = finder.castView(view, R.id.filters, "field 'filters'");
    view = finder.findRequiredView(source, R.id.filter_container, "field 'filterContainer'");
    target.filterContainer = finder.castView(view, R.id.filter_container, "field 'filterContainer'");
    view = finder.findRequiredView(source, R.id.pbSearch, "field 'pbSearch'");
    target.pbSearch = finder.castView(view, R.id.pbSearch, "field 'pbSearch'");
    view = finder.findRequiredView(source, R.id.sort_by, "field 'sortBy'");
    target.sortBy = finder.castView(view, R.id.sort_by, "field 'sortBy'");
    view = finder.findRequiredView(source, R.id.sort_by_text, "field 'sortByText'");
    target.sortByText = finder.castView(view, R.id.sort_by_text, "field 'sortByText'");
  }

  /**
   * Must list the same fields as bind; a field left out here keeps its old view after unbinding.
   */
  @Override public void unbind(T target) {
    target.etFilter = null;
    target.tabIndicator = null;
    target.viewPager = null;
    target.filters = null;
    target.filterContainer = null;
    target.pbSearch = null;
    target.sortBy = null;
    target.sortByText = null;
  }
}
