/*
 * Binds the five NewsArticleFragment views, the web view, image pager, page indicator, title and
 * share button, to their ids. Each lookup is required and fails with the field name in the error.
 * unbind sets all five fields to null.
 */
package com.calbenex.missio.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.calbenex.missio.R;
import com.viewpagerindicator.CirclePageIndicator;

public class NewsArticleFragment$$ViewBinder<T extends NewsArticleFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.article_web_view, "field 'articleWebView'");
    target.articleWebView = finder.castView(view, R.id.article_web_view, "field 'articleWebView'");
    view = finder.findRequiredView(source, R.id.vpImages, "field 'imagesViewPager'");
    target.imagesViewPager = finder.castView(view, R.id.vpImages, "field 'imagesViewPager'");
    // The indicator field is bound from vpiImages, which is a different id from the pager's
    // vpImages.
    view = finder.findRequiredView(source, R.id.vpiImages, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.vpiImages, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
  }

  @Override
  public void unbind(final T target) {
    target.articleWebView = null;
    target.imagesViewPager = null;
    target.indicator = null;
    target.title = null;
    target.share = null;
  }
}
