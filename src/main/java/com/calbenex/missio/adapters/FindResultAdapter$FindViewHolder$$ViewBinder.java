/*
 * Finds the four views of a FindViewHolder row by id and assigns them to its fields through
 * ButterKnife's ViewBinder contract; unbind drops them again.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class FindResultAdapter$FindViewHolder$$ViewBinder<T extends FindResultAdapter.FindViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout lacking one of these ids fails here with a message naming
   * the field; castView then fits the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.itemContainer = finder.castView(view, R.id.item_container, "field 'itemContainer'");
    view = finder.findRequiredView(source, R.id.ivFeaturedPhoto, "field 'projectPhoto'");
    target.projectPhoto = finder.castView(view, R.id.ivFeaturedPhoto, "field 'projectPhoto'");
    view = finder.findRequiredView(source, R.id.tvProjectName, "field 'projectName'");
    target.projectName = finder.castView(view, R.id.tvProjectName, "field 'projectName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'location'");
    target.location = finder.castView(view, R.id.tvLocation, "field 'location'");
  }

  /**
   * Clears the fields so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.itemContainer = null;
    target.projectPhoto = null;
    target.projectName = null;
    target.location = null;
  }
}
