/*
 * Connects the header row's holder to its seventeen views: bind finds each one by id inside the
 * source view, casts it and stores it in the target's field of the same name, and unbind puts null
 * back into every one of those fields. The holder's constructor runs this through ButterKnife.bind
 * before it touches any field, so all of these ids have to be present in the header layout.
 */
package com.calbenex.missio.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.calbenex.missio.R;

public class ProjectDetailsRecyclerAdapter$HeaderViewHolder$$ViewBinder<T extends ProjectDetailsRecyclerAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and stop at the first missing view with an exception naming that
   * field, leaving the fields before it already set. The cast follows the type of the field it is
   * assigned to, so an ImageButton field needs an ImageButton in the layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtnGive, "field 'ibtnGive'");
    target.ibtnGive = finder.castView(view, R.id.ibtnGive, "field 'ibtnGive'");
    view = finder.findRequiredView(source, R.id.tvGiveNumber, "field 'tvGiveNumber'");
    target.tvGiveNumber = finder.castView(view, R.id.tvGiveNumber, "field 'tvGiveNumber'");
    view = finder.findRequiredView(source, R.id.ibtnShare, "field 'ibtnShare'");
    target.ibtnShare = finder.castView(view, R.id.ibtnShare, "field 'ibtnShare'");
    view = finder.findRequiredView(source, R.id.tvShareNumber, "field 'tvShareNumber'");
    target.tvShareNumber = finder.castView(view, R.id.tvShareNumber, "field 'tvShareNumber'");
    view = finder.findRequiredView(source, R.id.ibtnAct, "field 'ibtnAct'");
    target.ibtnAct = finder.castView(view, R.id.ibtnAct, "field 'ibtnAct'");
    view = finder.findRequiredView(source, R.id.tvActNumber, "field 'tvActNumber'");
    target.tvActNumber = finder.castView(view, R.id.tvActNumber, "field 'tvActNumber'");
    // The pager and its indicator both have to be found here, because the holder's constructor
    // gives the pager an adapter and attaches the indicator to it right after this call.
    view = finder.findRequiredView(source, R.id.photo_pager, "field 'photoPager'");
    target.photoPager = finder.castView(view, R.id.photo_pager, "field 'photoPager'");
    view = finder.findRequiredView(source, R.id.photo_pager_circle_indicator, "field 'viewPagerIndicator'");
    target.viewPagerIndicator = finder.castView(view, R.id.photo_pager_circle_indicator, "field 'viewPagerIndicator'");
    view = finder.findRequiredView(source, R.id.ibThumbPrint, "field 'ibThumbPrint'");
    target.ibThumbPrint = finder.castView(view, R.id.ibThumbPrint, "field 'ibThumbPrint'");
    view = finder.findRequiredView(source, R.id.tvFollowers, "field 'tvFollowers'");
    target.tvFollowers = finder.castView(view, R.id.tvFollowers, "field 'tvFollowers'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
    // The status banner and its text are looked up separately; the header bind shows or hides the
    // banner and writes the text into the inner view.
    view = finder.findRequiredView(source, R.id.project_status_banner, "field 'projectStatusBanner'");
    target.projectStatusBanner = finder.castView(view, R.id.project_status_banner, "field 'projectStatusBanner'");
    view = finder.findRequiredView(source, R.id.project_status, "field 'projectStatus'");
    target.projectStatus = finder.castView(view, R.id.project_status, "field 'projectStatus'");
    view = finder.findRequiredView(source, R.id.more_container, "field 'moreContainer'");
    target.moreContainer = finder.castView(view, R.id.more_container, "field 'moreContainer'");
    view = finder.findRequiredView(source, R.id.more_less, "field 'moreLess'");
    target.moreLess = finder.castView(view, R.id.more_less, "field 'moreLess'");
  }

  /**
   * Sets all seventeen fields back to null, in the same order bind filled them, so the holder no
   * longer holds the views.
   */
  @Override public void unbind(T target) {
    target.ibtnGive = null;
    target.tvGiveNumber = null;
    target.ibtnShare = null;
    target.tvShareNumber = null;
    target.ibtnAct = null;
    target.tvActNumber = null;
    target.photoPager = null;
    target.viewPagerIndicator = null;
    target.ibThumbPrint = null;
    target.tvFollowers = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvDescription = null;
    target.projectStatusBanner = null;
    target.projectStatus = null;
    target.moreContainer = null;
    target.moreLess = null;
  }
}
