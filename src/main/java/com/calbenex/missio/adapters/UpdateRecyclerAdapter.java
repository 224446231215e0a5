package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calbenex.missio.model.Update;
import com.calbenex.missio.viewholders.UpdatesItemViewHolder;

/**
 * Updates Recyclerview adapter that handles updates
 * The hideArrows variable is used to determine whether or not to display a disclosure indicator
 * for each entry.
 */
public class UpdateRecyclerAdapter extends AbsRecyclerAdapter<Update> {

    /**
     * The arrows setting is fixed at construction, and every row is bound with the same value.
     */
    private Context context;
    // This config variable switches the arrows for updates on and off
    private boolean hideArrows = false;

    public UpdateRecyclerAdapter(Context context) {
        super(context);
        this.context = context;
        this.hideArrows = false;
    }

    public UpdateRecyclerAdapter(Context context, boolean hideArrows) {
        super(context);
        this.context = context;
        this.hideArrows = hideArrows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creating the row's view is handled by UpdatesItemViewHolder, which is given the parent
        // and this adapter's class.
        return new UpdatesItemViewHolder(context, parent, UpdateRecyclerAdapter.class);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        UpdatesItemViewHolder viewHolder = (UpdatesItemViewHolder) holder;
        Update update = getItem(position);
        viewHolder.bind(context, update, hideArrows);

    }

}
