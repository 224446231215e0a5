/*
 * Binds HelpFragment's pager field to the help_pager view, and clears that field again when
 * unbinding.
 */
package com.calbenex.missio.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.calbenex.missio.R;

public class HelpFragment$$ViewBinder<T extends HelpFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.help_pager, "field 'helpPager'");
    target.helpPager = finder.castView(view, R.id.help_pager, "field 'helpPager'");
  }

  @Override
  public void unbind(final T target) {
    target.helpPager = null;
  }
}
