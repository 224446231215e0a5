/*
 * Connects the challenge organization row's holder to its clickable layout and its name text: bind
 * finds each one by id inside the source view and casts it, and unbind nulls both. A missing view
 * throws, naming the field.
 */
package com.calbenex.missio.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.calbenex.missio.R;

public class ProjectDetailsRecyclerAdapter$MissioChallengeWithOrgViewHolder$$ViewBinder<T extends ProjectDetailsRecyclerAdapter.MissioChallengeWithOrgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.missio_challenge_organization_layout, "field 'orgViewClickable'");
    target.orgViewClickable = finder.castView(view, R.id.missio_challenge_organization_layout, "field 'orgViewClickable'");
    view = finder.findRequiredView(source, R.id.missio_challenge_organization_name, "field 'orgName'");
    target.orgName = finder.castView(view, R.id.missio_challenge_organization_name, "field 'orgName'");
  }

  /**
   * Nulls the two fields in the order bind set them.
   */
  @Override public void unbind(T target) {
    target.orgViewClickable = null;
    target.orgName = null;
  }
}
