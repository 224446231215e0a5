/*
 * Shows an about screen: it logs a page impression when created, inflates its layout, and fills
 * its button fields with Butter Knife. Once the view exists, it sets the action bar title and back
 * arrow and attaches a listener to each of the four buttons. The contact button opens
 * ContactFragment inside FragmentContainerActivity. The three image buttons each open a fixed web
 * address through a view intent. The listeners are attached in onViewCreated, after onCreateView
 * has bound the fields; attaching them earlier would hit null fields.
 */
package com.calbenex.missio.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

/**
 * Butter Knife binder for AboutFragment. bind looks up each required view by id in source, casts
 * it to the field's type and stores it on target. The quoted text names the field in the error
 * raised when a view is absent.
 */
public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnContact, "field 'contactButton'");
    target.contactButton = finder.castView(view, R.id.btnContact, "field 'contactButton'");
    view = finder.findRequiredView(source, R.id.ibtnFacebook, "field 'facebookButton'");
    target.facebookButton = finder.castView(view, R.id.ibtnFacebook, "field 'facebookButton'");
    view = finder.findRequiredView(source, R.id.ibtnTwitter, "field 'twitterButton'");
    target.twitterButton = finder.castView(view, R.id.ibtnTwitter, "field 'twitterButton'");
    view = finder.findRequiredView(source, R.id.ibtnGooglePlus, "field 'googleButton'");
    target.googleButton = finder.castView(view, R.id.ibtnGooglePlus, "field 'googleButton'");
  }

  @Override public void unbind(T target) {
    // Clears the same four fields that bind set, so the fragment keeps no reference to views that
    // have been released.
    target.contactButton = null;
    target.facebookButton = null;
    target.twitterButton = null;
    target.googleButton = null;
  }
}
