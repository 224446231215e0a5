/*
 * Lists FAQ entries as question rows that open and close like an accordion, with at most one
 * answer shown at a time. The open row is kept as a position in expandedPosition, with -1 meaning
 * none. Each bind shows or hides the answer and colours the question from that value, and a tap on
 * a question changes the value and rebinds every row.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class FaqRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<FaqItem> list;
    /**
     * -1 means no entry is open; any other value is the position of the single open entry.
     */
    private int expandedPosition = -1;

    public FaqRecyclerAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.list = new ArrayList<>();
    }

    /**
     * Replaces the list without notifying the RecyclerView and without resetting expandedPosition,
     * which keeps pointing at the same position in the new list.
     */
    public void setArguments(List<FaqItem> faqItemList) {
        this.list = faqItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaqViewHolder(this.layoutInflater.inflate(R.layout.item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FaqItem item = list.get(position);

        final FaqViewHolder viewHolder = (FaqViewHolder) holder;
        viewHolder.question.setText(item.getQuestion());
        // The answer is rendered from HTML, and the link movement method makes the links in it
        // respond to taps.
        viewHolder.answer.setText(Html.fromHtml(item.getAnswer()));
        viewHolder.answer.setMovementMethod(LinkMovementMethod.getInstance());

        if (position == expandedPosition) {
            viewHolder.answerContainer.setVisibility(View.VISIBLE);
            viewHolder.question.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            viewHolder.answerContainer.setVisibility(View.GONE);
            viewHolder.question.setTextColor(context.getResources().getColor(R.color.black));
        }

        viewHolder.questionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open question closes it, and tapping any other question opens it and
                // closes the previous one. For example, with entry 2 open, tapping entry 5 sets
                // expandedPosition to 5, and tapping 5 again sets it to -1. Every row is then
                // rebound so that the previously open row collapses too.
                if (expandedPosition == position){
                    expandedPosition = -1;
                }
                else {
                    expandedPosition = position;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class FaqViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout questionContainer;
        private TextView question;
        private LinearLayout answerContainer;
        private TextView answer;

        public FaqViewHolder(View itemView) {
            super(itemView);
            this.questionContainer = (LinearLayout) itemView.findViewById(R.id.question_container);
            this.question = (TextView) itemView.findViewById(R.id.question);
            this.answerContainer = (LinearLayout) itemView.findViewById(R.id.answer_container);
            this.answer = (TextView) itemView.findViewById(R.id.answer_body);
        }
    }
}
