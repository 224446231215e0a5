/*
 * Shows the confirmation step of a donation and sends the gift when the user confirms. onCreate
 * reads the project, transaction id and initial details from the arguments. onCreateView fetches
 * the transaction and then the user's billing info, in that order, and only once both arrive does
 * initializeView fill in the amounts and card label and attach the click listeners. Confirm
 * processes the transaction, then follows the project, then opens the thank-you screen. The edit
 * link and the back key both return to the amount screen and finish this activity. The
 * transactionDetails and country fields carry state between these steps.
 */
package com.calbenex.missio.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.TransactionDetails;
import com.calbenex.missio.network.response.BillingInfoData;
import com.calbenex.missio.network.response.FollowProjectResponse;
import com.calbenex.missio.network.rx.DismissDialogToastAction;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.util.CreditCardUtils;

import java.text.NumberFormat;
import java.util.Locale;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GiveDonationTotalFragment extends AbsFragment {

    /**
     * Prefix for the page impression name; for project id 42 the logged name is "Project-42 Give
     * Confirm".
     */
    private static final String GA_PROJECT = "Project-";

    @Bind(R.id.project_donation_value)
    TextView projectDonationTotal;
    @Bind(R.id.general_fund_value)
    TextView generalFund;
    @Bind(R.id.transaction_frees_value)
    TextView transactionFees;
    @Bind(R.id.donation_total)
    TextView donationTotal;
    @Bind(R.id.on_card)
    TextView onCard;
    @Bind(R.id.confirm)
    Button confirm;
    @Bind(R.id.anonymous_checkbox)
    CheckBox anonymous;
    @Bind(R.id.gift_aid_checkbox)
    CheckBox giftAid;
    @Bind(R.id.edit_donation)
    TextView editDonation;
    @Bind(R.id.transaction_fee_question_mark)
    ImageButton transactionFeeHelp;
    @Bind(R.id.gift_aid_container)
    LinearLayout giftAidContainer;

    /**
     * Starts as the details passed in the arguments and is replaced by the freshly retrieved
     * details before initializeView runs; the confirm and card listeners read whichever value is
     * current.
     */
    private TransactionDetails transactionDetails;
    private ProjectService projectService;
    private String transactionId;
    private Project project;
    /**
     * Replaced from the billing info just before initializeView reads it to decide whether to show
     * gift aid.
     */
    private String country = "";

    /**
     * Attached only by initializeView, so confirm does nothing until the transaction and billing
     * info have loaded. The progress dialog is dismissed on success here, or handed to
     * DismissDialogToastAction on error.
     */
    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Loading...", true);


            // The transaction id comes from the loaded details rather than the transactionId
            // field. flatMap issues the follow request for each item the process call emits, so
            // following starts only after processing has produced a result.
            final Observable<FollowProjectResponse> followObservable = projectService.processGiveTransaction(
                    project.getId(), transactionDetails.getTransactionId(), anonymous.isChecked(), giftAid.isChecked())
                    .flatMap(new Func1<Void, Observable<FollowProjectResponse>>() {
                        @Override
                        public Observable<FollowProjectResponse> call(Void aVoid) {
                            return projectService.requestFollowProject(project);
                        }
                    });

            // bindActivity ties the result delivery to the host activity, so the success callback
            // runs on the main thread.
            AppObservable.bindActivity(getActivity(), followObservable)
                    .subscribe(new Action1<FollowProjectResponse>() {
                        @Override
                        public void call(FollowProjectResponse response) {
                            ServiceHolder.getLoggingService().logEvent("Support", "Give", project.getId());
                            final Intent intent = FragmentContainerActivity.getIntent(getActivity(), GiveThankYouFragment.class);
                            // CLEAR_TOP removes any activities above an existing instance of the
                            // target in the task rather than stacking another one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(GiveThankYouFragment.INTENT_PROJECT_ID, project.getId());
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }, new DismissDialogToastAction(getActivity(), dialog));
        }
    };

    private final View.OnClickListener editDonationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToAmount();
        }
    };

    /**
     * Opens the transaction details screen with the project and the current details, so the card
     * can be changed. Unlike goToAmount, it leaves this activity running.
     */
    private final View.OnClickListener onCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Intent intent = FragmentContainerActivity.getIntent(getActivity(), GiveTransactionDetailsFragment.class);
            intent.putExtra("PROJECT", project);
            intent.putExtra("TRANSACTION_DETAILS", transactionDetails);
            startActivity(intent);
        }
    };

    /**
     * Shows the transaction fee explanation in a cancelable dialog; OK simply cancels it.
     */
    private final View.OnClickListener onHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setCancelable(true)
                    .setMessage(getString(R.string.transaction_fee))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        }
    };


    public GiveDonationTotalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        projectService = ServiceHolder.getProjectService();

        // The arguments must contain all three keys. The project in particular must be non-null,
        // because its id is read below and again in every request.
        final Bundle args = getArguments();
        transactionDetails =  args.getParcelable("TRANSACTION_DETAILS");
        transactionId = args.getString("TRANSACTION_ID");
        project = args.getParcelable("PROJECT");
        ServiceHolder.getLoggingService().logPageImpression(GA_PROJECT + project.getId() + " Give Confirm");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_give_donation_total, container, false);
        ButterKnife.bind(this, view);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Assumes the host is an AppCompatActivity with a support action bar; the up arrow is
        // enabled here.
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.give));

        // Blocks the screen until both requests finish; it is dismissed in the success callback or
        // by the error action.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Loading...", true);


        // The billing request is chained after the transaction request, not run in parallel. The
        // retrieved details are stored in the field as a side effect, so initializeView sees them.
        final Observable<TransactionDetails> detailsObservable = projectService.retrieveTransaction(project.getId(), transactionId);
        final Observable<BillingInfoData> userCountryObservable = detailsObservable.flatMap(new Func1<TransactionDetails, Observable<BillingInfoData>>() {
            @Override
            public Observable<BillingInfoData> call(TransactionDetails myTransactionDetails) {
                transactionDetails = myTransactionDetails;
                return ServiceHolder.getUserService().getBillingInfo();
            }
        });

        AppObservable.bindActivity(getActivity(), userCountryObservable)
                .subscribe(new Action1<BillingInfoData>() {
                    @Override
                    public void call(BillingInfoData billingInfoData) {
                        // Both responses are in, so the labels can now be filled in; country must
                        // be set before initializeView checks it.
                        dialog.dismiss();
                        country = billingInfoData.getCountry();
                        initializeView();
                    }
                }, new DismissDialogToastAction(getActivity(), dialog));

        // The view is returned before the data arrives; the labels stay at their layout defaults
        // until initializeView runs.
        return view;
    }

    /**
     * Must run only after transactionDetails and country are loaded. It writes the four amounts,
     * the card label and the gift aid visibility, and attaches all four listeners.
     */
    private void initializeView() {
        // The amounts are US dollars, shown in the US format whatever the device's locale. For
        // example, 10.5 shows as "$10.50".
        final NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        projectDonationTotal.setText(format.format(transactionDetails.getDonationAmount()));
        generalFund.setText(format.format(transactionDetails.getGeneralFundAmount()));
        transactionFees.setText(format.format(transactionDetails.getTransactionFee()));
        donationTotal.setText(format.format(transactionDetails.getTotalAmount()));

        // Only numbers longer than four characters are shortened; for "4111111111111111" (length
        // 16), substring(12) gives "1111". A null or short number leaves last4 empty, and the
        // label then ends in " *".
        String last4 = "";
        if (transactionDetails.getCardNumber() != null && transactionDetails.getCardNumber().length() > 4) {
            last4  = transactionDetails.getCardNumber().substring(transactionDetails.getCardNumber().length() - 4);
        }

        final String cardName = CreditCardUtils.findCardNameForCardType(transactionDetails.getCardType());

        // The on_cc_edit string is formatted with the card name, a space, an asterisk and the last
        // four digits, for example "<card name> *1111".
        onCard.setText(String.format(getString(R.string.on_cc_edit), cardName + " *" +last4));

        confirm.setOnClickListener(confirmClickListener);
        editDonation.setOnClickListener(editDonationClickListener);
        onCard.setOnClickListener(onCardClickListener);
        transactionFeeHelp.setOnClickListener(onHelpClickListener);

        // The comparison ignores case, so "GB" and "gb" both keep the gift aid section visible.
        // Any other country hides it, and it takes no layout space.
        if (!country.equalsIgnoreCase("gb")) {
            giftAidContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the amount screen with only the project and finishes this activity, so the
     * confirmation screen is not left behind it on the stack.
     */
    private void goToAmount() {
        final Intent intent = FragmentContainerActivity.getIntent(getActivity(), GiveAmountFragment.class);
        intent.putExtra("PROJECT", project);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Back takes the user to the amount screen in the same way as the edit link, instead of simply
     * closing this screen.
     */
    @Override
    public boolean onBackPressed() {
        goToAmount();
        return true;
    }
}
