/*
 * ButterKnife binder for GiveAmountFragment: bind finds the required view with id give_amount and
 * casts it into the recyclerView field, and unbind sets that field back to null.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class GiveAmountFragment$$ViewBinder<T extends GiveAmountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.give_amount, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.give_amount, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
