/*
 * Connects an OrganizationViewHolder to one search result row. bind assigns the checkbox and the
 * name TextView from their ids and fails with the quoted field name if either is missing or of the
 * wrong type. unbind clears both fields, so the holder drops its references.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

// Generated code from Butter Knife. Do not modify!
public class AccountPersonalRecyclerAdapter$OrganizationViewHolder$$ViewBinder<T extends AccountPersonalRecyclerAdapter.OrganizationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.organization_checkbox, "field 'organizationCheckbox'");
    target.organizationCheckbox = finder.castView(view, R.id.organization_checkbox, "field 'organizationCheckbox'");
    view = finder.findRequiredView(source, R.id.organization_name, "field 'organizationName'");
    target.organizationName = finder.castView(view, R.id.organization_name, "field 'organizationName'");
  }

  @Override public void unbind(T target) {
    target.organizationCheckbox = null;
    target.organizationName = null;
  }
}
