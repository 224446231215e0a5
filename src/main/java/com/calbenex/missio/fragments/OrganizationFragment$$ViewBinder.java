/*
 * Binds the fragment's recyclerView field to the required view with id organization found in the
 * given source, and sets the field back to null on unbind.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

// Generated code from Butter Knife. Do not modify!
public class OrganizationFragment$$ViewBinder<T extends OrganizationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description when the layout has no such id.
    view = finder.findRequiredView(source, R.id.organization, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.organization, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
