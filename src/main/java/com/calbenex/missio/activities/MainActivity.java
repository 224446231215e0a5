package com.calbenex.missio.activities;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.HomepageRecyclerAdapter;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.fragments.AlikeFragment;
import com.calbenex.missio.fragments.GiveAmountFragment;
import com.calbenex.missio.fragments.MyMissioFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.fragments.SearchFragment;
import com.calbenex.missio.fragments.SideNavigationFragment;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.response.FollowProjectResponse;
import com.calbenex.missio.network.rx.StandardActions;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.gcm.GcmSetupService;
import com.calbenex.missio.viewmodel.AndroidViewModel;
import com.calbenex.missio.viewmodel.HomepageViewModel;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;


/**
 * The home screen: the home feed, with the side navigation in a drawer. A push notification opens
 * it with UNREAD_COUNT, which leads on to the conversations.
 */
public class MainActivity extends MissioActivity implements SideNavigationFragment.Listener,
        HomepageRecyclerAdapter.HomepageAdapterListener, AndroidViewModel.OnPropertyChangeListener {

    /** Int extra: the unread chat messages of a push notification. */
    public static final String UNREAD_COUNT = "UNREAD_COUNT";

    private static final int SOCIAL_SHARING = 9007;

    /** Nothing on this screen waits for the push token; registration just runs. */
    private static final GcmSetupService.TokenSentListener TOKEN_SENT_LISTENER = new GcmSetupService.TokenSentListener() {
        @Override
        public void onTokenSent() {
        }

        @Override
        public void onTokenFailedToSend() {
        }
    };

    /** A push message that arrives while the home screen runs shows its unread count in the menu. */
    private final BroadcastReceiver pushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SideNavigationFragment sideNavigation = (SideNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.side_navigation);
            sideNavigation.setUnreadCount(intent.getIntExtra(UNREAD_COUNT, 0));
        }
    };

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private HomepageRecyclerAdapter adapter;
    private HomepageViewModel viewModel;
    private Project sharedProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_navigation, R.string.close_navigation);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.side_navigation, new SideNavigationFragment()).commit();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvHomepage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomepageRecyclerAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // The view model cannot be restored from a parcel, so it loads again on re-creation.
        viewModel = new HomepageViewModel();
        viewModel.setContext(this);
        viewModel.setChangeListener(this);
        onPropertyChanged(null);
        viewModel.initialize();

        GcmSetupService gcmSetupService = GcmSetupService.getInstance();
        if (SessionManager.getInstance().isLoggedIn() && gcmSetupService.isGCMRegistrationRequired()) {
            gcmSetupService.registerGCMToken(TOKEN_SENT_LISTENER);
        }

        if (savedInstanceState == null) {
            if (getIntent().getIntExtra(UNREAD_COUNT, 0) > 0) {
                Intent intent = FragmentContainerActivity.getIntent(this, MyMissioFragment.class, R.style.Missio_ToolbarTheme_Transparent);
                intent.putExtra("OPEN_CONVERSATIONS", true);
                startActivity(intent);
            }
            showMessageFromThePopeWhenDue();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(pushMessageReceiver, new IntentFilter("MISSIO_PUSH_MESSAGE"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(pushMessageReceiver);
        super.onPause();
    }

    /**
     * Every property of the view model feeds the same feed, so the whole feed is rebuilt.
     */
    @Override
    public void onPropertyChanged(String name) {
        adapter.setArguments(new HomepageRecyclerAdapter.HomepageAdapterArguments.Builder()
                .setFeaturedProjects(viewModel.getFeaturedProjects())
                .setUpdateList(viewModel.getUpdateList())
                .setAlikeInMissio(viewModel.getAlikeList())
                .setActiveProjects(viewModel.getActiveProjects())
                .setTickerList(viewModel.getTickerList())
                .build());
        adapter.notifyDataSetChanged();
    }

    private void showMessageFromThePopeWhenDue() {
        if (System.currentTimeMillis() < MissioSharedPreferences.getNextMessageFromPopeAt()) {
            return;
        }
        AppObservable.bindActivity(this, ServiceHolder.getPopeService().getMessageFromThePope())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String message) {
                        MissioSharedPreferences.setNextMessageFromPopeAt(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle(R.string.message_from_the_pope)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                }, StandardActions.ERROR_ACTION);
    }

    @Override
    public void onNavigate() {
        drawerLayout.closeDrawers();
    }

    /**
     * A guest goes back to signing in or registering; the feed's register button relies on it.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (!SessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, RegisterAndSignInActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProjectClicked(View view, Project project) {
        Intent intent = FragmentContainerActivity.getIntent(this, ProjectDetailsFragment.class);
        intent.putExtra(ProjectDetailsFragment.EXTRA_PROJECT, project);
        startActivity(intent);
    }

    @Override
    public void onGiveClicked(Project project) {
        Intent intent = FragmentContainerActivity.getIntent(this, GiveAmountFragment.class);
        intent.putExtra("PROJECT", project);
        startActivity(intent);
    }

    @Override
    public void onActClicked(Project project) {
        Intent intent = new Intent(this, ActActivity.class);
        intent.putExtra("PROJECT", project);
        startActivity(intent);
    }

    @Override
    public void onShareClicked(String shareText, Project project) {
        sharedProject = project;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Missio - Be a change maker!");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + "https://projects.example/project/" + project.getId());
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), SOCIAL_SHARING);
    }

    /**
     * As on the project page, the share is recorded whatever the chooser's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SOCIAL_SHARING && sharedProject != null) {
            final Project project = sharedProject;
            AppObservable.bindActivity(this, ServiceHolder.getProjectService().postSocialShare(project.getId(), "facebook"))
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            Intent intent = new Intent(MainActivity.this, ThankYouShareActivity.class);
                            intent.putExtra(ThankYouShareActivity.INTENT_EXTRA_SHARE_PROJECT, project);
                            startActivity(intent);
                        }
                    }, new ToastErrorAction(this));
        }
    }

    @Override
    public void onAlikeViewAll() {
        startActivity(FragmentContainerActivity.getIntent(this, AlikeFragment.class));
    }

    @Override
    public void onUpdateViewAll() {
        startActivity(FragmentContainerActivity.getIntent(this, MyMissioFragment.class, R.style.Missio_ToolbarTheme_Transparent));
    }

    @Override
    public void onFollowProjectClicked(Project project, Action1<Integer> successCallback) {
        updateFollowers(viewModel.getFollowProjectRequest(project), successCallback);
    }

    @Override
    public void onUnfollowProjectClicked(Project project, Action1<Integer> successCallback) {
        updateFollowers(viewModel.getUnfollowProjectRequest(project), successCallback);
    }

    /**
     * Only a positive follower count is passed on, as on the project page.
     */
    private void updateFollowers(Observable<FollowProjectResponse> request, final Action1<Integer> countAction) {
        AppObservable.bindActivity(this, request)
                .subscribe(new Action1<FollowProjectResponse>() {
                    @Override
                    public void call(FollowProjectResponse followProjectResponse) {
                        if (followProjectResponse.getFollowerCount() > 0) {
                            countAction.call(followProjectResponse.getFollowerCount());
                        }
                    }
                }, StandardActions.ERROR_ACTION);
    }

    @Override
    public void onExploreProjects() {
        startActivity(FragmentContainerActivity.getIntent(this, SearchFragment.class, -1));
    }

    @Override
    public void inviteFriends() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.missio_app));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
