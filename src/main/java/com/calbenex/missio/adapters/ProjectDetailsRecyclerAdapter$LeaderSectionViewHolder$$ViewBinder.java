/*
 * Connects the leader row's holder to its four views by looking each one up by id inside the
 * source view and casting it to the field's type; unbind sets the four fields back to null. A
 * missing view throws with the field's name.
 */
package com.calbenex.missio.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.calbenex.missio.R;

public class ProjectDetailsRecyclerAdapter$LeaderSectionViewHolder$$ViewBinder<T extends ProjectDetailsRecyclerAdapter.LeaderSectionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leader_container, "field 'leaderContainer'");
    target.leaderContainer = finder.castView(view, R.id.leader_container, "field 'leaderContainer'");
    view = finder.findRequiredView(source, R.id.leader_name, "field 'leaderName'");
    target.leaderName = finder.castView(view, R.id.leader_name, "field 'leaderName'");
    // The ids avatar and project_ring are also used by the challenge row; lookups stay inside the
    // source view, so each row finds its own views.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.project_ring, "field 'projectRing'");
    target.projectRing = finder.castView(view, R.id.project_ring, "field 'projectRing'");
  }

  @Override public void unbind(T target) {
    target.leaderContainer = null;
    target.leaderName = null;
    target.avatar = null;
    target.projectRing = null;
  }
}
