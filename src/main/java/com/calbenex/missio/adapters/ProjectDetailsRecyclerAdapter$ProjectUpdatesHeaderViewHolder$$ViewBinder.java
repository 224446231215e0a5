/*
 * Finds the updates header's view-all button by id in the source view and stores it in the
 * holder's Button field, throwing with the field name if the view is missing; unbind nulls it.
 */
package com.calbenex.missio.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.calbenex.missio.R;

public class ProjectDetailsRecyclerAdapter$ProjectUpdatesHeaderViewHolder$$ViewBinder<T extends ProjectDetailsRecyclerAdapter.ProjectUpdatesHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnViewAll, "field 'btnViewAll'");
    target.btnViewAll = finder.castView(view, R.id.btnViewAll, "field 'btnViewAll'");
  }

  @Override public void unbind(T target) {
    target.btnViewAll = null;
  }
}
