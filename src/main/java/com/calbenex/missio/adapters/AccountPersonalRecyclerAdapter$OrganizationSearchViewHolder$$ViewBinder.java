/*
 * Connects an OrganizationSearchViewHolder to its row, assigning the search button and the zip
 * EditText from search_orgs and search_with_zip on bind and clearing both on unbind. Both views
 * are required, so the row layout must define both ids.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

// Generated code from Butter Knife. Do not modify!
public class AccountPersonalRecyclerAdapter$OrganizationSearchViewHolder$$ViewBinder<T extends AccountPersonalRecyclerAdapter.OrganizationSearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_orgs, "field 'searchOrgs'");
    target.searchOrgs = finder.castView(view, R.id.search_orgs, "field 'searchOrgs'");
    view = finder.findRequiredView(source, R.id.search_with_zip, "field 'searchWithZip'");
    target.searchWithZip = finder.castView(view, R.id.search_with_zip, "field 'searchWithZip'");
  }

  @Override public void unbind(T target) {
    target.searchOrgs = null;
    target.searchWithZip = null;
  }
}
