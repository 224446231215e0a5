/*
 * Attaches ProjectsFragment's TabPageIndicator and ViewPager through ButterKnife. bind finds the
 * indicator and pager ids in the source view and casts them into the target fields, and unbind
 * nulls both fields.
 */
package com.calbenex.missio.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.viewpagerindicator.TabPageIndicator;

public class ProjectsFragment$$ViewBinder<T extends ProjectsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.projects_indicator, "field 'projectsIndicator'");
    target.projectsIndicator = finder.castView(view, R.id.projects_indicator, "field 'projectsIndicator'");
    view = finder.findRequiredView(source, R.id.projects_pager, "field 'projectsPager'");
    target.projectsPager = finder.castView(view, R.id.projects_pager, "field 'projectsPager'");
  }

  /**
   * After this the fragment holds no reference to either view.
   */
  @Override public void unbind(T target) {
    target.projectsIndicator = null;
    target.projectsPager = null;
  }
}
