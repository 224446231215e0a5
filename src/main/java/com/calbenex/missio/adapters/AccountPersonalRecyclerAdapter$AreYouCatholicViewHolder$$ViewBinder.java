/*
 * Connects an AreYouCatholicViewHolder to its row. bind finds the radio group and its yes, no and
 * rather-not-disclose buttons by id in the source, casts each to the holder field's type and
 * stores it, and unbind nulls the same four fields. Each description string names the field, so a
 * missing or wrongly typed view fails with that field named in the error.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

// Generated code from Butter Knife. Do not modify!
public class AccountPersonalRecyclerAdapter$AreYouCatholicViewHolder$$ViewBinder<T extends AccountPersonalRecyclerAdapter.AreYouCatholicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.are_you_catholic, "field 'areYouCatholic'");
    target.areYouCatholic = finder.castView(view, R.id.are_you_catholic, "field 'areYouCatholic'");
    view = finder.findRequiredView(source, R.id.yes, "field 'yes'");
    target.yes = finder.castView(view, R.id.yes, "field 'yes'");
    view = finder.findRequiredView(source, R.id.no, "field 'no'");
    target.no = finder.castView(view, R.id.no, "field 'no'");
    view = finder.findRequiredView(source, R.id.rather_not_disclose, "field 'ratherNotDisclose'");
    target.ratherNotDisclose = finder.castView(view, R.id.rather_not_disclose, "field 'ratherNotDisclose'");
  }

  /**
   * Clears exactly the four fields bind assigned.
   */
  @Override public void unbind(T target) {
    target.areYouCatholic = null;
    target.yes = null;
    target.no = null;
    target.ratherNotDisclose = null;
  }
}
