/*
 * Binds the side navigation fragment's recyclerView field to the rvSideNavigation view in its
 * layout when bind runs, and clears that field on unbind.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class SideNavigationFragment$$ViewBinder<T extends SideNavigationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout, so a
    // successful bind always leaves recyclerView set.
    view = finder.findRequiredView(source, R.id.rvSideNavigation, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rvSideNavigation, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
