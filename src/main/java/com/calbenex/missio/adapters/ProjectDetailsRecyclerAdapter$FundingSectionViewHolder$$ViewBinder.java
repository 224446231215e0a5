package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.github.mikephil.charting.charts.PieChart;
import com.calbenex.missio.R;

/**
 * ButterKnife binder for the funding holder. Each field uses findRequiredView, so the bind fails
 * if the layout lacks any of these ids.
 */
public class ProjectDetailsRecyclerAdapter$FundingSectionViewHolder$$ViewBinder<T extends ProjectDetailsRecyclerAdapter.FundingSectionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is found and cast under its field name, and that name appears in the error message
   * if the view is missing or has the wrong type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvFundingShares, "field 'tvFundingShares'");
    target.tvFundingShares = (TextView) finder.castView(view, R.id.tvFundingShares, "field 'tvFundingShares'");
    view = finder.findRequiredView(source, R.id.pcFundingProgress, "field 'pcFundingProgress'");
    target.pcFundingProgress = (PieChart) finder.castView(view, R.id.pcFundingProgress, "field 'pcFundingProgress'");
    view = finder.findRequiredView(source, R.id.tvFundingActions, "field 'tvFundingActions'");
    target.tvFundingActions = (TextView) finder.castView(view, R.id.tvFundingActions, "field 'tvFundingActions'");
    view = finder.findRequiredView(source, R.id.tvRaisedFromDonations, "field 'tvRaisedFromDonations'");
    target.tvRaisedFromDonations = (TextView) finder.castView(view, R.id.tvRaisedFromDonations, "field 'tvRaisedFromDonations'");
    view = finder.findRequiredView(source, R.id.btnSupport, "field 'btnSupport'");
    target.btnSupport = (Button) finder.castView(view, R.id.btnSupport, "field 'btnSupport'");
    view = finder.findRequiredView(source, R.id.support_container, "field 'supportContainer'");
    target.supportContainer = (LinearLayout) finder.castView(view, R.id.support_container, "field 'supportContainer'");
    view = finder.findRequiredView(source, R.id.chart_container, "field 'chartContainer'");
    target.chartContainer = (LinearLayout) finder.castView(view, R.id.chart_container, "field 'chartContainer'");
    view = finder.findRequiredView(source, R.id.project_complete, "field 'projectComplete'");
    target.projectComplete = (TextView) finder.castView(view, R.id.project_complete, "field 'projectComplete'");
  }

  /**
   * unbind nulls every field, so the holder must not be touched after an unbind.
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
