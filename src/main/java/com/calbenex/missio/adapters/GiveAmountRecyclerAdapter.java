/*
 * Builds the rows of a donation screen for one project and tracks what the user picks.
 * setArguments turns the project into a fixed order of rows: a header with percent funded and
 * goal, one checkbox row per donation amount, an editable amount field, a general-fund checkbox
 * with a help dialog, and a continue button. Ticking amount rows adds to or subtracts from
 * donationTotal, and each change is rewritten into the amount field. The host reads the result
 * back through getDonationTotal and getGeneralFundChecked after onContinueClicked fires. The field
 * reference, the running total and the general-fund flag are shared adapter state that the click
 * listeners change.
 */
package com.calbenex.missio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.Donation;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.User;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiveAmountRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TRANSITION_AVATAR = "TRANSITION_AVATAR";

    /**
     * View type codes. getItemViewType maps each model class to one code, and onCreateViewHolder
     * maps each code to one layout and holder class.
     */
    private static final int TYPE_SELECT = 0;
    private static final int TYPE_AMOUNT = 1;
    private static final int TYPE_OTHER_AMOUNT = 2;
    private static final int TYPE_GENERAL_FUND = 3;
    private static final int TYPE_CONTINUE = 4;

    private Context context;
    private LayoutInflater layoutInflater;
    private List<GiveAmountItemType> list = new ArrayList<>();
    private GiveAmountAdapterListener listener;
    /**
     * EditText of the most recently bound other-amount row. It stays null until that row is bound,
     * so updateOtherAmount and getDonationTotal both check for null.
     */
    private EditText otherAmountEditText;
    /**
     * Changed only by generalFundClickListener and read by the host through getGeneralFundChecked.
     */
    private boolean generalFundSelected = false;
    /**
     * Running sum of the ticked amount rows. It starts at 0 and only AmountCheckedClickListener
     * changes it.
     */
    private Float donationTotal = 0f;

    public GiveAmountRecyclerAdapter(Context context, GiveAmountAdapterListener listener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        list = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Replaces the rows with a new list built from the project. This method does not notify the
     * adapter, and it needs a non-null project. If the donations list is null, only the four fixed
     * rows are added. Otherwise the amount rows come after the header in the order the project
     * returns them.
     */
    public void setArguments(GiveAmountAdapterArguments arguments) {
        Project project = arguments.getProject();
        List<GiveAmountItemType> newList = new ArrayList<>();

        {   // ADD SELECT item
            SelectViewModel selectViewModel = new SelectViewModel();
            // The funded fraction is scaled to a whole percent by truncation. For example, 0.456
            // becomes 45.6, which becomes 45 and then the text "45%".
            selectViewModel.percentage = String.valueOf((int) (project.getPercentFunded()*100f)) + "%";
            selectViewModel.total = project.getProjectCost();
            newList.add(selectViewModel);
        }
        if (project.getDonations() != null){
            for (Donation donation : project.getDonations()) {

                AmountViewModel amountViewModel = new AmountViewModel();
                amountViewModel.amount = donation.getAmount();
                amountViewModel.description = donation.getDescription();
                newList.add(amountViewModel);
            }
        }
        {   // ADD OTHER AMOUNT item
            OtherAmountViewModel otherAmountViewModel = new OtherAmountViewModel();
            newList.add(otherAmountViewModel);
        }
        {   // ADD GENERAL FUND item
            GeneralFundViewModel generalFundViewModel = new GeneralFundViewModel();
            newList.add(generalFundViewModel);
        }
        {   // ADD BUTTON item
            ContinueViewModel continueViewModel = new ContinueViewModel();
            newList.add(continueViewModel);
        }
        list = newList;
    }

    /**
     * Chooses the type by the row model's class. The -1 fallback applies only to a class that
     * setArguments never adds.
     */
    @Override
    public int getItemViewType(int position) {
        GiveAmountItemType item = list.get(position);
        if (item instanceof SelectViewModel)
            return TYPE_SELECT;
        else if (item instanceof AmountViewModel)
            return TYPE_AMOUNT;
        else if (item instanceof OtherAmountViewModel)
            return TYPE_OTHER_AMOUNT;
        else if (item instanceof GeneralFundViewModel)
            return TYPE_GENERAL_FUND;
        else if (item instanceof ContinueViewModel)
            return TYPE_CONTINUE;

        return -1;
    }

    /**
     * Rows are inflated with attachToRoot false because RecyclerView attaches each item view
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SELECT:
                holder = new SelectViewHolder(layoutInflater.inflate(R.layout.list_item_give_select, parent, false));
                break;
            case TYPE_AMOUNT:
                holder = new AmountViewHolder(layoutInflater.inflate(R.layout.list_item_give_amount, parent, false));
                break;
            case TYPE_OTHER_AMOUNT:
                holder = new OtherAmountViewHolder(layoutInflater.inflate(R.layout.list_item_give_other_amount, parent, false));
                break;
            case TYPE_GENERAL_FUND:
                holder = new GeneralFundViewHolder(layoutInflater.inflate(R.layout.list_item_give_general_fund, parent, false));
                break;
            case TYPE_CONTINUE:
                holder = new ContinueItemViewHolder(layoutInflater.inflate(R.layout.list_item_give_continue, parent, false));
                break;
        }

        return holder;
    }

    /**
     * Dispatches on the holder's class. The model at this position has the matching class because
     * the holder was created for the view type of that same position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectViewHolder) {
            SelectViewHolder viewHolder = (SelectViewHolder) holder;
            SelectViewModel viewModel = (SelectViewModel) list.get(position);

            // Groups the goal by the default locale. For example, 1500000 gives "$1,500,000" in a
            // US locale.
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
            String totalText = "$" + formatter.format(viewModel.total);
            int percentLength = viewModel.percentage.length();
            int totalTextLength = totalText.length();

            // The string resource is filled with the percentage first and the formatted total
            // second.
            String wereAt = String.format(context.getString(R.string.were_at_x_to_our_goal_of_y), viewModel.percentage,totalText);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(wereAt);
            // Bold the percentage and the goal total at their fixed offsets in the sentence
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 6, 6+percentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span starts later by the length of the percentage text that comes before
            // it. For example, with "45%" (length 3) it starts at 25 and covers all characters of
            // the total text.
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 22+percentLength, 22+percentLength+totalTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.wereAt.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        } else if (holder instanceof AmountViewHolder) {
            AmountViewHolder viewHolder = (AmountViewHolder) holder;
            AmountViewModel viewModel = (AmountViewModel) list.get(position);

            // The amount is a long, so it prints with no decimals. For example, 25 gives "$25".
            viewHolder.amount.setText("$"+String.valueOf(viewModel.amount));
            viewHolder.description.setText(viewModel.description);
            // The tick is kept in the row's model, so a recycled checkbox shows this row's state.
            viewHolder.amountCheckBox.setChecked(viewModel.checked);
            // A new listener is made on each bind and holds this row's model. A recycled checkbox
            // therefore updates the row it now shows, not the row it showed before.
            viewHolder.amountCheckBox.setOnClickListener(new AmountCheckedClickListener(viewModel.amount, viewModel));

        } else if (holder instanceof OtherAmountViewHolder) {
            OtherAmountViewHolder viewHolder = (OtherAmountViewHolder) holder;

            // Each bind replaces the stored field reference and then writes the current total into
            // it, replacing any text already there.
            otherAmountEditText = viewHolder.otherAmount;
            updateOtherAmount();

        } else if (holder instanceof GeneralFundViewHolder) {
            GeneralFundViewHolder viewHolder = (GeneralFundViewHolder) holder;

            // These listeners hold no row data, so one shared instance serves every bind.
            viewHolder.amountCheckBox.setOnClickListener(generalFundClickListener);
            viewHolder.generalFundQuestionMark.setOnClickListener(onHelpClickListener);

        } else if (holder instanceof ContinueItemViewHolder) {
            ContinueItemViewHolder viewHolder = (ContinueItemViewHolder) holder;

            viewHolder.continueButton.setOnClickListener(continueClickListener);
        }
    }

    /**
     * Writes the checked-amount total into the other-amount field with two decimals and a dot, in
     * any locale, as getDonationTotal parses it. For example, ticking 25 and 10 shows "35.00". Any
     * value typed by the user is overwritten.
     */
    private void updateOtherAmount() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        if (otherAmountEditText != null)
            otherAmountEditText.setText(decimalFormat.format(donationTotal));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Marker type that lets the different row models share one list. They are told apart only with
     * instanceof.
     */
    private interface GiveAmountItemType {

    }

    /**
     * Header model: the project's goal total and the already formatted percentage text.
     */
    private static class SelectViewModel implements GiveAmountItemType {
        private double total;
        private String percentage;
    }

    /**
     * Model for one donation amount row. The checked flag keeps the tick across recycling.
     */
    private static class AmountViewModel implements GiveAmountItemType {
        private long amount;
        private String description;
        private boolean checked;
    }

    private static class OtherAmountViewModel implements GiveAmountItemType {
    }

    private static class GeneralFundViewModel implements GiveAmountItemType {
    }

    private static class ContinueViewModel implements GiveAmountItemType {
    }

    /**
     * Holders look up their views once at creation, so binding only sets values.
     */
    private static class SelectViewHolder extends RecyclerView.ViewHolder {
        private TextView wereAt;

        public SelectViewHolder(View itemView) {
            super(itemView);
            wereAt = ((TextView) itemView.findViewById(R.id.were_at));
        }
    }
    private static class AmountViewHolder extends RecyclerView.ViewHolder {
        private CheckBox amountCheckBox;
        private TextView amount;
        private TextView description;

        public AmountViewHolder(View itemView) {
            super(itemView);
            amountCheckBox = ((CheckBox) itemView.findViewById(R.id.amount_checkbox));
            amount = ((TextView) itemView.findViewById(R.id.amount));
            description = ((TextView) itemView.findViewById(R.id.description));
        }
    }

    private static class OtherAmountViewHolder extends RecyclerView.ViewHolder {
        private EditText otherAmount;

        public OtherAmountViewHolder(View itemView) {
            super(itemView);
            otherAmount = (EditText) itemView.findViewById(R.id.other_amount);
        }
    }

    private static class GeneralFundViewHolder extends RecyclerView.ViewHolder {
        private CheckBox amountCheckBox;
        private ImageButton generalFundQuestionMark;

        public GeneralFundViewHolder(View itemView) {
            super(itemView);
            amountCheckBox = ((CheckBox) itemView.findViewById(R.id.general_amount_checkbox));
            generalFundQuestionMark = ((ImageButton) itemView.findViewById(R.id.general_fund_question_mark));
        }
    }

    private static class ContinueItemViewHolder extends RecyclerView.ViewHolder {
        private Button continueButton;

        public ContinueItemViewHolder(View itemView) {
            super(itemView);
            continueButton = ((Button) itemView.findViewById(R.id.continue_button));
        }
    }

    /**
     * Adds or removes this row's amount from the running total, depending on the checkbox state
     * after the click, and keeps that state in the row's model.
     */
    private class AmountCheckedClickListener implements View.OnClickListener {
        float amount;
        AmountViewModel viewModel;

        AmountCheckedClickListener(float amount, AmountViewModel viewModel) {
            this.amount = amount;
            this.viewModel = viewModel;
        }

        @Override
        public void onClick(View v) {
            // Reads the checkbox state after the click has toggled it. For example, ticking 25 and
            // then 10 gives 35, and unticking 25 afterwards gives 10.
            viewModel.checked = ((CheckBox) v).isChecked();
            if (viewModel.checked)
                donationTotal += amount;
            else
                donationTotal -= amount;

            updateOtherAmount();
        }
    }

    /**
     * Returns false until the general-fund checkbox has been ticked.
     */
    public boolean getGeneralFundChecked() {
        return generalFundSelected;
    }

    /**
     * Returns the number shown in the amount field, so an amount typed by the user takes
     * precedence over the ticked total. For example, "35.00" gives 35.0. If the field is not bound
     * yet, the result is 0. Empty or non-numeric text throws NumberFormatException, which is
     * caught and also gives 0.
     */
    public Float getDonationTotal() {
        try {
            Float amountEditTextValue = 0f;
            if (otherAmountEditText != null)
                amountEditTextValue = Float.valueOf(otherAmountEditText.getText().toString());
            amountEditTextValue = amountEditTextValue.equals(donationTotal) ? donationTotal : amountEditTextValue;
            return amountEditTextValue;

        } catch (NumberFormatException ex) {
            return 0f;
        }
    }

    /**
     * Passes the continue tap to the host. The host can then read the total and the general-fund
     * flag.
     */
    private final OnClickListener continueClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onContinueClicked();
        }
    };

    /**
     * Records whether the general-fund checkbox is ticked.
     */
    private final OnClickListener generalFundClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            generalFundSelected = ((CheckBox) v).isChecked();
        }
    };

    /**
     * Shows a cancelable dialog with the general-fund help text. Its OK button only dismisses the
     * dialog.
     */
    private final OnClickListener onHelpClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            final AlertDialog.Builder inputAlert = new AlertDialog.Builder(context);

            inputAlert
                    .setCancelable(true)
                    .setMessage(context.getString(R.string.the_missio_fund_help_text))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    };

    /**
     * Host callback. It is invoked only from the continue button.
     */
    public interface GiveAmountAdapterListener {
        void onContinueClicked();
    }

    /**
     * Carries the user and the project into setArguments. Only the project is read there.
     */
    public static class GiveAmountAdapterArguments {
        private User user;
        private Project project;

        public GiveAmountAdapterArguments(User user, Project project) {
            this.user = user;
            this.project = project;
        }

        public User getUser() {
            return user;
        }

        public Project getProject() {
            return project;
        }

        /**
         * Fields that are not set stay null in the built arguments.
         */
        public static class Builder {
            private User user;
            private Project project;

            public Builder setUser(User user) {
                this.user = user;
                return this;
            }

            public Builder setProject(Project project) {
                this.project = project;
                return this;
            }

            public GiveAmountAdapterArguments build() {
                return new GiveAmountAdapterArguments(user, project);
            }
        }
    }
}
