/*
 * Generated ButterKnife binder that looks up ContactFragment's subject spinner, message field and
 * send button by id, each as a required view, and assigns them to its package-private fields.
 * unbind sets the same three fields back to null.
 */
package com.calbenex.missio.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ContactFragment$$ViewBinder<T extends com.calbenex.missio.fragments.ContactFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spnrSubject, "field 'subjectSpinner'");
    target.subjectSpinner = finder.castView(view, R.id.spnrSubject, "field 'subjectSpinner'");
    view = finder.findRequiredView(source, R.id.etMessage, "field 'messageEditText'");
    target.messageEditText = finder.castView(view, R.id.etMessage, "field 'messageEditText'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'sendButton'");
    target.sendButton = finder.castView(view, R.id.btnSend, "field 'sendButton'");
  }

  /**
   * Clears the three references so the fragment no longer holds the old views.
   */
  @Override public void unbind(T target) {
    target.subjectSpinner = null;
    target.messageEditText = null;
    target.sendButton = null;
  }
}
