/*
 * Binds the eleven view fields of the donation confirmation fragment to views in a layout source,
 * and clears them again. bind looks up each id with findRequiredView and then casts the view to
 * the field's declared type with castView. unbind nulls the same eleven fields, so the two methods
 * must be kept in step whenever a bound field is added or removed.
 */
package com.calbenex.missio.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class GiveDonationTotalFragment$$ViewBinder<T extends com.calbenex.missio.fragments.GiveDonationTotalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every pair of calls: look up the id, then cast it into the
   * field. The quoted field name is the description ButterKnife puts in its error when a required
   * view is missing or has the wrong type, so a layout lacking any of these ids fails here rather
   * than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.project_donation_value, "field 'projectDonationTotal'");
    target.projectDonationTotal = finder.castView(view, R.id.project_donation_value, "field 'projectDonationTotal'");
    view = finder.findRequiredView(source, R.id.general_fund_value, "field 'generalFund'");
    target.generalFund = finder.castView(view, R.id.general_fund_value, "field 'generalFund'");
    view = finder.findRequiredView(source, R.id.transaction_frees_value, "field 'transactionFees'");
    target.transactionFees = finder.castView(view, R.id.transaction_frees_value, "field 'transactionFees'");
    view = finder.findRequiredView(source, R.id.donation_total, "field 'donationTotal'");
    target.donationTotal = finder.castView(view, R.id.donation_total, "field 'donationTotal'");
    view = finder.findRequiredView(source, R.id.on_card, "field 'onCard'");
    target.onCard = finder.castView(view, R.id.on_card, "field 'onCard'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.anonymous_checkbox, "field 'anonymous'");
    target.anonymous = finder.castView(view, R.id.anonymous_checkbox, "field 'anonymous'");
    view = finder.findRequiredView(source, R.id.gift_aid_checkbox, "field 'giftAid'");
    target.giftAid = finder.castView(view, R.id.gift_aid_checkbox, "field 'giftAid'");
    view = finder.findRequiredView(source, R.id.edit_donation, "field 'editDonation'");
    target.editDonation = finder.castView(view, R.id.edit_donation, "field 'editDonation'");
    view = finder.findRequiredView(source, R.id.transaction_fee_question_mark, "field 'transactionFeeHelp'");
    target.transactionFeeHelp = finder.castView(view, R.id.transaction_fee_question_mark, "field 'transactionFeeHelp'");
    view = finder.findRequiredView(source, R.id.gift_aid_container, "field 'giftAidContainer'");
    target.giftAidContainer = finder.castView(view, R.id.gift_aid_container, "field 'giftAidContainer'");
  }

  /**
   * Nulling every field bound above lets the fragment outlive its view without holding on to the
   * old views.
   */
  @Override public void unbind(T target) {
    target.projectDonationTotal = null;
    target.generalFund = null;
    target.transactionFees = null;
    target.donationTotal = null;
    target.onCard = null;
    target.confirm = null;
    target.anonymous = null;
    target.giftAid = null;
    target.editDonation = null;
    target.transactionFeeHelp = null;
    target.giftAidContainer = null;
  }
}
