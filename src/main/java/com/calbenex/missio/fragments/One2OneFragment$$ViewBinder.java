package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

/**
 * Fills and clears the bound recycler, empty-state layout and its text view of One2OneFragment by
 * resource id.
 */
public class One2OneFragment$$ViewBinder<T extends One2OneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // All three views are required, so a layout missing any of these ids fails at bind time with
    // the field name in the message.
    view = finder.findRequiredView(source, R.id.rvConversations, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rvConversations, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_no_conversations_returned, "field 'llNoConversations'");
    target.llNoConversations = finder.castView(view, R.id.ll_no_conversations_returned, "field 'llNoConversations'");
    view = finder.findRequiredView(source, R.id.tv_no_conversations_returned, "field 'tvNoConversations'");
    target.tvNoConversations = finder.castView(view, R.id.tv_no_conversations_returned, "field 'tvNoConversations'");
  }

  /**
   * Clears the view references when the fragment's view is torn down so they are not held past it.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.llNoConversations = null;
    target.tvNoConversations = null;
  }
}
