/*
 * Connects the profile header holder to its layout: bind resolves nine ids from the source (the
 * avatar, the name, location and organization texts, the project ring, and the message and report
 * controls with their container) and casts each to its field type. unbind sets all nine fields to
 * null again. Each lookup is required, so a layout missing one of these ids makes bind throw with
 * the quoted field name.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProfileRecyclerAdapter$ProfileHeaderViewHolder$$ViewBinder<T extends ProfileRecyclerAdapter.ProfileHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The ids tvTitle, tvName, tvLocation and tvOrganization map to fields without the prefix, and
    // the quoted strings use the field names, which is what an error reports.
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'title'");
    target.title = finder.castView(view, R.id.tvTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'name'");
    target.name = finder.castView(view, R.id.tvName, "field 'name'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'location'");
    target.location = finder.castView(view, R.id.tvLocation, "field 'location'");
    view = finder.findRequiredView(source, R.id.tvOrganization, "field 'organization'");
    target.organization = finder.castView(view, R.id.tvOrganization, "field 'organization'");
    view = finder.findRequiredView(source, R.id.project_ring, "field 'projectRing'");
    target.projectRing = finder.castView(view, R.id.project_ring, "field 'projectRing'");
    view = finder.findRequiredView(source, R.id.message_user, "field 'messageUser'");
    target.messageUser = finder.castView(view, R.id.message_user, "field 'messageUser'");
    view = finder.findRequiredView(source, R.id.report_user, "field 'reportUser'");
    target.reportUser = finder.castView(view, R.id.report_user, "field 'reportUser'");
    view = finder.findRequiredView(source, R.id.message_report_container, "field 'messageReportContainer'");
    target.messageReportContainer = finder.castView(view, R.id.message_report_container, "field 'messageReportContainer'");
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.title = null;
    target.name = null;
    target.location = null;
    target.organization = null;
    target.projectRing = null;
    target.messageUser = null;
    target.reportUser = null;
    target.messageReportContainer = null;
  }
}
