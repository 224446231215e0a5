/*
 * Binds the fragment's recyclerView field to the view with id profile in the inflated layout, and
 * sets the field back to null on unbind.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProfileFragment$$ViewBinder<T extends com.calbenex.missio.fragments.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field rather than the id, so a missing view is reported as field
    // recyclerView.
    view = finder.findRequiredView(source, R.id.profile, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.profile, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
