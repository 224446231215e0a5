/*
 * Shows one news item that comes in the "NEWS" argument. The item's HTML body goes in a web view
 * and its title above it. Its images are shown in a swipeable pager with a circle indicator, and a
 * share button sends the title and URL. onCreate reads the item, onCreateView fills the text
 * views, and onViewCreated attaches the image pager.
 */
package com.calbenex.missio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.model.News;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.util.GlideUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class NewsArticleFragment extends AbsFragment {

    @Bind(R.id.article_web_view)
    WebView articleWebView;
    @Bind(R.id.vpImages)
    ViewPager imagesViewPager;
    @Bind(R.id.vpiImages)
    CirclePageIndicator indicator;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.share)
    ImageButton share;

    /**
     * Read once in onCreate, and used by the views, the image adapter and the share listener.
     */
    private News news;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceHolder.getLoggingService().logPageImpression("Vatican News Article");
        // The arguments must hold a "NEWS" parcelable. If it is null, the view setup below throws.
        news = getArguments().getParcelable("NEWS");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_news_article, container, false);
        ButterKnife.bind(this, rootView);

        // Loaded as UTF-8 text, not as a data URL, so '%', '#' and accented letters show as written;
        // the HTML comes straight from the News object.
        articleWebView.loadDataWithBaseURL(null, news.getHtml(), "text/html", "UTF-8", null);
        title.setText(news.getTitle());
        share.setOnClickListener(shareClickListener);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each image string becomes one page. An empty list gives a pager with no pages.
        ImagesPagerAdapter imagesPagerAdapter = new ImagesPagerAdapter(news.getImages());
        imagesViewPager.setAdapter(imagesPagerAdapter);
        indicator.setViewPager(imagesViewPager);
    }

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The shared text is the title, a line break and the URL. For example, title "A" and
            // URL "u" give "A\nu".
            final String shareText = news.getTitle();
            final String urlString = news.getUrl();

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            String shareSubject = "Missio - Be a change maker!";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);

            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText + "\n" + urlString);
            // The chooser asks every time rather than reusing a default app for sharing.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    };

    /**
     * Makes one page per image string. Each page is an inflated view whose image is loaded by
     * GlideUtils.
     */
    private class ImagesPagerAdapter extends PagerAdapter {

        private List<String> images;

        /**
         * Keeps the given list as is, so the list must stay unchanged while the pager uses it.
         */
        public ImagesPagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching. The view is added to the container by hand below, and
            // the pager requires that.
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.vp_item_news_image, container, false);
            ImageView ivImage = (ImageView) rootView.findViewById(R.id.ivImage);
            GlideUtils.setImage(getActivity(), images.get(position), ivImage);
            container.addView(rootView);
            // The page view itself is returned as its key, which is why isViewFromObject compares
            // by identity.
            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }

}
