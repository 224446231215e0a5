package com.solberix.cometchat.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calbenex.missio.R;
import com.calbenex.missio.stubs.server.MissioServer;
import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.SubscribeCallbacks;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat SDK against the chat server replacement: one user through the SDK, the other by plain HTTP. */
@RunWith(RobolectricTestRunner.class)
public class CometChatTest {

    private Context context;
    private CometChat chat;

    private static class Result implements Callbacks {
        JSONObject success;
        JSONObject fail;

        public void successCallback(JSONObject info) {
            success = info;
        }

        public void failCallback(JSONObject info) {
            fail = info;
        }
    }

    private static class Inbox implements SubscribeCallbacks {
        final List<JSONObject> messages = new ArrayList<>();
        JSONObject profile;

        public void onMessageReceived(JSONObject info) {
            messages.add(info);
        }

        public void gotProfileInfo(JSONObject info) {
            profile = info;
        }

        public void onError(JSONObject info) {
        }

        public void gotOnlineList(JSONObject info) {
        }

        public void gotAnnouncement(JSONObject info) {
        }
    }

    @Before
    public void setUp() {
        MissioServer.start();
        context = RuntimeEnvironment.getApplication();
        chat = CometChat.getInstance(context);
    }

    @Test
    public void messagesReachTheAddresseeThroughTheHeartbeatAndStayUnreadUntilFetched() throws Exception {
        String ana = token("ana@missio.test", "ana-pass-1");
        String ben = token("ben@missio.test", "ben-pass-2");
        Inbox inbox = subscribe(ana);
        String benChat = chatSession(ben);

        chatPost("cometchat_send.php", benChat, "to=1&message=" + URLEncoder.encode("Hello Ana ✓", "UTF-8"));
        beat(inbox);
        assertEquals(1, inbox.messages.size());
        assertEquals("2", inbox.messages.get(0).getString("from"));
        assertEquals("Hello Ana ✓", inbox.messages.get(0).getString("message"));
        assertFalse(unread(ana).has("2"));
        Result conversations = new Result();
        chat.getOnlineUsers(conversations);
        waitFor(() -> conversations.success != null);
        assertEquals("Ben Okafor", conversations.success.getJSONObject("2").getString("n"));

        chatPost("cometchat_receive.php", benChat, "chatbox=1&prepend=-1");
        Result sent = new Result();
        chat.sendMessage("2", "Hi Ben", sent);
        waitFor(() -> sent.success != null);
        assertEquals(1, unread(ben).getInt("1"));
        assertTrue(chatPost("cometchat_receive.php", benChat, "chatbox=1&prepend=-1").contains("Hi Ben"));
        assertFalse(unread(ben).has("1"));
    }

    @Test
    public void aBlockedSendersMessagesAreNotDelivered() throws Exception {
        Inbox inbox = subscribe(token("carla@missio.test", "carla-pass-3"));
        String danChat = chatSession(token("dan@missio.test", "dan-pass-4"));

        Result blocked = new Result();
        chat.blockUser("4", blocked);
        waitFor(() -> blocked.success != null);
        Result list = new Result();
        chat.getBlockedUserList(list);
        waitFor(() -> list.success != null);
        assertEquals("Dan Kim", list.success.getJSONObject("4").getString("n"));
        chatPost("cometchat_send.php", danChat, "to=3&message=Spam");

        Result unblocked = new Result();
        chat.unblockUser("4", unblocked);
        waitFor(() -> unblocked.success != null);
        chatPost("cometchat_send.php", danChat, "to=3&message=Hello+again");
        beat(inbox);
        assertEquals(1, inbox.messages.size());
        assertEquals("Hello again", inbox.messages.get(0).getString("message"));
    }

    /** Logs in to chat through the SDK and waits for the heartbeat's first answer. */
    private Inbox subscribe(String token) throws Exception {
        Result login = new Result();
        chat.login(context.getString(R.string.chat_site_url), token, token, login);
        waitFor(() -> login.success != null);
        Inbox inbox = new Inbox();
        chat.subscribe(false, inbox);
        waitFor(() -> inbox.profile != null);
        return inbox;
    }

    /** Lets the next heartbeat run and waits for its messages. */
    private static void beat(Inbox inbox) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        waitFor(() -> !inbox.messages.isEmpty());
    }

    /** Idles the main looper while the SDK's network thread waits for the server. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    private String token(String email, String password) throws Exception {
        String answer = post(context.getString(R.string.api_base_url) + "api/login", "email=" + email + "&password=" + password, null);
        return new JSONObject(answer).getJSONObject("data").getString("token");
    }

    private JSONObject unread(String token) throws Exception {
        String answer = post(context.getString(R.string.api_base_url) + "api/users/me/unread", null, token);
        return new JSONObject(answer).getJSONObject("data").getJSONObject("unread");
    }

    private String chatSession(String token) throws Exception {
        return new JSONObject(chatPost("extensions/mobileapp/login.php", "", "username=" + token + "&password=" + token))
                .getString("basedata");
    }

    private String chatPost(String path, String session, String form) throws Exception {
        return post(context.getString(R.string.chat_site_url) + "/" + path, "basedata=" + session + "&" + form, null);
    }

    /** A form POST, or a GET without a form, as the user whose token is given. */
    private static String post(String url, String form, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
