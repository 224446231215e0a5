/*
 * Shows a user's profile as a vertical list whose content comes from a parcelable view model and
 * reaches the adapter through an arguments builder that is kept between updates. onCreate decides
 * whose profile it is, using the user from the arguments or the active user when none is given. It
 * then logs page impressions and restores or creates the view model. onViewCreated sets up the
 * list and the first arguments; onViewStateRestored runs after it and starts or replays the view
 * model, so changes it triggers there find the adapter and builder in place. Adapter click
 * callbacks open the account, settings, projects, update, chat and report-email screens.
 */
package com.calbenex.missio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.activities.IndividualConversationActivity;
import com.calbenex.missio.activities.MyAccountActivity;
import com.calbenex.missio.activities.SettingsActivity;
import com.calbenex.missio.adapters.ProfileRecyclerAdapter;
import com.calbenex.missio.model.ChatOnlineUser;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.viewmodel.ProfileViewModel;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends AbsFragment{

    /**
     * Key under which callers pass the user to show, as PeopleResultsFragment does when a result
     * is tapped.
     */
    public static final String INTENT_EXTRA_USER = "INTENT_EXTRA_USER";
    /**
     * Bundle key for the view model written in onSaveInstanceState and read back in onCreate.
     */
    public static final String SAVED_INSTANCE_VIEWMODEL = "SAVED_INSTANCE_VIEWMODEL";

    @Bind(R.id.profile)
    RecyclerView recyclerView;

    /**
     * Prefix for per-profile page names, giving "Profile-Self" or "Profile-" followed by the user
     * id.
     */
    private static final String GA_PROFILE = "Profile-";
    private static final String GA_MY_MISSIO = "My Missio";

    private User user;
    /**
     * True when the shown user is the active user; it picks the page name logged and the target of
     * view-all, and is passed to the adapter.
     */
    private boolean viewingSelf;

    private ProfileViewModel viewModel;

    private ProfileRecyclerAdapter adapter;
    /**
     * Kept across updates so each rebuild keeps the fields set earlier (user, viewingSelf,
     * updates, organization name) and changes only one.
     */
    private ProfileRecyclerAdapter.ProfileAdapterArguments.Builder adapterBuilder;

    @Override
    public boolean onBackPressed(){
        // Finishes the host activity through the transition-aware finish, so a shared-element
        // entrance is played back in reverse when one was used.
        getActivity().supportFinishAfterTransition();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is not retained, the view model survives recreation only through
        // the saved-state bundle.
        this.setRetainInstance(false);

        ServiceHolder.getLoggingService().logPageImpression(GA_MY_MISSIO);

        Bundle arguments = this.getArguments();
        if(arguments != null){
            this.user = arguments.getParcelable(INTENT_EXTRA_USER);
        }

        User activeUser = ServiceHolder.getUserService().getActiveUser();

        // A user passed in whose id equals the active user's id counts as viewing self.
        if(user != null && activeUser != null && user.getId() == activeUser.getId()){
            viewingSelf = true;
        }

        // With no user argument, the active user's own profile is shown.
        if(user == null && activeUser != null) {
            user = activeUser;
            viewingSelf = true;
        }

        if(viewingSelf){
            ServiceHolder.getLoggingService().logPageImpression(GA_PROFILE + "Self");
        }else{
            ServiceHolder.getLoggingService().logPageImpression(GA_PROFILE + user.getId());
        }

        // A saved view model takes precedence over a new one built from the user's id; either way
        // it then gets the current activity and this fragment as listener.
        if(savedInstanceState != null && savedInstanceState.containsKey(SAVED_INSTANCE_VIEWMODEL)){
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEWMODEL);
        }

        if(viewModel == null) {
            viewModel = new ProfileViewModel(user.getId());
        }
        viewModel.setContext(getActivity());
        viewModel.setChangeListener(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated without attaching to the container, since the fragment framework adds the root
        // view itself. The host must be an AppCompatActivity with a support action bar.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, rootView);

        AppCompatActivity activity = ((AppCompatActivity) getActivity());

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.profile));

        return rootView;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        adapter = new ProfileRecyclerAdapter(getActivity(), adapterListener);
        recyclerView.setAdapter(adapter);

        adapterBuilder = new ProfileRecyclerAdapter.ProfileAdapterArguments.Builder();
        adapterBuilder.setUser(user);
        adapterBuilder.setViewingSelf(viewingSelf);

        // The first arguments carry only user and viewingSelf; updates and organization name
        // arrive later through onPropertyChanged.
        adapter.setArguments(adapterBuilder.build());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A model that has already loaded, such as one restored from saved state, replays all its
        // properties to refill the new adapter; a fresh one starts loading.
        if(viewModel.isInstantiated()){
            viewModel.notifyFullUpdate();
        }else{
            viewModel.initialize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate reuse the loaded model after recreation instead of starting a new one.
        outState.putParcelable(SAVED_INSTANCE_VIEWMODEL, viewModel);
    }

    private ProfileRecyclerAdapter.ProfileAdapterListener adapterListener = new ProfileRecyclerAdapter.ProfileAdapterListener() {
        @Override
        public void myAccountClicked() {
            Intent intent = new Intent(getActivity(), MyAccountActivity.class);
            startActivity(intent);
        }

        @Override
        public void settingsClicked() {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
        }

        @Override
        public void projectsClicked() {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), ProjectsFragment.class);
            // Projects are listed for the shown user, who may be someone other than the active
            // user.
            intent.putExtra("INTENT_EXTRA_USER_ID",user.getId());
            startActivity(intent);
        }

        @Override
        public void viewAllClicked() {
            // Viewing self opens the overview screen with a transparent toolbar theme; otherwise a
            // list of updates of type USER for this user's id opens.
            if (viewingSelf) {
                Intent intent = FragmentContainerActivity.getIntent(getActivity(), MyMissioFragment.class, R.style.Missio_ToolbarTheme_Transparent);
                startActivity(intent);
                
            }
            else{
                Intent intent = FragmentContainerActivity.getIntent(getActivity(), UpdateListFragment.class);
                intent.putExtra("INTENT_EXTRA_UPDATE_TYPE", UpdateListFragment.UpdateType.USER);
                // The id comes from the user field, which is set before the view model's user has
                // loaded; both are built from the same id.
                intent.putExtra("INTENT_UPDATE_TYPE_ID", user.getId());
                startActivity(intent);
            }
        }

        @Override
        public void sendMessageClicked(ChatOnlineUser chatOnlineUser, String message) {
            // Both chat callbacks wrap the single chat user in a one-element list under
            // SELECTED_USER_FOR_CHAT; this one also passes the typed message under MESSAGE.
            Intent intent = new Intent(getActivity(), IndividualConversationActivity.class);
            ArrayList<ChatOnlineUser> selectedUser = new ArrayList<ChatOnlineUser>();
            selectedUser.add(chatOnlineUser);

            // Logged with a label such as "User-15" for chat user id 15.
            ServiceHolder.getLoggingService().logEvent("My Missio", "Start Chat", "User-" + chatOnlineUser.getUserID());

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("SELECTED_USER_FOR_CHAT", selectedUser);
            bundle.putString("MESSAGE", message);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void openChatClicked(ChatOnlineUser chatOnlineUser) {
            Intent intent = new Intent(getActivity(), IndividualConversationActivity.class);
            ArrayList<ChatOnlineUser> selectedUser = new ArrayList<ChatOnlineUser>();
            selectedUser.add(chatOnlineUser);

            ServiceHolder.getLoggingService().logEvent("My Missio", "Start Chat", "User-" + chatOnlineUser.getUserID());

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("SELECTED_USER_FOR_CHAT", selectedUser);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onReportUserClicked() {
            // A mailto URI with the report address as recipient; the body template is filled with
            // the shown user's full name, and the chooser lets the user pick a mail app.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto",getString(R.string.missio_report_email), null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.missio_report_subject));
            intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.missio_report_body), user.getFullName()));
            startActivity(Intent.createChooser(intent, "Send email..."));
        }
    };

    @Override
    public void onPropertyChanged(String propertyId) {
        super.onPropertyChanged(propertyId);

        // Each known property updates one builder field, rebuilds the arguments and refreshes the
        // whole list; any other id changes nothing.
        switch (propertyId) {
            case "UPDATE_LIST":
                List<Update> updateList = viewModel.getUpdateList();

                adapterBuilder.setUpdatesList(updateList);
                adapter.setArguments(adapterBuilder.build());
                adapter.notifyDataSetChanged();
                break;
            case "USER":
                // Replaces the user taken from the arguments with the one the view model loaded.
                adapterBuilder.setUser(viewModel.getUser());
                adapter.setArguments(adapterBuilder.build());
                adapter.notifyDataSetChanged();
                break;
            case "ORG_NAME":
                adapterBuilder.setOrganizationName(viewModel.getOrganizationName());
                adapter.setArguments(adapterBuilder.build());
                adapter.notifyDataSetChanged();
            default:
                break;
        }
    }
}
