/*
 * ButterKnife binder for FaqFragment: bind looks up the required view with id rvFaq in the source
 * and casts it into the fragment's recyclerView field, and unbind clears that field again.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class FaqFragment$$ViewBinder<T extends FaqFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvFaq, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rvFaq, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
