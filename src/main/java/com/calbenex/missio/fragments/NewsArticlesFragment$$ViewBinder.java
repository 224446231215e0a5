package com.calbenex.missio.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

/**
 * Fills and clears the three bound view fields of NewsArticlesFragment by resource id.
 */
public class NewsArticlesFragment$$ViewBinder<T extends NewsArticlesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is required, so a layout lacking one of these ids fails binding instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.articles, "field 'articlesViewPager'");
    target.articlesViewPager = finder.castView(view, R.id.articles, "field 'articlesViewPager'");
    view = finder.findRequiredView(source, R.id.prev, "field 'prev'");
    target.prev = finder.castView(view, R.id.prev, "field 'prev'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
  }

  /**
   * Drops the view references so the fragment holds no views after its view is gone.
   */
  @Override public void unbind(T target) {
    target.articlesViewPager = null;
    target.prev = null;
    target.next = null;
  }
}
