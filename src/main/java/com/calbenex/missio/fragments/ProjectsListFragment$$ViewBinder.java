/*
 * Attaches ProjectsListFragment's empty-list TextView, ProgressBar and project RecyclerView
 * through ButterKnife. bind finds each of the three ids in the source view and casts it into the
 * matching target field, and unbind nulls all three.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProjectsListFragment$$ViewBinder<T extends ProjectsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_projects_found, "field 'noProjectsFound'");
    target.noProjectsFound = finder.castView(view, R.id.no_projects_found, "field 'noProjectsFound'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    // The layout id is project_list while the field is recyclerView, so a missing id is reported
    // under the name 'recyclerView'.
    view = finder.findRequiredView(source, R.id.project_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.project_list, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.noProjectsFound = null;
    target.loading = null;
    target.recyclerView = null;
  }
}
