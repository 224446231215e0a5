/*
 * Connects the funding row's holder to its eight views: bind finds each one by id inside the
 * source view, casts it to the field's type and stores it in the target, and unbind sets the same
 * fields back to null. ButterKnife.bind in the holder's constructor runs this, so every id here
 * has to be present in the funding layout.
 */
package com.calbenex.missio.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.calbenex.missio.R;

public class ProjectDetailsRecyclerAdapter$FundingSectionViewHolder$$ViewBinder<T extends ProjectDetailsRecyclerAdapter.FundingSectionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing view stops bind with an exception that names the field, and a view of another type
   * fails the cast; either way the fields assigned before it stay set.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvFundingShares, "field 'tvFundingShares'");
    target.tvFundingShares = finder.castView(view, R.id.tvFundingShares, "field 'tvFundingShares'");
    view = finder.findRequiredView(source, R.id.pcFundingProgress, "field 'pcFundingProgress'");
    target.pcFundingProgress = finder.castView(view, R.id.pcFundingProgress, "field 'pcFundingProgress'");
    view = finder.findRequiredView(source, R.id.tvFundingActions, "field 'tvFundingActions'");
    target.tvFundingActions = finder.castView(view, R.id.tvFundingActions, "field 'tvFundingActions'");
    view = finder.findRequiredView(source, R.id.tvRaisedFromDonations, "field 'tvRaisedFromDonations'");
    target.tvRaisedFromDonations = finder.castView(view, R.id.tvRaisedFromDonations, "field 'tvRaisedFromDonations'");
    view = finder.findRequiredView(source, R.id.btnSupport, "field 'btnSupport'");
    target.btnSupport = finder.castView(view, R.id.btnSupport, "field 'btnSupport'");
    view = finder.findRequiredView(source, R.id.support_container, "field 'supportContainer'");
    target.supportContainer = finder.castView(view, R.id.support_container, "field 'supportContainer'");
    // The chart container and the completed label are both required, even for a project whose
    // funding bind leaves one of them untouched.
    view = finder.findRequiredView(source, R.id.chart_container, "field 'chartContainer'");
    target.chartContainer = finder.castView(view, R.id.chart_container, "field 'chartContainer'");
    view = finder.findRequiredView(source, R.id.project_complete, "field 'projectComplete'");
    target.projectComplete = finder.castView(view, R.id.project_complete, "field 'projectComplete'");
  }

  /**
   * Clears the same eight fields bind filled, so the holder no longer holds references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvFundingShares = null;
    target.pcFundingProgress = null;
    target.tvFundingActions = null;
    target.tvRaisedFromDonations = null;
    target.btnSupport = null;
    target.supportContainer = null;
    target.chartContainer = null;
    target.projectComplete = null;
  }
}
