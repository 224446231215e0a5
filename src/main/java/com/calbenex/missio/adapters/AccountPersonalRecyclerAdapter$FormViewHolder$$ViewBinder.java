/*
 * Connects a FormViewHolder to the profile form row. bind looks up the email, two name, two
 * password and four location EditTexts by id, casts each and assigns it to the same-named holder
 * field, and unbind nulls all nine. The quoted field names go into the error if a lookup or cast
 * fails.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

// Generated code from Butter Knife. Do not modify!
public class AccountPersonalRecyclerAdapter$FormViewHolder$$ViewBinder<T extends AccountPersonalRecyclerAdapter.FormViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Generated binder: all nine form fields are required views, so the form layout must define each
   * id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the found view into the cast that follows.
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.last_name, "field 'lastName'");
    // The two password fields are bound like the rest; the adapter starts them empty rather than
    // filling them from stored user data.
    view = finder.findRequiredView(source, R.id.current_password, "field 'currentPassword'");
    target.currentPassword = finder.castView(view, R.id.current_password, "field 'currentPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.country, "field 'country'");
    target.country = finder.castView(view, R.id.country, "field 'country'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.zip, "field 'zip'");
    target.zip = finder.castView(view, R.id.zip, "field 'zip'");
  }

  /**
   * Clears exactly the fields bind assigned, so the holder no longer points at the views of an old
   * row.
   */
  @Override public void unbind(T target) {
    target.email = null;
    target.firstName = null;
    target.lastName = null;
    target.currentPassword = null;
    target.newPassword = null;
    target.country = null;
    target.city = null;
    target.state = null;
    target.zip = null;
  }
}
