/*
 * Binds the three views of an organization results row into its view holder and releases them
 * again. bind looks up each required view by id in the source and casts it into the matching
 * holder field, and unbind sets those fields back to null so the holder stops referencing the
 * row's views.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class OrganizationResultsRecyclerAdapter$OrganizationResultsViewHolder$$ViewBinder<T extends OrganizationResultsRecyclerAdapter.OrganizationResultsViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvLocation = null;
    target.follow = null;
  }
}
