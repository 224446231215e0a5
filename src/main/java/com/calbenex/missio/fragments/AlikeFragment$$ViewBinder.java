/*
 * Fills the view fields of an AlikeFragment from its layout and clears them again, following
 * ButterKnife's ViewBinder contract. bind looks up eight views by id and casts each to its field's
 * type, and unbind nulls the same eight fields so the fragment keeps no views once its layout is
 * gone.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class AlikeFragment$$ViewBinder<T extends com.calbenex.missio.fragments.AlikeFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through findRequiredView and then castView, so a missing id or a view of the
   * wrong type fails here with the quoted field name in the message. The rvAlike id fills the
   * field named alike.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refine, "field 'refine'");
    target.refine = (TextView) finder.castView(view, R.id.refine, "field 'refine'");
    view = finder.findRequiredView(source, R.id.vRefineContainer, "field 'vRefineContainer'");
    target.vRefineContainer = (LinearLayout) finder.castView(view, R.id.vRefineContainer, "field 'vRefineContainer'");
    view = finder.findRequiredView(source, R.id.cbGeo, "field 'cbGeo'");
    target.cbGeo = (CheckBox) finder.castView(view, R.id.cbGeo, "field 'cbGeo'");
    view = finder.findRequiredView(source, R.id.cbZip, "field 'cbZip'");
    target.cbZip = (CheckBox) finder.castView(view, R.id.cbZip, "field 'cbZip'");
    view = finder.findRequiredView(source, R.id.cbInterests, "field 'cbInterests'");
    target.cbInterests = (CheckBox) finder.castView(view, R.id.cbInterests, "field 'cbInterests'");
    view = finder.findRequiredView(source, R.id.cbAffiliation, "field 'cbAffiliation'");
    target.cbAffiliation = (CheckBox) finder.castView(view, R.id.cbAffiliation, "field 'cbAffiliation'");
    view = finder.findRequiredView(source, R.id.btnApply, "field 'btnApply'");
    target.btnApply = (Button) finder.castView(view, R.id.btnApply, "field 'btnApply'");
    view = finder.findRequiredView(source, R.id.rvAlike, "field 'alike'");
    target.alike = (RecyclerView) finder.castView(view, R.id.rvAlike, "field 'alike'");
  }

  /**
   * Sets to null exactly the fields that bind filled, in the same order, so a field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.refine = null;
    target.vRefineContainer = null;
    target.cbGeo = null;
    target.cbZip = null;
    target.cbInterests = null;
    target.cbAffiliation = null;
    target.btnApply = null;
    target.alike = null;
  }
}
