/*
 * Shows a list of projects in a RecyclerView, each row with a featured photo, a name and a
 * location, and opens a project details screen when the photo is tapped. The constructors choose
 * either the row layout or a fixed row size in dp. onCreateViewHolder inflates that layout, and
 * onBindViewHolder fills it from the project at that position.
 */
package com.calbenex.missio.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.util.GlideUtils;

public class FindResultAdapter extends AbsRecyclerAdapter<Project> {

    private ProjectService projectService;
    private Activity parentActivity;
    /**
     * Fixed row size in dp; it is applied only when both values are non-null, otherwise the
     * layout's own size is kept.
     */
    private Integer itemWidthDp = null;
    private Integer itemHeightDp = null;
    /**
     * Row layout inflated for every item; it is list_item_find unless the two-argument constructor
     * passes another.
     */
    private int layoutfile = R.layout.list_item_find;


    public FindResultAdapter(Activity parentActivity) {
        super(parentActivity);
        this.parentActivity = parentActivity;
    }

    public FindResultAdapter(Activity parentActivity,int layoutfile) {
        super(parentActivity);
        this.parentActivity = parentActivity;
        this.layoutfile = layoutfile;
    }

    public FindResultAdapter(Activity parentActivity, Integer itemWidthDp, Integer itemHeightDp) {
        super(parentActivity);
        this.parentActivity = parentActivity;
        this.itemWidthDp = itemWidthDp;
        this.itemHeightDp = itemHeightDp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutfile, parent, false);

        // The project service is fetched from ServiceHolder each time a holder is created.
        projectService = ServiceHolder.getProjectService();
        return new FindViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Project project = getList().get(position);
        FindViewHolder viewHolder = (FindViewHolder) holder;

        if(itemHeightDp != null && itemWidthDp != null) {
            // Converts dp to pixels with the screen density and truncates the result, so 150 dp at
            // density 2.0 gives 300 px; the size is written onto the container's existing layout
            // params.
            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeightDp, parentActivity.getResources().getDisplayMetrics());
            int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemWidthDp, parentActivity.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = viewHolder.itemContainer.getLayoutParams();
            params.height = heightPx;
            params.width = widthPx;
        }

        GlideUtils.setImage(parentActivity, project.getFeaturedImageUrl(), viewHolder.projectPhoto);

        // A new listener is set on each bind and captures this position's project, so a recycled
        // photo opens the project it now shows.
        viewHolder.projectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FragmentContainerActivity.getIntent(parentActivity, ProjectDetailsFragment.class);
                // The project travels in the intent under the key EXTRA_PROJECT to the details
                // fragment's activity.
                intent.putExtra("EXTRA_PROJECT", project);
                parentActivity.startActivity(intent);
            }
        });

        // A null name clears the recycled view's earlier text, and location is always overwritten.
        if (project.getProjectName() != null) {
            viewHolder.projectName.setText(project.getProjectName());
        } else {
            viewHolder.projectName.setText("");
        }
        viewHolder.location.setText(project.getLocation());
    }

    /**
     * The View Holder representing all project information
     */
    class FindViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are filled by ButterKnife.bind in the constructor, so they are set before
         * onBindViewHolder uses them.
         */
        @Bind(R.id.item_container)
        LinearLayout itemContainer;

        @Bind(R.id.ivFeaturedPhoto)
        ImageView projectPhoto;

        @Bind(R.id.tvProjectName)
        TextView projectName;

        @Bind(R.id.tvLocation)
        TextView location;

        FindViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, itemView);
        }
    }
}
