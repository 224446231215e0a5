/*
 * Fills the title, body and image fields of an OnboardingPhoneFragmentFragment from its inflated
 * layout by resource id, and unbind sets them back to null. Each lookup is required, so a layout
 * lacking one of the ids fails at bind time, naming that field.
 */
package com.calbenex.missio.fragments.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class OnboardingPhoneFragmentFragment$$ViewBinder<T extends com.calbenex.missio.fragments.onboarding.OnboardingPhoneFragmentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.body, "field 'body'");
    target.body = finder.castView(view, R.id.body, "field 'body'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.body = null;
    target.image = null;
  }
}
