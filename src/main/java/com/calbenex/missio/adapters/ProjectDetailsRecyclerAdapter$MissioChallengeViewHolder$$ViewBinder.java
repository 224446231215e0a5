/*
 * Connects the challenge row's holder to its six views: bind looks each one up by id in the source
 * view and stores it in the target, and unbind nulls the same six fields. Any missing view throws
 * with the field's name.
 */
package com.calbenex.missio.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.calbenex.missio.R;

public class ProjectDetailsRecyclerAdapter$MissioChallengeViewHolder$$ViewBinder<T extends ProjectDetailsRecyclerAdapter.MissioChallengeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.missio_challenge_leader_organization_divider, "field 'line'");
    // line is declared as a plain View, so the found view is stored directly, with no castView
    // step.
    target.line = view;
    view = finder.findRequiredView(source, R.id.missio_challenge_leader_layout, "field 'leaderViewClickable'");
    target.leaderViewClickable = finder.castView(view, R.id.missio_challenge_leader_layout, "field 'leaderViewClickable'");
    view = finder.findRequiredView(source, R.id.missio_challenge_leader_name, "field 'leaderName'");
    target.leaderName = finder.castView(view, R.id.missio_challenge_leader_name, "field 'leaderName'");
    // These avatar and project_ring ids repeat those of the leader row; the search is limited to
    // this row's view, so the two rows do not clash.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.project_ring, "field 'projectRing'");
    target.projectRing = finder.castView(view, R.id.project_ring, "field 'projectRing'");
    view = finder.findRequiredView(source, R.id.missio_challenge_name, "field 'challengeName'");
    target.challengeName = finder.castView(view, R.id.missio_challenge_name, "field 'challengeName'");
  }

  @Override public void unbind(T target) {
    target.line = null;
    target.leaderViewClickable = null;
    target.leaderName = null;
    target.avatar = null;
    target.projectRing = null;
    target.challengeName = null;
  }
}
