/*
 * Fills the three view fields of a VaticanNewsFragment from its inflated layout by resource id,
 * and unbind sets them back to null. bind must run once the layout exists, and each required
 * lookup fails, naming the quoted field, if its id is missing.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class VaticanNewsFragment$$ViewBinder<T extends com.calbenex.missio.fragments.VaticanNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_articles_found, "field 'noArticlesFound'");
    target.noArticlesFound = finder.castView(view, R.id.no_articles_found, "field 'noArticlesFound'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.rvVaticanNews, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rvVaticanNews, "field 'recyclerView'");
  }

  /**
   * Dropping the references lets the detached views be collected while the fragment object itself
   * lives on.
   */
  @Override public void unbind(T target) {
    target.noArticlesFound = null;
    target.loading = null;
    target.recyclerView = null;
  }
}
