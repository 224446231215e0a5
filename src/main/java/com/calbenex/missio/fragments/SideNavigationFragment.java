/*
 * A side navigation menu: a vertical RecyclerView driven by SideNavigationRecyclerAdapter, whose
 * taps become activity launches. The adapter is created in onViewCreated and seeded with the
 * active user in onViewStateRestored. Between onStart and onStop, a subscription to the user
 * service's change stream keeps that user current. Each navigation press first notifies the host
 * Listener, which onCreate looks up on the activity or the parent fragment.
 */
package com.calbenex.missio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calbenex.missio.adapters.SideNavigationRecyclerAdapter;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action1;

public class SideNavigationFragment extends AbsFragment {

    /**
     * Page name sent to the logging service each time the view is created.
     */
    private static final String GA_MENU = "Menu";
    private Listener listener;
    @Bind(R.id.rvSideNavigation)
    RecyclerView recyclerView;

    private Subscription activeUserUpdateSubscription;

    private SideNavigationRecyclerAdapter adapter;
    private UserService userService;

    /**
     * Receives taps from the adapter; both callbacks start activities from the hosting activity.
     */
    private SideNavigationRecyclerAdapter.Listener adapterListener = new SideNavigationRecyclerAdapter.Listener() {
        @Override
        public void onMyProfileClicked(View view) {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), ProfileFragment.class);
            startActivity(intent);
        }

        @Override
        public void onNavigationPressed(NavigationType type) {
            // The host is told before the branch runs, so it hears of every press, including the
            // sign-in case that finishes the activity.
            listener.onNavigate();
            // theme stays -1 and extras stays an empty Bundle; both are passed on to the new
            // activity as they are.
            int theme = -1;
            Bundle extras = new Bundle();
            // Sign-in is tested first because, like MY_PROFILE, it has no fragment class; without
            // this test it would fall into the toast branch.
            if (type == NavigationType.SIGN_IN_OR_REGISTER) {
                Intent intent = new Intent(getActivity(), RegisterAndSignInActivity.class);
                startActivity(intent);
                // Finishing removes this activity, so pressing back from the sign-in screen does
                // not return here.
                getActivity().finish();
            } else if (type.getFragmentClass() == null) {
                Toast.makeText(getActivity(), "Not ready yet.", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = FragmentContainerActivity.getIntent(getActivity(), type.getFragmentClass(), theme);
                intent.putExtras(extras);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity takes priority; the parent fragment is checked only when the activity does
        // not implement Listener, and if neither does, listener stays null.
        if (getActivity() instanceof Listener) {
            listener = (Listener) getActivity();
        } else if (getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        }
        userService = ServiceHolder.getUserService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container attaches it later; the bind must
        // happen here so recyclerView is set before onViewCreated uses it.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_side_navigation, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        ServiceHolder.getLoggingService().logPageImpression(GA_MENU);

        adapter = new SideNavigationRecyclerAdapter(getActivity(), adapterListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so adapter exists. It seeds the list with the current user in
        // case the stream subscribed in onStart does not emit until the user changes.
        adapter.setActiveUser(userService.getActiveUser());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new subscription is made on every start and tied to the host activity;
        // ToastErrorAction shows stream errors as a toast.
        activeUserUpdateSubscription = AppObservable.bindActivity(getActivity(),
                userService.getActiveUserChangeObservable())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        adapter.setActiveUser(user);
                        adapter.notifyDataSetChanged();
                    }
                }, new ToastErrorAction(getActivity()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null and isUnsubscribed checks make a stop without a matching start, or after the
        // stream has already ended, do nothing.
        if (activeUserUpdateSubscription != null && !activeUserUpdateSubscription.isUnsubscribed()) {
            activeUserUpdateSubscription.unsubscribe();
        }
    }

    /**
     * The unread messages of a push, shown on My Profile, the way to the conversations.
     */
    public void setUnreadCount(int unreadCount) {
        // adapter is assigned only in onViewCreated, so this must be called after the view exists.
        adapter.setUnreadCount(unreadCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Menu entries, each with an icon and a title resource; the optional fragment class decides
     * what onNavigationPressed opens.
     */
    public enum NavigationType {
        MY_PROFILE(R.drawable.ic_navigation_profile, R.string.side_navigation_my_profile),
        SIGN_IN_OR_REGISTER(R.drawable.ic_signin, R.string.sign_in_or_register),
        FIND_PROJECTS(SearchFragment.class, R.drawable.ic_navigation_find_projects, R.string.side_navigation_find_projects),
        ALIKE_IN_MISSIO(AlikeFragment.class, R.drawable.ic_navigation_alike, R.string.side_navigation_alike_in_missio),
        VATICAN_NEWS(VaticanNewsFragment.class, R.drawable.ic_navigation_vatican_news, R.string.side_navigation_vatican_news),
        ABOUT_MISSIO(AboutFragment.class, R.drawable.ic_navigation_about, R.string.side_navigation_about_missio),
        HELP(HelpFragment.class, R.drawable.ic_navigation_help, R.string.side_navigation_help);

        private Class<?> fragmentClass;
        private int iconRes;
        private int titleRes;

        /**
         * Leaves fragmentClass null, so these entries need their own handling or get the not-ready
         * toast.
         */
        NavigationType(int iconRes, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        NavigationType(Class<?> fragmentClass, int iconRes, int titleRes) {
            this.fragmentClass = fragmentClass;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        public Class<?> getFragmentClass() {
            return fragmentClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    /**
     * Implemented by the host activity or parent fragment to hear of each navigation press before
     * any new screen starts.
     */
    public interface Listener {
        void onNavigate();
    }
}
