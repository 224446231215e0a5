/*
 * Wires an impact row's holder to its layout by looking up seven view ids in the source and
 * casting each to the type of the matching field, then clears those fields on unbind. The adapter
 * reads these fields while binding rows, so every id must exist in the inflated layout.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProfileRecyclerAdapter$ImpactViewHolder$$ViewBinder<T extends ProfileRecyclerAdapter.ImpactViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup; each pair of lines finds a required view and
    // assigns it, cast, to its field, failing with the quoted field name when the id is missing.
    View view;
    view = finder.findRequiredView(source, R.id.impact_personal_container, "field 'impactPersonalContainer'");
    target.impactPersonalContainer = finder.castView(view, R.id.impact_personal_container, "field 'impactPersonalContainer'");
    view = finder.findRequiredView(source, R.id.projects_open, "field 'projectsOpen'");
    target.projectsOpen = finder.castView(view, R.id.projects_open, "field 'projectsOpen'");
    view = finder.findRequiredView(source, R.id.projects_completed, "field 'projectsCompleted'");
    target.projectsCompleted = finder.castView(view, R.id.projects_completed, "field 'projectsCompleted'");
    view = finder.findRequiredView(source, R.id.donations, "field 'donations'");
    target.donations = finder.castView(view, R.id.donations, "field 'donations'");
    view = finder.findRequiredView(source, R.id.shares, "field 'shares'");
    target.shares = finder.castView(view, R.id.shares, "field 'shares'");
    view = finder.findRequiredView(source, R.id.activities, "field 'activities'");
    target.activities = finder.castView(view, R.id.activities, "field 'activities'");
    view = finder.findRequiredView(source, R.id.people_helped, "field 'peopleHelped'");
    target.peopleHelped = finder.castView(view, R.id.people_helped, "field 'peopleHelped'");
  }

  @Override
  public void unbind(T target) {
    target.impactPersonalContainer = null;
    target.projectsOpen = null;
    target.projectsCompleted = null;
    target.donations = null;
    target.shares = null;
    target.activities = null;
    target.peopleHelped = null;
  }
}
