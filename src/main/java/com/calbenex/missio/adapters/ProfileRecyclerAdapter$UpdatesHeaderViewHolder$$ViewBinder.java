/*
 * Resolves the updates title and the view-all text of the updates header holder from the source,
 * casting each to its field type, and sets both fields back to null on unbind.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProfileRecyclerAdapter$UpdatesHeaderViewHolder$$ViewBinder<T extends ProfileRecyclerAdapter.UpdatesHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.updates, "field 'updates'");
    target.updates = finder.castView(view, R.id.updates, "field 'updates'");
    view = finder.findRequiredView(source, R.id.view_all, "field 'viewAll'");
    target.viewAll = finder.castView(view, R.id.view_all, "field 'viewAll'");
  }

  @Override
  public void unbind(T target) {
    target.updates = null;
    target.viewAll = null;
  }
}
