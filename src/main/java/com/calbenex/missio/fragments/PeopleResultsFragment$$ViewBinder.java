/*
 * Looks up the people results list and the no-results text view in the fragment's inflated layout
 * and assigns them to its fields; unbind sets both fields back to null.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class PeopleResultsFragment$$ViewBinder<T extends com.calbenex.missio.fragments.PeopleResultsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the given field, when an id is absent from source, so both
   * views must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvPeopleResults, "field 'rvPeopleResults'");
    target.rvPeopleResults = finder.castView(view, R.id.rvPeopleResults, "field 'rvPeopleResults'");
    view = finder.findRequiredView(source, R.id.tvNoResults, "field 'tvNoResults'");
    target.tvNoResults = finder.castView(view, R.id.tvNoResults, "field 'tvNoResults'");
  }

  @Override public void unbind(T target) {
    target.rvPeopleResults = null;
    target.tvNoResults = null;
  }
}
