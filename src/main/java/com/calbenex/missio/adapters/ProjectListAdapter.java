/*
 * Lists projects as collapsible rows: a short row shows the name and location, and tapping it
 * toggles a details container. The container holds counts, funding figures, a highlighted funding
 * sentence and a funding pie chart. onBindViewHolder fills both parts from the same Project, marks
 * the amount and the donation count in the sentence with red bold spans, and hands the chart to
 * ChartUtils. A separate button opens the project details screen through
 * FragmentContainerActivity, with the Project passed as an intent extra.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.util.ChartUtils;

public class ProjectListAdapter extends AbsRecyclerAdapter<Project> {

    /**
     * The same context is passed to the base class; here it is used for string formatting, chart
     * binding and starting the details activity.
     */
    Context context;

    public ProjectListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(getLayoutInflater().inflate(R.layout.list_item_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ProjectViewHolder viewHolder = (ProjectViewHolder) holder;
        // setOnClickListener that simply toggles the details to be shown
        viewHolder.projectRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.projectInfoContainer.isShown()) {
                    viewHolder.projectInfoContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.projectInfoContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // Reads the base list directly by position, so the position must be within its current
        // size.
        Project project = getList().get(position);

        // collapsible information for Project
        viewHolder.rowProjectName.setText(project.getProjectName());
        viewHolder.rowProjectLocation.setText(project.getLocation());

        // expanded information for Project
        viewHolder.projectName.setText(project.getProjectName());
        viewHolder.projectLocation.setText(project.getLocation());
        viewHolder.numberOfDonations.setText(String.valueOf(project.getGiveCount()));
        viewHolder.numberOfMembers.setText(String.valueOf(project.getFollowerCount()));
        viewHolder.fundedValue.setText(project.getFormattedTotalContributions());
        viewHolder.neededValue.setText(project.getFormattedFundingGoal());

        // configure the xFundedFromYDonations text
        String fundingAmount = project.getFormattedTotalContributions();
        String donationCount = project.getFormattedGiveCount();
        // The spans are character offsets into the formatted sentence, so they rely on the
        // sentence starting with the amount and on the count coming exactly 13 characters after
        // it. Example: an amount of "€1.250" (6 chars) and a count of "18" give red bold spans
        // over 0–6 and 19–21. A template that places the values differently highlights other
        // characters instead.
        int fundingStartSpan = 0;
        int fundingStopSpan = fundingAmount.length();
        int donationStartSpan = fundingAmount.length() + 13;
        int donationStopSpan = fundingAmount.length() + 13 + // these two substring lengths
                donationCount.length();                     // plus the string " funded from " have the length of 13

        // Both arguments are preformatted strings, so the placeholders are filled as plain text
        // and the offsets above measure exactly what appears.
        String xFromY = String.format(context.getString(R.string.x_fund_from_y_donations),
                fundingAmount, donationCount);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(xFromY);
        builder.setSpan(new ForegroundColorSpan(Color.RED), fundingStartSpan, fundingStopSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED), donationStartSpan, donationStopSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), fundingStartSpan, fundingStopSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), donationStartSpan, donationStopSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the colour and bold spans on the displayed text.
        viewHolder.xFundedFromY.setText(builder, TextView.BufferType.SPANNABLE);

        // A fresh listener on each bind holds this position's Project, so a recycled holder opens
        // the project it currently shows.
        viewHolder.view.setOnClickListener(new OnProjectClickedListener(project));

        // The chart is rebuilt on every bind from the percent funded and the formatted goal.
        ChartUtils.bindFundingChart(context, viewHolder.fundingChart, project.getPercentFunded(), project.getFormattedFundingGoal());
    }

    /**
     * ProjectViewHolder class holds the UI elements of the single project row
     * and the details within the row that become visible when it is expanded
     * See point of information for each item of data that will be set :
     * <p>
     * - LinearLayout row: collapsable view with brief details
     * - LinearLayout details : the container of the detailed data
     * </p>
     */
    private static class ProjectViewHolder extends RecyclerView.ViewHolder {

        LinearLayout projectRow, projectInfoContainer;
        TextView rowProjectName, rowProjectLocation, projectName, projectLocation,
                numberOfDonations, numberOfMembers, fundedValue, neededValue,
                xFundedFromY;
        Button view;
        PieChart fundingChart;

        /**
         * Every child view is looked up once here so that binding avoids repeated findViewById
         * calls; each cast assumes list_item_project declares these ids with these view types.
         */
        public ProjectViewHolder(View itemView) {
            super(itemView);
            projectRow = (LinearLayout) itemView.findViewById(R.id.project_row);
            rowProjectName = (TextView) itemView.findViewById(R.id.row_project_name);
            rowProjectLocation = (TextView) itemView.findViewById(R.id.row_project_location);
            projectInfoContainer = (LinearLayout) itemView.findViewById(R.id.project_info_container);
            projectName = (TextView) itemView.findViewById(R.id.project_name);
            projectLocation = (TextView) itemView.findViewById(R.id.project_location);
            numberOfDonations = (TextView) itemView.findViewById(R.id.number_of_donations);
            numberOfMembers = (TextView) itemView.findViewById(R.id.number_of_members);
            fundedValue = (TextView) itemView.findViewById(R.id.funded_value);
            neededValue = (TextView) itemView.findViewById(R.id.needed_value);
            view = (Button) itemView.findViewById(R.id.view);
            xFundedFromY = (TextView) itemView.findViewById(R.id.x_funded_from_y_donations);
            fundingChart = (PieChart) itemView.findViewById(R.id.funding_chart);
        }
    }

    /**
     * Private inner class listens to click events on R.id.view and opens the
     * details screen for the Project that the ProjectViewHolder corresponds to.
     */
    private class OnProjectClickedListener implements View.OnClickListener {

        private Project project;

        OnProjectClickedListener(Project project) {
            this.project = project;
        }

        @Override
        public void onClick(View v) {
            // The Project travels under the "EXTRA_PROJECT" key, which the details screen must
            // read back; putExtra with a Project requires it to be Serializable or Parcelable.
            Intent intent = FragmentContainerActivity.getIntent(context, ProjectDetailsFragment.class);
            intent.putExtra("EXTRA_PROJECT", project);
            context.startActivity(intent);
        }
    }
}
