package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.PagerAdapter;
import com.calbenex.missio.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of news articles passed in the arguments, with prev and next buttons that
 * step one page at a time.
 */
public class NewsArticlesFragment extends AbsFragment {

    @Bind(R.id.articles)
    ViewPager articlesViewPager;
    @Bind(R.id.prev)
    TextView prev;
    @Bind(R.id.next)
    TextView next;

    private int startPosition;
    private List<News> newsList;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Arguments must carry NEWS_LIST and SELECTED_ARTICLE; a missing bundle or list fails here
        // or later when the pages are built.
        Bundle bundle = getArguments();
        newsList = bundle.getParcelableArrayList("NEWS_LIST");
        startPosition = bundle.getInt("SELECTED_ARTICLE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_news_view_pager, container, false);
        ButterKnife.bind(this, rootView);

        List<Fragment> fragments = new ArrayList<>();
        // One page fragment per article, each carrying its own News item, so page index equals
        // list index.
        for (News news: newsList) {
            NewsArticleFragment newsArticleFragment = new NewsArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("NEWS", news);
            newsArticleFragment.setArguments(bundle);
            fragments.add(newsArticleFragment);
        }
        // The child fragment manager keeps the page fragments owned by this fragment rather than
        // the activity.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments);
        articlesViewPager.setAdapter(pagerAdapter);

        next.setOnClickListener(nextListener);
        prev.setOnClickListener(prevListener);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.side_navigation_vatican_news);

        // Set after the adapter exists, otherwise there are no pages to select; SELECTED_ARTICLE
        // defaults to 0 when absent.
        articlesViewPager.setCurrentItem(startPosition);
        articlesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateNavButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called once directly because setting the start page happens before the listener is
        // added, so onPageSelected would not report it.
        updateNavButtons();
    }

    private final View.OnClickListener prevListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stepping past the first or last page is clamped by ViewPager, and the buttons are
            // hidden at the ends anyway.
            articlesViewPager.setCurrentItem(articlesViewPager.getCurrentItem() - 1);
        }
    };

    private final View.OnClickListener nextListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            articlesViewPager.setCurrentItem(articlesViewPager.getCurrentItem() + 1);
        }
    };

    // hide "prev" on the first article and "next" on the last one
    private void updateNavButtons() {
        int currentPosition = articlesViewPager.getCurrentItem();

        if (currentPosition == 0) {
            prev.setVisibility(View.GONE);
        } else {
            prev.setVisibility(View.VISIBLE);
        }
        // With a single article both checks hold, so both buttons are hidden; with an empty list
        // size minus one is -1 and next stays visible.
        if (currentPosition == newsList.size() - 1) {
            next.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
        }
    }
}
