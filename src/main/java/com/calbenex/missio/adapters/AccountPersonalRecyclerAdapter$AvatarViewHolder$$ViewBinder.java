/*
 * Connects an AvatarViewHolder to its row. bind looks up the avatar image, the project ring image
 * and the upload and take photo buttons by id, casts each to its field's type and assigns it, and
 * unbind sets all four back to null. If a required id is absent from the layout, bind fails with
 * the quoted field name.
 */
package com.calbenex.missio.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

// Generated code from Butter Knife. Do not modify!
public class AccountPersonalRecyclerAdapter$AvatarViewHolder$$ViewBinder<T extends AccountPersonalRecyclerAdapter.AvatarViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.project_ring, "field 'projectRing'");
    target.projectRing = finder.castView(view, R.id.project_ring, "field 'projectRing'");
    view = finder.findRequiredView(source, R.id.upload_photo, "field 'uploadPhoto'");
    target.uploadPhoto = finder.castView(view, R.id.upload_photo, "field 'uploadPhoto'");
    view = finder.findRequiredView(source, R.id.take_photo, "field 'takePhoto'");
    target.takePhoto = finder.castView(view, R.id.take_photo, "field 'takePhoto'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.projectRing = null;
    target.uploadPhoto = null;
    target.takePhoto = null;
  }
}
