/*
 * Finds the organization row's name view by id in the source view and stores it in the holder's
 * Button field, throwing with the field name if the view is missing; unbind nulls the field.
 */
package com.calbenex.missio.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.calbenex.missio.R;

public class ProjectDetailsRecyclerAdapter$OrganizationSectionViewHolder$$ViewBinder<T extends ProjectDetailsRecyclerAdapter.OrganizationSectionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.organization_name, "field 'organizationName'");
    target.organizationName = finder.castView(view, R.id.organization_name, "field 'organizationName'");
  }

  @Override public void unbind(T target) {
    target.organizationName = null;
  }
}
