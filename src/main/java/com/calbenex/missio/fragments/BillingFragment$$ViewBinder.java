/*
 * Generated ButterKnife binder that assigns BillingFragment's eleven widget fields from the
 * inflated layout by resource id, and sets them back to null on unbind. It writes the fields
 * directly, which is why BillingFragment declares them package-private in this same package.
 */
package com.calbenex.missio.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class BillingFragment$$ViewBinder<T extends com.calbenex.missio.fragments.BillingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView treats every view as mandatory, so a layout missing one of these ids makes
   * binding fail with the quoted field description in the error. castView then casts each view to
   * the field's declared type, EditText or Spinner.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.street_address_1, "field 'address1'");
    target.address1 = finder.castView(view, R.id.street_address_1, "field 'address1'");
    view = finder.findRequiredView(source, R.id.street_address_2, "field 'address2'");
    target.address2 = finder.castView(view, R.id.street_address_2, "field 'address2'");
    view = finder.findRequiredView(source, R.id.country, "field 'country'");
    target.country = finder.castView(view, R.id.country, "field 'country'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.zip, "field 'zip'");
    target.zip = finder.castView(view, R.id.zip, "field 'zip'");
    view = finder.findRequiredView(source, R.id.credit_card, "field 'creditCard'");
    target.creditCard = finder.castView(view, R.id.credit_card, "field 'creditCard'");
    view = finder.findRequiredView(source, R.id.expiration_date, "field 'expirationDate'");
    target.expirationDate = finder.castView(view, R.id.expiration_date, "field 'expirationDate'");
    view = finder.findRequiredView(source, R.id.security_code, "field 'securityCode'");
    target.securityCode = finder.castView(view, R.id.security_code, "field 'securityCode'");
  }

  /**
   * Drops the widget references; after this, any BillingFragment getter or setter that touches a
   * widget would dereference a null field.
   */
  @Override public void unbind(T target) {
    target.firstName = null;
    target.lastName = null;
    target.address1 = null;
    target.address2 = null;
    target.country = null;
    target.city = null;
    target.state = null;
    target.zip = null;
    target.creditCard = null;
    target.expirationDate = null;
    target.securityCode = null;
  }
}
