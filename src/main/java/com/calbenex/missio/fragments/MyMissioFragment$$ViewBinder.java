/*
 * Fills MyMissioFragment's four view fields from the layout ids and sets them to null on unbind. A
 * required id that is missing from the layout stops binding with an error.
 */
package com.calbenex.missio.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenex.missio.R;

public class MyMissioFragment$$ViewBinder<T extends MyMissioFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vContentContainer, "field 'vContentContainer'");
    target.vContentContainer = finder.castView(view, R.id.vContentContainer, "field 'vContentContainer'");
    // The toolbar field takes the view whose id is tbSecondaryMenu, so the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.tbSecondaryMenu, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tbSecondaryMenu, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pstsTabs, "field 'pstsTabs'");
    target.pstsTabs = finder.castView(view, R.id.pstsTabs, "field 'pstsTabs'");
    view = finder.findRequiredView(source, R.id.vpMyMissio, "field 'vpMyMissio'");
    target.vpMyMissio = finder.castView(view, R.id.vpMyMissio, "field 'vpMyMissio'");
  }

  @Override
  public void unbind(final T target) {
    target.vContentContainer = null;
    target.toolbar = null;
    target.pstsTabs = null;
    target.vpMyMissio = null;
  }
}
