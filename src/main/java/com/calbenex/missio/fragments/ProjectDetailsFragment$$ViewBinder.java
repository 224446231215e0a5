/*
 * Connects the fragment's two view fields to their views in a layout and clears them again. bind
 * finds each view by id in the source and casts it to the field's type, and unbind nulls both
 * fields.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProjectDetailsFragment$$ViewBinder<T extends ProjectDetailsFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails with the quoted field description if the layout has no view with
    // this id, so a missing view shows up at bind time.
    view = finder.findRequiredView(source, R.id.rvProjectDetails, "field 'rvProjectDetails'");
    target.rvProjectDetails = finder.castView(view, R.id.rvProjectDetails, "field 'rvProjectDetails'");
    view = finder.findRequiredView(source, R.id.pbProjectDetails, "field 'pbProjectDetails'");
    target.pbProjectDetails = finder.castView(view, R.id.pbProjectDetails, "field 'pbProjectDetails'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields stops the fragment from holding views after they are unbound.
    target.rvProjectDetails = null;
    target.pbProjectDetails = null;
  }
}
