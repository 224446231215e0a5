/*
 * Connects an ExistingOrgViewHolder to its row, filling container, image, title, location and
 * remove from their ids on bind and clearing them on unbind. Two field names differ from their
 * ids: container comes from existing_org_holder and remove from remove_org, so renaming either id
 * means changing both the @Bind annotation and the lookups here. Every lookup is required, so a
 * layout missing one fails bind.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

// Generated code from Butter Knife. Do not modify!
public class AccountPersonalRecyclerAdapter$ExistingOrgViewHolder$$ViewBinder<T extends AccountPersonalRecyclerAdapter.ExistingOrgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.existing_org_holder, "field 'container'");
    target.container = finder.castView(view, R.id.existing_org_holder, "field 'container'");
    view = finder.findRequiredView(source, R.id.org_image, "field 'image'");
    target.image = finder.castView(view, R.id.org_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.org_title, "field 'title'");
    target.title = finder.castView(view, R.id.org_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.org_location, "field 'location'");
    target.location = finder.castView(view, R.id.org_location, "field 'location'");
    view = finder.findRequiredView(source, R.id.remove_org, "field 'remove'");
    target.remove = finder.castView(view, R.id.remove_org, "field 'remove'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.image = null;
    target.title = null;
    target.location = null;
    target.remove = null;
  }
}
