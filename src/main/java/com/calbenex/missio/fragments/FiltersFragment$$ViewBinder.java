/*
 * ButterKnife binder for FiltersFragment: bind requires the rvFilters list and the pbFilters
 * progress bar to exist in the source view and assigns them to the same-named fields. unbind sets
 * both back to null so the fragment stops referring to the old views.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class FiltersFragment$$ViewBinder<T extends FiltersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvFilters, "field 'rvFilters'");
    target.rvFilters = finder.castView(view, R.id.rvFilters, "field 'rvFilters'");
    view = finder.findRequiredView(source, R.id.pbFilters, "field 'pbFilters'");
    target.pbFilters = finder.castView(view, R.id.pbFilters, "field 'pbFilters'");
  }

  @Override public void unbind(T target) {
    target.rvFilters = null;
    target.pbFilters = null;
  }
}
