package com.calbenex.missio.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.IndividualConversationRecyclerAdapter;
import com.calbenex.missio.model.ChatOnlineUser;
import com.calbenex.missio.model.IndividualConversationItemType;
import com.calbenex.missio.model.IndividualConversationViewModel;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.CometChatService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.viewmodel.AndroidViewModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;


/**
 * One-to-one chat of the signed-in user with the first user of "SELECTED_USER_FOR_CHAT". A
 * "MESSAGE" extra is sent on opening. The thread loads whenever the screen comes to the front (the
 * heartbeat doesn't bring again a message it took in meanwhile) and when a message arrives, and the
 * menu blocks or unblocks the other user once their state is known. The view model is not kept
 * across re-creation.
 */
public class IndividualConversationActivity extends MissioActivity
        implements AndroidViewModel.OnPropertyChangeListener, CometChatService.NewMessageListener {

    private static final int MENU_BLOCK = Menu.FIRST;

    private ChatOnlineUser otherUser;
    private User me;
    private CometChatService cometChatService;
    private IndividualConversationViewModel viewModel;
    private IndividualConversationRecyclerAdapter adapter;
    private List<IndividualConversationItemType> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private EditText message;
    /**
     * Null until the blocked list has come.
     */
    private Boolean blocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_conversation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<ChatOnlineUser> selectedUsers = getIntent().getParcelableArrayListExtra("SELECTED_USER_FOR_CHAT");
        otherUser = selectedUsers.get(0);
        me = ServiceHolder.getUserService().getActiveUser();
        cometChatService = ServiceHolder.getCometChatService();
        setTitle(otherUser.getName());

        recyclerView = (RecyclerView) findViewById(R.id.rvConversation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // The other user's avatar comes first, the user's own second.
        adapter = new IndividualConversationRecyclerAdapter(this, otherUser.getAvatar(), me.getImage());
        adapter.setArguments(items);
        recyclerView.setAdapter(adapter);

        message = (EditText) findViewById(R.id.etMessage);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message.getText().toString().trim();
                message.setText("");
                send(text);
            }
        });

        viewModel = new IndividualConversationViewModel(otherUser.getUserID());
        viewModel.setContext(this);
        viewModel.setChangeListener(this);

        if (savedInstanceState == null) {
            send(getIntent().getStringExtra("MESSAGE"));
        }

        cometChatService.getBlockedUsers(new Action1<ArrayList<ChatOnlineUser>>() {
            @Override
            public void call(ArrayList<ChatOnlineUser> blockedUsers) {
                // Without the list (it failed to come) the menu has no block item.
                if (blockedUsers == null) {
                    return;
                }
                boolean found = false;
                for (ChatOnlineUser blockedUser : blockedUsers) {
                    found |= otherUser.getUserID().equals(blockedUser.getUserID());
                }
                setBlocked(found);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.initialize();
        cometChatService.addNewMessageListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cometChatService.removeNewMessageListener(this);
    }

    @Override
    public void onPropertyChanged(String name) {
        if (IndividualConversationViewModel.HISTORY_RECEIVED.equals(name)) {
            List<IndividualConversationItemType> history = viewModel.getConversationItems();
            items = history == null ? new ArrayList<IndividualConversationItemType>() : new ArrayList<>(history);
            adapter.setArguments(items);
            adapter.notifyDataSetChanged();
            scrollToLast();
        }
    }

    @Override
    public void onNewMessage(JSONObject jsonObject) {
        viewModel.initialize();
    }

    /**
     * Once sent, the history is loaded again with the message in it: the view model shows only the
     * latest history request's answer, so one loaded meanwhile (on coming to the front, or for a new
     * message) can't replace it.
     */
    private void send(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        cometChatService.sendMessage(otherUser.getUserID(), text, new Action1<Boolean>() {
            @Override
            public void call(final Boolean sent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sent) {
                            viewModel.initialize();
                        } else {
                            Toast.makeText(IndividualConversationActivity.this, R.string.conversation_send_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void scrollToLast() {
        if (!items.isEmpty()) {
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }

    private void setBlocked(final boolean isBlocked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                blocked = isBlocked;
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (blocked != null) {
            menu.add(Menu.NONE, MENU_BLOCK, Menu.NONE, blocked ? R.string.conversation_unblock : R.string.conversation_block);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_BLOCK) {
            return super.onOptionsItemSelected(item);
        }
        final boolean block = !blocked;
        Action1<Boolean> done = new Action1<Boolean>() {
            @Override
            public void call(Boolean changed) {
                if (changed) {
                    setBlocked(block);
                }
            }
        };
        if (block) {
            cometChatService.blockUser(otherUser.getUserID(), done);
        } else {
            cometChatService.unblockUser(otherUser.getUserID(), done);
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
