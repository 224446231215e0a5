/*
 * Butter Knife binder for AccountPersonalFragment. It finds the required RecyclerView by id and
 * stores it in recyclerView; unbind clears that field again.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class AccountPersonalFragment$$ViewBinder<T extends AccountPersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.personal, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
