package com.calbenex.missio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.activities.IndividualConversationActivity;
import com.calbenex.missio.adapters.One2OneListRecyclerAdapter;
import com.calbenex.missio.model.ChatOnlineUser;
import com.calbenex.missio.model.Unread;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.viewmodel.One2OneViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists online chat users, shows an empty state when there are none, and opens a conversation on
 * click.
 */
public class One2OneFragment extends AbsFragment {

    private static final int INDIVIDUAL_CONVERSATION = 9001;
    public static final String SAVED_INSTANCE_ONE2ONE_VIEWMODEL = "SAVED_INSTANCE__CONV_VIEWMODEL";

    private One2OneListRecyclerAdapter adapter;
    private List<ChatOnlineUser> userList = new ArrayList<>();
    private One2OneViewModel viewModel;

    @Bind(R.id.rvConversations)
    RecyclerView recyclerView;
    @Bind(R.id.ll_no_conversations_returned)
    LinearLayout llNoConversations;
    @Bind(R.id.tv_no_conversations_returned)
    TextView tvNoConversations;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is recreated on configuration change, so the view model is carried over
        // through the saved state instead.
        setRetainInstance(false);

        // Restore the parcelled view model when present; otherwise start with a fresh one below.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_INSTANCE_ONE2ONE_VIEWMODEL)) {
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_ONE2ONE_VIEWMODEL);
        }

        if (viewModel == null) {
            viewModel = new One2OneViewModel();
        }

        // The context and listener are set again every time because they are not part of the
        // parcelled state.
        viewModel.setContext(getActivity());
        viewModel.setChangeListener(this);

        ServiceHolder.getLoggingService().logPageImpression("One2One");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one2one, container, false);
        ButterKnife.bind(this, rootView);

        tvNoConversations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the search screen
                Intent intent = FragmentContainerActivity.getIntent(getActivity(), SearchFragment.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new One2OneListRecyclerAdapter(getActivity(), adapterListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A restored view model replays its data to the views; a new one starts loading.
        if (viewModel.isInstantiated()) {
            viewModel.notifyFullUpdate();
        } else {
            viewModel.initialize();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when a user is logged in and there is no list yet; a null list after a
        // failed fetch also triggers this retry.
        if (UserService.getInstance().getActiveUser() != null && (userList == null || userList.size() == 0)) {
            Toast.makeText(getActivity(), getString(R.string.loading_users), Toast.LENGTH_LONG).show();
            viewModel.initialize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(SAVED_INSTANCE_ONE2ONE_VIEWMODEL, viewModel);
    }

    @Override
    public void onPropertyChanged(String property) {
        super.onPropertyChanged(property);

        switch (property) {
            case "ONLINE_USERS_NOW":
                onUserListFetched();
                break;
            case "FAILED_TO_FETCH_ONLINE_USERS":
                // Null marks a failed fetch so onResume retries; the empty-state view is shown
                // meanwhile.
                userList = null;
                showNoUsers();
                break;
            case "COMET_SERVICE_UNAVAILABLE":
                showNoUsers();
                break;
            case "UNREAD_INFO":
                showUnreadInfo();
                break;
        }
    }

    /**
     * An empty list shows the empty-state view instead of an empty recycler.
     */
    private void onUserListFetched() {
        userList = viewModel.getChatOnlineUserList();

        // The adapter is only handed the list when it has entries.
        if (userList.size() > 0) {
            showUsers();
            adapter.setArguments(userList);
            adapter.notifyDataSetChanged();
        } else {
            showNoUsers();
        }
    }

    private void showUnreadInfo() {
        // Unread info is ignored until the view model has it.
        if (viewModel.getUnread() != null) {
            adapter.setUnread(viewModel.getUnread());
            adapter.notifyDataSetChanged();
        }
    }

    private void showUsers() {
        llNoConversations.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoUsers() {
        recyclerView.setVisibility(View.GONE);
        llNoConversations.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes rows on return from a conversation, since unread state may have changed there.
        if (requestCode == INDIVIDUAL_CONVERSATION) {
            adapter.notifyDataSetChanged();
        }
    }

    private One2OneListRecyclerAdapter.One2OneAdapterListener adapterListener = new One2OneListRecyclerAdapter.One2OneAdapterListener() {
        @Override
        public void onUserItemClicked(ChatOnlineUser user, Unread unread) {
            // The row is redrawn only when clearing actually removed unread messages for this
            // user.
            if (unread.clearUnread(user.getUserID())) {
                adapter.notifyDataSetChanged();
            }

            Intent intent = new Intent(getActivity(), IndividualConversationActivity.class);
            // The conversation screen expects a list under SELECTED_USER_FOR_CHAT, so the single
            // user is wrapped in one.
            ArrayList<ChatOnlineUser> chatOnlineUserArrayList = new ArrayList<>();
            chatOnlineUserArrayList.add(user);
            intent.putParcelableArrayListExtra("SELECTED_USER_FOR_CHAT", chatOnlineUserArrayList);
            startActivityForResult(intent, INDIVIDUAL_CONVERSATION);
        }
    };
}
