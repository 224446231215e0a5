/*
 * Binds the three view fields of the thank-you fragment to views in a layout source, and nulls
 * them again in unbind. Each id is looked up with findRequiredView and cast to the field's type,
 * so a layout missing any of these views fails at bind time.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class GiveThankYouFragment$$ViewBinder<T extends com.calbenex.missio.fragments.GiveThankYouFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alike_container, "field 'alikeContainer'");
    target.alikeContainer = finder.castView(view, R.id.alike_container, "field 'alikeContainer'");
    view = finder.findRequiredView(source, R.id.similar_projects_list, "field 'similarProjectsList'");
    target.similarProjectsList = finder.castView(view, R.id.similar_projects_list, "field 'similarProjectsList'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
  }

  /**
   * Clears the same three fields that bind sets, so the fragment keeps no views after its view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.alikeContainer = null;
    target.similarProjectsList = null;
    target.loading = null;
  }
}
