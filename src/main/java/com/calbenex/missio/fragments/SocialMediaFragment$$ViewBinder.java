/*
 * Looks up the fragment's facebook and twitter TextViews by id in the bound view and assigns them
 * to its fields, failing if either view is absent. Unbinding sets both fields back to null.
 */
package com.calbenex.missio.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class SocialMediaFragment$$ViewBinder<T extends com.calbenex.missio.fragments.SocialMediaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found, and the quoted field name is used in that
    // error; castView then types the view as the TextView field.
    view = finder.findRequiredView(source, R.id.facebook, "field 'facebook'");
    target.facebook = finder.castView(view, R.id.facebook, "field 'facebook'");
    view = finder.findRequiredView(source, R.id.twitter, "field 'twitter'");
    target.twitter = finder.castView(view, R.id.twitter, "field 'twitter'");
  }

  @Override
  public void unbind(T target) {
    target.facebook = null;
    target.twitter = null;
  }
}
