/*
 * Binds the single projects text field of the projects holder to its view from the source, casting
 * it to the field's type, and clears it on unbind.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class ProfileRecyclerAdapter$ProjectsViewHolder$$ViewBinder<T extends ProfileRecyclerAdapter.ProjectsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.projects, "field 'projects'");
    target.projects = finder.castView(view, R.id.projects, "field 'projects'");
  }

  @Override
  public void unbind(T target) {
    target.projects = null;
  }
}
