/*
 * Looks up the views with ids rvOrganizations and tvNoResults in the source, both required, and
 * assigns them to the fragment's fields of the same names; unbind sets both fields back to null.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

// Generated code from Butter Knife. Do not modify!
public class OrganizationResultsFragment$$ViewBinder<T extends OrganizationResultsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, naming the field, when its view is missing from the layout.
    view = finder.findRequiredView(source, R.id.rvOrganizations, "field 'rvOrganizations'");
    target.rvOrganizations = finder.castView(view, R.id.rvOrganizations, "field 'rvOrganizations'");
    view = finder.findRequiredView(source, R.id.tvNoResults, "field 'tvNoResults'");
    target.tvNoResults = finder.castView(view, R.id.tvNoResults, "field 'tvNoResults'");
  }

  @Override
  public void unbind(T target) {
    target.rvOrganizations = null;
    target.tvNoResults = null;
  }
}
