/*
 * Links the three views that GiveTransactionDetailsFragment uses to their layout ids. bind fills
 * the fields from the inflated view, and a missing id stops binding with an error that names the
 * field. unbind sets the same fields back to null.
 */
package com.calbenex.missio.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.calbenex.missio.R;

public class GiveTransactionDetailsFragment$$ViewBinder<T extends GiveTransactionDetailsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.give, "field 'give'");
    target.give = finder.castView(view, R.id.give, "field 'give'");
    view = finder.findRequiredView(source, R.id.save_details, "field 'saveDetails'");
    target.saveDetails = finder.castView(view, R.id.save_details, "field 'saveDetails'");
    view = finder.findRequiredView(source, R.id.total_support_amount, "field 'totalAmount'");
    target.totalAmount = finder.castView(view, R.id.total_support_amount, "field 'totalAmount'");
  }

  /**
   * Clears only the view fields, so the fragment holds no views after its layout is torn down.
   */
  @Override
  public void unbind(final T target) {
    target.give = null;
    target.saveDetails = null;
    target.totalAmount = null;
  }
}
