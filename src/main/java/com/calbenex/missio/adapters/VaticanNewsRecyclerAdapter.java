/*
 * Feeds a RecyclerView from a list of News items. The item at position 0 gets a header layout with
 * a large featured image, and every later item gets a compact row with a thumbnail.
 * getItemViewType picks the layout from the position alone, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it from the list entry at the same position. Clicks
 * reach the VaticanNewsAdapterListener passed to the constructor only as a position index, so the
 * receiver must look the item up in its own data.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.News;
import com.calbenex.missio.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class VaticanNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FIRST_NEWS_ITEM = 0;
    private static final int TYPE_OTHER_NEWS_ITEMS = 1;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setArguments supplies data.
     */
    private List<News> list;
    private VaticanNewsAdapterListener listener;

    public VaticanNewsRecyclerAdapter(Context context, VaticanNewsAdapterListener listener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        list = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object itself, not a copy, and raises no change notification here;
     * passing null makes getItemCount throw NullPointerException.
     */
    public void setArguments(List<News> newsItemsList) {
        list = newsItemsList;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the index: with three items, positions 0, 1 and 2 give types 0,
        // 1 and 1.
        return position == 0 ? TYPE_FIRST_NEWS_ITEM : TYPE_OTHER_NEWS_ITEMS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_FIRST_NEWS_ITEM:
                holder = new FirstItemViewHolder(layoutInflater.inflate(R.layout.item_vatican_news_header, parent, false));
                break;
            case TYPE_OTHER_NEWS_ITEMS:
                holder = new OtherNewsItemsViewHolder(layoutInflater.inflate(R.layout.item_vatican_news, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        News item = list.get(position);
        if (holder instanceof FirstItemViewHolder) {
            FirstItemViewHolder viewHolder = (FirstItemViewHolder) holder;
            // The listener captures the position at bind time, so tapping the header image reports
            // 0 until the view is bound again. On the header only the image is clickable, not the
            // whole view.
            viewHolder.featuredImage.setOnClickListener(new OnNewsItemClickedListener(position));
            viewHolder.titleTextView.setText(item.getTitle());
            // Only the first image of the item is loaded, and items with an empty image list skip
            // loading.
            if (item.getImages().size() > 0) {
                GlideUtils.setImage(context, item.getImages().get(0), viewHolder.featuredImage);
            }
        } else if (holder instanceof OtherNewsItemsViewHolder) {
            OtherNewsItemsViewHolder viewHolder = (OtherNewsItemsViewHolder) holder;
            // Here the whole row container is clickable, so a tap anywhere on the row at position
            // 3 reports 3 to the listener.
            viewHolder.container.setOnClickListener(new OnNewsItemClickedListener(position));
            viewHolder.titleTextView.setText(item.getTitle());
            if (item.getImages().size() > 0) {
                GlideUtils.setImage(context, item.getImages().get(0), viewHolder.thumbnailImageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface VaticanNewsAdapterListener {
        void onNewsItemClicked(int position);
    }

    /**
     * Holds one bound position; as an inner class it reads the adapter's listener field when the
     * click happens, not when it is created.
     */
    private class OnNewsItemClickedListener implements View.OnClickListener {
        private int position;

        OnNewsItemClickedListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listener.onNewsItemClicked(position);
        }
    }

    /**
     * Finds the row's child views once when the holder is created, so each later bind reuses them
     * without searching the layout.
     */
    private static class OtherNewsItemsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView thumbnailImageView;
        private TextView titleTextView, ageTextView;

        public OtherNewsItemsViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            thumbnailImageView = itemView.findViewById(R.id.ivNewsImage);
            titleTextView = itemView.findViewById(R.id.tvNewsTitle);
            ageTextView = itemView.findViewById(R.id.tvAge);
        }

    }

    /**
     * Finds the header's views once at creation, in the same way as the row holder, for reuse
     * across binds.
     */
    private static class FirstItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView featuredImage;
        private TextView titleTextView, subTitleTextView, ageTextView;

        public FirstItemViewHolder(View itemView) {
            super(itemView);
            featuredImage = itemView.findViewById(R.id.ivFeaturedPhoto);
            titleTextView = itemView.findViewById(R.id.tvLatestNewsTitle);
            subTitleTextView = itemView.findViewById(R.id.tvSubTitle);
            ageTextView = itemView.findViewById(R.id.tvAge);
        }
    }
}
