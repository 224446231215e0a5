/*
 * Shows the last giving step for one project: a billing form, the total amount, and two buttons.
 * onCreate reads the project and transaction details from the arguments, and onCreateView adds the
 * BillingFragment child and fills in the total. Both button listeners check the billing form the
 * same way and send it through UserService.updateBillingInfo behind a progress dialog. They differ
 * only in where they go after the call succeeds. Give opens the donation total screen, and Save
 * details opens the thank-you screen.
 */
package com.calbenex.missio.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.activities.PostRegisterThankYouActivity;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.TransactionDetails;
import com.calbenex.missio.network.rx.DismissDialogToastAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.CreditCardUtils;

import java.text.NumberFormat;
import java.util.Locale;

import rx.android.app.AppObservable;
import rx.functions.Action1;

public class GiveTransactionDetailsFragment extends AbsFragment {

    /**
     * Read from the "PROJECT" argument. It is also passed on to the amount and total screens.
     */
    private Project project;
    @Bind(R.id.give)
    Button give;
    @Bind(R.id.save_details)
    TextView saveDetails;
    @Bind(R.id.total_support_amount)
    TextView totalAmount;

    /**
     * Set in onCreateView, so the click listeners depend on the view having been created.
     */
    private BillingFragment billingFragment;
    /**
     * The "TRANSACTION_DETAILS" argument. It supplies the amounts for the total and the
     * transaction id handed on after Give.
     */
    private TransactionDetails transactionDetails;
    private UserService userService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is rebuilt with its activity on a configuration change, so every field is
        // read again from the arguments.
        setRetainInstance(false);

        // The arguments must hold both parcelables. If the bundle or the project is missing, the
        // call to getId below throws.
        Bundle bundle = getArguments();
        project = bundle.getParcelable("PROJECT");
        transactionDetails = bundle.getParcelable("TRANSACTION_DETAILS");

        // The page name includes the project id. For project 7 it logs "Project-7 Give Transaction
        // Details".
        ServiceHolder.getLoggingService()
                .logPageImpression("Project-" + project.getId() + " Give Transaction Details");
        userService = ServiceHolder.getUserService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The billing child fragment is added here unless the child fragment manager already holds
        // one in fragment_container (restored or kept with this fragment), which is reused.
        View rootView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_give_transaction_details, container, false);
        ButterKnife.bind(this, rootView);

        // Assumes the host is an AppCompatActivity that already has a support action bar.
        // Otherwise the cast or setDisplayHomeAsUpEnabled throws.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.give));

        billingFragment = (BillingFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (billingFragment == null) {
            Bundle args = new Bundle();
            // The new billing form always starts with the country set to "us".
            args.putString("INTENT_EXTRA_COUNTRY", "us");
            billingFragment = new BillingFragment();
            billingFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, billingFragment).commit();
        }

        // The amounts are US dollars, so they are shown in the US format whatever the device's
        // locale. Example: 25 + 5 shows as "$30.00".
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
        String supportAmount = numberFormat.format(transactionDetails.getDonationAmount() + transactionDetails.getGeneralFundAmount());
        // The formatted currency string is put into the placeholder of a localized template
        // string.
        String totalSupportAmount = String.format(getString(R.string.total_support_amount_x), supportAmount);
        totalAmount.setText(totalSupportAmount);

        give.setOnClickListener(giveClickListener);
        saveDetails.setOnClickListener(saveDetailsClickListener);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public boolean onBackPressed() {
        // Back always returns to the amount screen. Returning true reports the back press as
        // handled.
        goToAmount();
        return true;
    }

    private void goToAmount() {
        // The amount screen gets only the project, not the transaction details, so it starts
        // fresh.
        Intent intent = FragmentContainerActivity.getIntent(getActivity(), GiveAmountFragment.class);
        intent.putExtra("PROJECT", project);
        startActivity(intent);
        // The current activity is finished, so going back from the amount screen does not return
        // here.
        getActivity().finish();
    }

    // Saves the billing info, then continues to the donation total screen.
    private final View.OnClickListener giveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // If the form is invalid, nothing is sent and no dialog appears.
            if (billingFragment.allFieldsValid(getActivity())) {
                // The card type code is worked out from the entered card number and sent with it.
                String cardType = CreditCardUtils.findCardTypeCode(billingFragment.getCreditCard());
                // This indeterminate dialog cannot be cancelled by the user. Only the success
                // callback or the error action below closes it.
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true);

                // bindActivity ties the update call to the host activity, so results are delivered
                // there on the main thread.
                AppObservable.bindActivity(getActivity(), userService
                        .updateBillingInfo(billingFragment.getFirstName(), billingFragment.getLastName(), billingFragment.getAddress1(),
                                billingFragment.getAddress2(), billingFragment.getCountry(), billingFragment.getCity(),
                                billingFragment.getState(), billingFragment.getZip(), cardType, billingFragment.getCreditCard(),
                                billingFragment.getExpirationDate(), billingFragment.getSecurityCode()))
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {
                                // Runs for each value the update emits, whatever the Boolean
                                // holds.
                                progressDialog.dismiss();
                                Intent intent = FragmentContainerActivity.getIntent(getActivity(),
                                        GiveDonationTotalFragment.class);

                                Bundle bundle = new Bundle();
                                // Only the transaction id and the project are sent on, not the
                                // amounts.
                                bundle.putString("TRANSACTION_ID", transactionDetails.getTransactionId());
                                bundle.putParcelable("PROJECT", project);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // This screen is finished, so Back from the total screen does not
                                // return to the billing form.
                                getActivity().finish();
                            }
                        }, new DismissDialogToastAction(getActivity(), progressDialog));
            }
        }
    };

    /**
     * Sends the same billing update as Give. On success it opens the thank-you screen instead.
     */
    private final View.OnClickListener saveDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the same validation and request as Give. Any change to the request fields must
            // be made in both listeners.
            if (billingFragment.allFieldsValid(getActivity())) {
                String cardType = CreditCardUtils.findCardTypeCode(billingFragment.getCreditCard());
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true);

                AppObservable.bindActivity(getActivity(), userService
                        .updateBillingInfo(billingFragment.getFirstName(), billingFragment.getLastName(), billingFragment.getAddress1(),
                                billingFragment.getAddress2(), billingFragment.getCountry(), billingFragment.getCity(),
                                billingFragment.getState(), billingFragment.getZip(), cardType, billingFragment.getCreditCard(),
                                billingFragment.getExpirationDate(), billingFragment.getSecurityCode()))
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {
                                progressDialog.dismiss();
                                // This screen is not finished here, so it stays under the
                                // thank-you screen.
                                Intent intent = new Intent(getActivity(), PostRegisterThankYouActivity.class);
                                // Tells the thank-you screen not to show its explore option.
                                intent.putExtra("INTENT_EXTRA_SHOW_EXPLORE", false);
                                startActivity(intent);
                            }
                        }, new DismissDialogToastAction(getActivity(), progressDialog));
            }
        }
    };

}
