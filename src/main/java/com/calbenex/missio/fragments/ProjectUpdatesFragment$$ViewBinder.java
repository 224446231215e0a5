/*
 * Attaches ProjectUpdatesFragment's updates RecyclerView and no-updates TextView through
 * ButterKnife, casting each found view into its target field. unbind nulls both, so the fragment
 * keeps no view after its views are released.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProjectUpdatesFragment$$ViewBinder<T extends ProjectUpdatesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must be in the bound layout, or the lookup fails.
    view = finder.findRequiredView(source, R.id.updates, "field 'updates'");
    target.updates = finder.castView(view, R.id.updates, "field 'updates'");
    view = finder.findRequiredView(source, R.id.no_updates, "field 'noUpdates'");
    target.noUpdates = finder.castView(view, R.id.no_updates, "field 'noUpdates'");
  }

  @Override public void unbind(T target) {
    target.updates = null;
    target.noUpdates = null;
  }
}
