/*
 * Binds and releases the two button fields of the personal-buttons holder: bind resolves the
 * my_account and settings ids from the source and casts them to the fields' types, and unbind
 * clears both.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProfileRecyclerAdapter$PersonalButtonsViewHolder$$ViewBinder<T extends ProfileRecyclerAdapter.PersonalButtonsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_account, "field 'myAccount'");
    target.myAccount = finder.castView(view, R.id.my_account, "field 'myAccount'");
    view = finder.findRequiredView(source, R.id.settings, "field 'settings'");
    target.settings = finder.castView(view, R.id.settings, "field 'settings'");
  }

  @Override
  public void unbind(T target) {
    target.myAccount = null;
    target.settings = null;
  }
}
