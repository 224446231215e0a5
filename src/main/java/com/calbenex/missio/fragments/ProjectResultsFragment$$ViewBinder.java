/*
 * Attaches ProjectResultsFragment's results RecyclerView and no-results TextView through
 * ButterKnife. bind finds each id in the source view and casts it into the target field, and
 * unbind nulls both fields once the views are released.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProjectResultsFragment$$ViewBinder<T extends ProjectResultsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the failure names the
    // quoted field.
    view = finder.findRequiredView(source, R.id.rvFindResults, "field 'resultsList'");
    target.resultsList = finder.castView(view, R.id.rvFindResults, "field 'resultsList'");
    view = finder.findRequiredView(source, R.id.tvNoResults, "field 'tvNoResults'");
    target.tvNoResults = finder.castView(view, R.id.tvNoResults, "field 'tvNoResults'");
  }

  @Override public void unbind(T target) {
    target.resultsList = null;
    target.tvNoResults = null;
  }
}
