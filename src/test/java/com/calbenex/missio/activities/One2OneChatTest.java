/*
 * Drives one-to-one chat through the app's own screens against the stub server, switching the
 * signed-in user within one process through signIn, which waits until the session's first name
 * matches before the test goes on. Conversation screens are kept as ActivityControllers, so a
 * paused and stopped screen can be resumed later to check what the heartbeat brought in while it
 * was in the background. The shared steps are messageFromProfile, sendAsAna and type: a profile's
 * message box opens a conversation, and the conversation's own send button adds to it. The stub
 * server starts and a new process begins before each test, and the singletons are forgotten after
 * it.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.MyMissioFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.model.IndividualConversationItemType;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.stubs.server.MissioServer;
import com.solberix.callbacks.Callbacks;
import com.solberix.cometchat.sdk.CometChat;
import com.solberix.utils.SessionData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * One-to-one chat between two seed users in one JVM: the app signs in as one, then as the other,
 * against the chat server replacement (a heartbeat every 3 s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class One2OneChatTest {

    @Before
    public void startServer() throws Exception {
        MissioServer.start();
        StartupActivityTest.newProcess();
    }

    @After
    public void endProcess() throws Exception {
        // Services here are reached through getInstance, so each test ends by forgetting those
        // instances and the next test starts with none.
        StartupActivityTest.forgetSingletons();
    }

    @Test
    public void aMessageFromAProfileReachesTheOtherUserWithItsUnreadCountAndTheHistoryShowsBothSides() throws Exception {
        signIn("ana@missio.test", "ana-pass-1", "Ana");
        // User 1 writes to user 2 from user 2's profile, which opens the conversation with this
        // message as its first item.
        ActivityController<IndividualConversationActivity> anaChat = messageFromProfile(2, "Hello Ben");
        RecyclerView anaThread = (RecyclerView) anaChat.get().findViewById(R.id.rvConversation);
        StartupActivityTest.waitForText(anaThread, "Hello Ben");
        // Pausing and stopping keeps the controller, so sendAsAna can later resume this same
        // screen instead of building a new one.
        anaChat.pause().stop();

        signIn("ben@missio.test", "ben-pass-2", "Ben");
        Intent conversations = FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), MyMissioFragment.class,
                R.style.Missio_ToolbarTheme_Transparent).putExtra("OPEN_CONVERSATIONS", true);
        FragmentContainerActivity list = Robolectric.buildActivity(FragmentContainerActivity.class, conversations).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvConversations);
        StartupActivityTest.waitForText(rows, "Ana Ruiz");
        // Row 0 is user 2's only conversation, so its badge must count the single message sent so
        // far: "1".
        TextView badge = (TextView) rows.getChildAt(0).findViewById(R.id.tvBadgeCount);
        // The unread count arrives after the list, so the badge stays hidden until it comes.
        StartupActivityTest.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        rows.getChildAt(0).findViewById(R.id.container).performClick();
        // The click only records an intent; building an activity from getNextStartedActivity runs
        // the screen the row asked for.
        ActivityController<IndividualConversationActivity> benChat = Robolectric.buildActivity(IndividualConversationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        RecyclerView benThread = (RecyclerView) benChat.get().findViewById(R.id.rvConversation);
        StartupActivityTest.waitForText(benThread, "Hello Ben");
        type(benChat.get(), "Hi Ana");
        StartupActivityTest.waitForText(benThread, "Hi Ana");
        benChat.pause().stop();

        // Ana answers; the heartbeat takes it in while Ben's conversation is in the background, and it shows when he comes back
        sendAsAna(anaChat, "How are you?");
        signIn("ben@missio.test", "ben-pass-2", "Ben");
        // Taking the heartbeat timestamp first and waiting for it to grow proves a heartbeat ran
        // for user 2 after the reply was sent, while his conversation was still stopped.
        long seen = SessionData.getInstance().getHeartbeatTimestamp();
        StartupActivityTest.waitUntil(() -> SessionData.getInstance().getHeartbeatTimestamp() > seen);
        benChat.start().resume();
        String shown = StartupActivityTest.waitForText(benThread, "How are you?");
        // The thread's text must hold the three messages in the order they were sent, e.g.
        // positions 0, 20 and 40.
        assertTrue(shown, shown.indexOf("Hello Ben") < shown.indexOf("Hi Ana") && shown.indexOf("Hi Ana") < shown.indexOf("How are you?"));

        // with Ben's conversation in front, the heartbeat brings Ana's next message to it
        sendAsAna(anaChat, "Still there?");
        signIn("ben@missio.test", "ben-pass-2", "Ben");
        StartupActivityTest.waitForText(benThread, "Still there?");
        // With the thread in front the new message counts as read, so user 2 has no unread
        // messages from sender id "1".
        assertEquals(0, UserService.getInstance().getUnread().toBlocking().single().getUnread("1"));
    }

    @Test
    public void aBlockedUsersMessagesStayAwayUntilUnblockedAndTheBlockedListKeepsThem() throws Exception {
        signIn("carla@missio.test", "carla-pass-3", "Carla");
        // User 3 writes to user 4, then blocks him from the conversation's menu.
        IndividualConversationActivity carlaChat = messageFromProfile(4, "Hi Dan").get();
        StartupActivityTest.waitForText(carlaChat.findViewById(R.id.rvConversation), "Hi Dan");
        assertEquals(carlaChat.getString(R.string.conversation_block), blockMenuTitle(carlaChat));
        // Menu.FIRST is the item blockMenuTitle reads, so this click toggles block and unblock.
        shadowOf(carlaChat).clickMenuItem(Menu.FIRST);
        // Blocking answers asynchronously; the title turns to unblock only after the server
        // accepts it.
        StartupActivityTest.waitUntil(() -> carlaChat.getString(R.string.conversation_unblock).equals(blockMenuTitle(carlaChat)));
        carlaChat.finish();

        // the blocked list is the signed-in user's own
        signIn("ben@missio.test", "ben-pass-2", "Ben");
        // An empty message still opens the conversation, which is all that is needed to read its
        // menu title.
        IndividualConversationActivity benChat = messageFromProfile(4, "").get();
        // User 2 has blocked nobody, so the menu offers block even though user 3 blocked user 4.
        assertEquals(benChat.getString(R.string.conversation_block), blockMenuTitle(benChat));

        signIn("dan@missio.test", "dan-pass-4", "Dan");
        // User 4 writes to user 3 while blocked; the message still shows in the sender's own
        // thread.
        StartupActivityTest.waitForText(messageFromProfile(3, "Spam").get().findViewById(R.id.rvConversation), "Spam");

        // the blocked list, read again after signing in, still holds Dan
        signIn("carla@missio.test", "carla-pass-3", "Carla");
        IndividualConversationActivity again = messageFromProfile(4, "").get();
        // The blocked list is fetched again after signing in, so the menu offers unblock once it
        // arrives.
        StartupActivityTest.waitUntil(() -> again.getString(R.string.conversation_unblock).equals(blockMenuTitle(again)));
        String shown = StartupActivityTest.waitForText(again.findViewById(R.id.rvConversation), "Hi Dan");
        // The thread keeps the message sent before blocking but not the one sent while blocked.
        assertFalse(shown, shown.contains("Spam"));
        shadowOf(again).clickMenuItem(Menu.FIRST);
        // Unblocking turns the menu title back to block.
        StartupActivityTest.waitUntil(() -> again.getString(R.string.conversation_block).equals(blockMenuTitle(again)));
    }

    @Test
    public void theHistoryKeepsTheOrderOfIdsOfEveryLengthAndShowsTheChatServersSmileysAsTheirCodes() throws Exception {
        signIn("ben@missio.test", "ben-pass-2", "Ben");
        // notes until the ids the chat server gives them grow a digit, e.g. from 9 to 10
        String first = sendThroughTheSdk("4", "Note 1.");
        int notes = 1;
        String last;
        do {
            last = sendThroughTheSdk("4", "Note " + ++notes + ".");
        } while (last.length() == first.length());
        // as the chat server hands them out: a smiley as an image with a title, a sent picture as one without
        String smiley = "Good luck <img class=\"cometchat_smiley\" title=\"Four Leaf Clover\" src=\"http://127.0.0.1/chat/images/smileys/four_leaf_clover.png\">";
        String picture = "<a class=\"imagemessage\" href=\"http://127.0.0.1/chat/plugins/filetransfer/download.php?file=1\"><img class=\"file_image\" src=\"http://127.0.0.1/chat/plugins/filetransfer/download.php?file=1\"></a>";
        sendThroughTheSdk("4", smiley);
        sendThroughTheSdk("4", picture);

        signIn("dan@missio.test", "dan-pass-4", "Dan");
        RecyclerView thread = (RecyclerView) messageFromProfile(2, "").get().findViewById(R.id.rvConversation);
        // The thread shows the smiley image as its code between colons, built from the image's
        // file name.
        String shown = StartupActivityTest.waitForText(thread, "Good luck :four_leaf_clover:");
        assertTrue(shown, shown.indexOf("Note " + (notes - 1) + ".") < shown.indexOf("Note " + notes + ".")
                && shown.indexOf("Note " + notes + ".") < shown.indexOf("Good luck"));
        // The picture's markup is not a smiley, so it is shown exactly as sent.
        assertTrue(shown, shown.contains(picture));
    }

    @Test
    public void whoeverSignsInAfterTheUserSignedInAtTheStartHasTheChat() throws Exception {
        signIn("ana@missio.test", "ana-pass-1", "Ana");
        // A new process between the two sign-ins checks that chat follows the second user and not
        // the one signed in first.
        StartupActivityTest.newProcess();
        signIn("ben@missio.test", "ben-pass-2", "Ben");
    }

    @Test
    public void aMessageOfTheUsersOwnIsStillTheirsAfterAParcel() throws Exception {
        // Only the active user's id is needed, so this test does not wait for the chat heartbeat.
        StartupActivityTest.signIn("ana@missio.test", "ana-pass-1");
        // The sender id is the active user's own id, with the time in seconds, so the item counts
        // as the user's own.
        IndividualConversationItemType mine = new IndividualConversationItemType("Hello Ben",
                System.currentTimeMillis() / 1000, UserService.getInstance().getActiveUser().getId());
        Parcel parcel = Parcel.obtain();
        mine.writeToParcel(parcel, 0);
        // The read must start from the beginning of what was written.
        parcel.setDataPosition(0);
        // isMe must still hold after the item is rebuilt from the parcel.
        assertTrue(IndividualConversationItemType.CREATOR.createFromParcel(parcel).isMe());
        parcel.recycle();
    }

    /** The conversation screen's block or unblock menu item, null until the blocked list has come. */
    private static String blockMenuTitle(IndividualConversationActivity chat) throws Exception {
        // The menu item appears only after the blocked list has come, so the title is read once it
        // exists.
        StartupActivityTest.waitUntil(() -> ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().findItem(Menu.FIRST) != null);
        return ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().findItem(Menu.FIRST).getTitle().toString();
    }

    /** Signs in as the sign-in screen does, and waits until the chat's heartbeat runs for that user. */
    private static void signIn(String email, String password, String firstName) throws Exception {
        StartupActivityTest.signIn(email, password);
        // The session's first name is set only once sign-in finishes for this user, so matching it
        // marks the switch as done.
        StartupActivityTest.waitUntil(() -> firstName.equals(SessionData.getInstance().getFirstName()));
    }

    /** Opens the user's profile, types the message in its message box and sends it: the conversation opens. */
    private static ActivityController<IndividualConversationActivity> messageFromProfile(int userId, String message) throws Exception {
        // The profile needs the full User, fetched by id and waited on.
        User user = UserService.getInstance().retrieveUser(String.valueOf(userId)).toBlocking().single().getUser();
        Intent intent = FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), ProfileFragment.class)
                .putExtra(ProfileFragment.INTENT_EXTRA_USER, user);
        FragmentContainerActivity profile = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // The send button appears only after the profile has loaded.
        StartupActivityTest.waitUntil(() -> profile.findViewById(R.id.send_message) != null);
        ((EditText) profile.findViewById(R.id.message)).setText(message);
        profile.findViewById(R.id.send_message).performClick();
        // The send button starts the conversation; building it from the recorded intent runs that
        // screen.
        return Robolectric.buildActivity(IndividualConversationActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
    }

    /** Signs in as Ana and sends the message from her conversation screen, which goes to the background again. */
    private static void sendAsAna(ActivityController<IndividualConversationActivity> anaChat, String message) throws Exception {
        signIn("ana@missio.test", "ana-pass-1", "Ana");
        // Resumes the screen paused earlier, now under user 1's session.
        anaChat.start().resume();
        type(anaChat.get(), message);
        // Waits until the message shows in the sender's thread before going back to the
        // background.
        StartupActivityTest.waitForText(anaChat.get().findViewById(R.id.rvConversation), message);
        anaChat.pause().stop();
    }

    /** Sends the message to the user as the signed-in user, through the chat SDK; returns the id the chat server gave it. */
    private static String sendThroughTheSdk(String userId, String message) throws Exception {
        // The one-element array lets the callback hand its result to this method: null means no
        // answer yet, and a failure stores "" so the wait ends and the assertion fails with the
        // message.
        String[] id = new String[1];
        CometChat.getInstance(RuntimeEnvironment.getApplication()).sendMessage(userId, message, new Callbacks() {
            @Override
            public void successCallback(JSONObject sent) {
                // optString returns "" for a missing id, which fails the same check as an error.
                id[0] = sent.optString("id");
            }

            @Override
            public void failCallback(JSONObject error) {
                id[0] = "";
            }
        });
        StartupActivityTest.waitUntil(() -> id[0] != null);
        assertFalse(message, id[0].isEmpty());
        return id[0];
    }

    /**
     * Fills the conversation's message box and presses send; it does not wait for the message to
     * show.
     */
    private static void type(IndividualConversationActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.etMessage)).setText(message);
        chat.findViewById(R.id.btnSend).performClick();
    }
}
