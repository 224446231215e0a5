/*
 * First step of giving to a project, where the user picks an amount in a list and taps continue.
 * onCreate warns a signed-out user, reads the Project from the arguments and logs the page view,
 * and onViewCreated hands that project to the adapter. On continue, the adapter's total and
 * general-fund choice are posted to start a transaction. The reply decides which next screen opens
 * in a new container activity, and this activity is finished.
 */
package com.calbenex.missio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.activities.RegisterAndSignInActivity;
import com.calbenex.missio.adapters.GiveAmountRecyclerAdapter;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.TransactionDetails;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;

import rx.android.app.AppObservable;
import rx.functions.Action1;

public class GiveAmountFragment extends AbsFragment {

    public static final String SAVED_INSTANCE_VIEWMODEL = "SAVED_INSTANCE_VIEWMODEL";
    @Bind(R.id.give_amount)
    RecyclerView recyclerView;
    private GiveAmountRecyclerAdapter adapter;
    /**
     * Kept as a field after onViewCreated uses it to build the adapter arguments.
     */
    private GiveAmountRecyclerAdapter.GiveAmountAdapterArguments.Builder adapterBuilder;
    private ProjectService projectService;
    private Project project;
    /**
     * Continue handler: a null or zero total only shows a toast. Otherwise the request is bound to
     * the activity's lifecycle, and on success the transaction id, the full transaction details
     * and the project are bundled as extras. A valid card leads to the donation total screen; any
     * other case leads to the transaction details screen. Errors are shown as toasts by
     * ToastErrorAction.
     */
    private GiveAmountRecyclerAdapter.GiveAmountAdapterListener adapterListener = new GiveAmountRecyclerAdapter.GiveAmountAdapterListener() {
        @Override
        public void onContinueClicked() {
            Float amount = adapter.getDonationTotal();
            if (amount != null && !amount.equals(0.f)) {
                AppObservable.bindActivity(getActivity(),
                        projectService.postGiveInitiate(project.getId(), amount, adapter.getGeneralFundChecked()))
                        .subscribe(new Action1<TransactionDetails>() {
                            @Override
                            public void call(TransactionDetails transactionDetails) {
                                Bundle args = new Bundle();
                                args.putString("TRANSACTION_ID", transactionDetails.getTransactionId());
                                args.putParcelable("TRANSACTION_DETAILS", transactionDetails);
                                args.putParcelable("PROJECT", project);
                                if (transactionDetails.getCreditCardValid()) {
                                    Intent intent = FragmentContainerActivity.getIntent(getActivity(),
                                            GiveDonationTotalFragment.class);
                                    intent.putExtras(args);
                                    GiveAmountFragment.this.startActivity(intent);
                                    // Finishing here removes the amount screen from the back
                                    // stack, so pressing back on the next screen does not return
                                    // to it.
                                    getActivity().finish();
                                } else {
                                    Intent intent = FragmentContainerActivity.getIntent(getActivity(),
                                            GiveTransactionDetailsFragment.class);
                                    intent.putExtras(args);
                                    GiveAmountFragment.this.startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        }, new ToastErrorAction(getActivity()));
            } else {
                Toast.makeText(getActivity(), "Please select an amount", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Prefix for the page name logged in onCreate; for example, project id 42 gives "Project-42
     * Give".
     */
    private static final String GA_PROJECT = "Project-";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog only offers a way to sign in. The fragment carries on setting up whether or
        // not the user accepts it.
        if (MissioSharedPreferences.getActiveUser() == null) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.not_logged_in)
                    .setMessage(R.string.not_logged_in_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent loginIntent = new Intent(getActivity(), RegisterAndSignInActivity.class);
                            startActivity(loginIntent);
                        }
                    })
                    .setCancelable(true)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

        setRetainInstance(false);

        // The arguments must contain a Project under "PROJECT". Its id is used for logging here
        // and in the initiate request.
        project = getArguments().getParcelable("PROJECT");
        projectService = ServiceHolder.getProjectService();
        ServiceHolder.getLoggingService().logPageImpression(GA_PROJECT + project.getId() + " Give");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an AppCompatActivity with a support action bar, which gets an up arrow
        // and the give title.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_give_amount, container, false);
        ButterKnife.bind(this, rootView);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.give));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new GiveAmountRecyclerAdapter(getActivity(), adapterListener);
        recyclerView.setAdapter(adapter);
        // The adapter receives arguments that carry only the project, then redraws in full.
        adapterBuilder = new GiveAmountRecyclerAdapter.GiveAmountAdapterArguments.Builder();
        adapterBuilder.setProject(project);
        GiveAmountRecyclerAdapter.GiveAmountAdapterArguments args = adapterBuilder.build();
        adapter.setArguments(args);
        adapter.notifyDataSetChanged();
    }

}
