/*
 * Shows a three-column grid of users alike to the signed-in user and lets the user narrow it with
 * four filters before searching again. When the view is made and there is an active user, the
 * alike users from UserService fill the grid. Tapping the refine text shows or hides the filter
 * box, and the apply button runs a request built from the four checkboxes on an I/O thread. A
 * progress dialog covers each search and also keeps a second search from starting while one is
 * shown. The search subscription and the dialog are released when the view is destroyed.
 */
package com.calbenex.missio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.UserRecyclerAdapter;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.RequestManager;
import com.calbenex.missio.network.ResponseWrapper;
import com.calbenex.missio.network.request.GetUsersAlikeRequestBuilder;
import com.calbenex.missio.network.response.MissioListResponse;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class AlikeFragment extends AbsFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that, so onViewCreated and the
     * click listeners depend on the view having been created.
     */
    @Bind(R.id.refine) TextView refine;
    @Bind(R.id.vRefineContainer) LinearLayout vRefineContainer;
    @Bind(R.id.cbGeo) CheckBox cbGeo;
    @Bind(R.id.cbZip) CheckBox cbZip;
    @Bind(R.id.cbInterests) CheckBox cbInterests;
    @Bind(R.id.cbAffiliation) CheckBox cbAffiliation;
    @Bind(R.id.btnApply) Button btnApply;
    @Bind(R.id.rvAlike) RecyclerView alike;

    /**
     * Created anew for each search in doOnSubscribe, and applyClickListener checks whether it is
     * showing before it starts another search.
     */
    private ProgressDialog loadingDialog;
    /**
     * Holds only the latest search, which onDestroyView unsubscribes.
     */
    private Subscription searchSubscription;
    private UserRecyclerAdapter userRecyclerAdapter;
    private UserService userService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is looked up once per fragment instance, and a page impression is logged on
        // each creation, so a recreated fragment logs again.
        userService = ServiceHolder.getUserService();
        ServiceHolder.getLoggingService().logPageImpression("Alike in Missio");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater instead of the one passed in, without attaching to
        // container. ButterKnife.bind must follow so the @Bind fields are set before onViewCreated
        // uses them.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_alike, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the host to be an AppCompatActivity that has a support action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.alike_in_missio));

        refine.setOnClickListener(refineClickListener);
        btnApply.setOnClickListener(applyClickListener);

        // With no active user, no initial list is requested and the grid stays empty until a
        // search is applied.
        if (userService.getActiveUser() != null) {
            AppObservable.bindActivity(getActivity(), userService.getAlikeUsers())
                    .subscribe(new Action1<List<User>>() {
                        @Override
                        public void call(List<User> users) {
                            setUsers(users);
                        }
                    }, new ToastErrorAction(getActivity()));
        }

        alike.setHasFixedSize(true);
        // Three columns per row. The adapter starts on an empty list so the grid has a list to
        // draw before any data arrives.
        alike.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        userRecyclerAdapter = new UserRecyclerAdapter(getActivity());
        userRecyclerAdapter.setList(new ArrayList<User>());

        alike.setAdapter(userRecyclerAdapter);

        cbGeo.setOnClickListener(geoClickListener);
        cbZip.setOnClickListener(zipClickListener);
        cbInterests.setOnClickListener(interestsClickListener);
        cbAffiliation.setOnClickListener(affiliationClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still running when the view goes is dropped with it, and its dialog closed.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private final View.OnClickListener refineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only GONE counts as hidden: on a click, any other visibility, INVISIBLE included,
            // turns into GONE.
            if (vRefineContainer.getVisibility() == View.GONE) {
                vRefineContainer.setVisibility(View.VISIBLE);
            } else {
                vRefineContainer.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignore clicks while a search is already in progress
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                // defer builds and submits the request only when subscribed, so the checkbox
                // states are read per search. subscribeOn moves that blocking submitRequest call
                // onto an I/O thread.
                Observable<List<User>> observable = Observable.defer(new Func0<Observable<List<User>>>() {
                    @Override
                    public Observable<List<User>> call() {
                        GetUsersAlikeRequestBuilder builder = new GetUsersAlikeRequestBuilder();
                        builder.geo(cbGeo.isChecked())
                                .zip(cbZip.isChecked())
                                .interest(cbInterests.isChecked())
                                .affiliation(cbAffiliation.isChecked());
                        ResponseWrapper<User> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                        // The response is cast to a list response of users, and its data list
                        // becomes the single item the observable emits.
                        MissioListResponse<User> response = (MissioListResponse<User>) responseWrapper.getResponse();
                        return Observable.just(response.getData());
                    }
                }).subscribeOn(Schedulers.io());

                searchSubscription = AppObservable.bindActivity(getActivity(), observable)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                loadingDialog = new ProgressDialog(getActivity());
                                loadingDialog.setMessage(getString(R.string.loading));
                                loadingDialog.setCanceledOnTouchOutside(false);
                                loadingDialog.show();
                            }
                        })
                        .subscribe(new Action1<List<User>>() {
                            @Override
                            public void call(List<User> users) {
                                // An empty or null result is still handed to the adapter below,
                                // replacing the previous results; the toast only tells the user
                                // why the grid is empty.
                                if (users == null || users.size() == 0) {
                                    Toast.makeText(getContext(),
                                            getString(R.string.no_search_results),
                                            Toast.LENGTH_LONG).show();
                                }

                                userRecyclerAdapter.setList(users);
                                userRecyclerAdapter.notifyDataSetChanged();

                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The success and error paths both dismiss the dialog, which lets
                                // the apply button start a new search. The toast then shows the
                                // error's message.
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    };

    /**
     * Each filter checkbox has its own flag: a click flips the flag and sets the box to match it.
     * Starting from false, a first click sets the flag and the box to true, and a second click
     * sets both back to false.
     */
    private boolean isGeoChecked;
    private View.OnClickListener geoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isGeoChecked = !isGeoChecked;
            cbGeo.setChecked(isGeoChecked);
        }
    };

    private boolean isZipChecked;
    private View.OnClickListener zipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isZipChecked = !isZipChecked;
            cbZip.setChecked(isZipChecked);
        }
    };

    private boolean isInterestChecked;
    private View.OnClickListener interestsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isInterestChecked = !isInterestChecked;
            cbInterests.setChecked(isInterestChecked);
        }
    };

    private boolean isAffiliationChecked;
    private View.OnClickListener affiliationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isAffiliationChecked = !isAffiliationChecked;
            cbAffiliation.setChecked(isAffiliationChecked);
        }
    };

    /**
     * Called with the initial alike list. It replaces the adapter's list and redraws the whole
     * grid.
     */
    private void setUsers(List<User> users) {
        userRecyclerAdapter.setList(users);
        userRecyclerAdapter.notifyDataSetChanged();
    }
}
