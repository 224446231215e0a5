/*
 * Wires an alike row's holder to its layout: bind finds each of the four ids in the source view
 * and casts it to the type of the matching holder field, and unbind sets those fields back to null
 * so the holder drops the row's views.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProfileRecyclerAdapter$AlikeViewHolder$$ViewBinder<T extends ProfileRecyclerAdapter.AlikeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes the lookup or the cast throw, with the quoted
    // field name in the message.
    view = finder.findRequiredView(source, R.id.alike, "field 'alike'");
    target.alike = finder.castView(view, R.id.alike, "field 'alike'");
    view = finder.findRequiredView(source, R.id.alike_info, "field 'alikeInfo'");
    target.alikeInfo = finder.castView(view, R.id.alike_info, "field 'alikeInfo'");
    view = finder.findRequiredView(source, R.id.column_a, "field 'columnA'");
    target.columnA = finder.castView(view, R.id.column_a, "field 'columnA'");
    view = finder.findRequiredView(source, R.id.column_b, "field 'columnB'");
    target.columnB = finder.castView(view, R.id.column_b, "field 'columnB'");
  }

  @Override
  public void unbind(T target) {
    target.alike = null;
    target.alikeInfo = null;
    target.columnA = null;
    target.columnB = null;
  }
}
