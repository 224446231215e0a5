/*
 * Keeps one CometChat client logged in as the current session user and offers chat calls that
 * answer through callbacks. The constructor registers a session login listener and tries to log in
 * at once. Each successful login clears the blocked-user cache and subscribes to the message
 * stream, and incoming messages are posted through a Handler to every registered
 * NewMessageListener. Online users, history, sending, blocking and unblocking each forward to the
 * client and report failure as false or null. The loggedIn flag and the blocked-user cache are the
 * state these calls share.
 */
package com.calbenex.missio.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.SubscribeCallbacks;
import com.solberix.cometchat.sdk.CometChat;
import com.calbenex.missio.App;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.ChatOnlineUser;
import com.calbenex.missio.model.IndividualConversationItemType;
import com.calbenex.missio.network.GsonManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Singleton wrapper around the CometChat client. Starts a login on creation, if an auth token
 * exists, and logs in again at each session login.
 */
public class CometChatService {

    private static CometChatService cometChatService;
    CometChat cometChat;
    /**
     * Set by the login callbacks; getOnlineUsers reads it to decide whether to log in before
     * fetching.
     */
    boolean loggedIn = false;
    /**
     * Listeners told of each received message; addNewMessageListener uses equals to keep
     * duplicates out.
     */
    List<NewMessageListener> newMessageListeners = new ArrayList<>();
    /**
     * Made in the constructor with no Looper argument, so it is bound to the thread that first
     * calls getInstance, and message listeners run on that thread.
     */
    Handler handler;
    /**
     * Read from resources once, when the singleton is built, and passed as the first argument of
     * every login.
     */
    private final String SITE_URL = App.getContext().getString(com.calbenex.missio.R.string.chat_site_url);
    SessionManager.LoginListener loginListener;
    /**
     * Null means the list has not been fetched since the last login; blockUser and unblockUser
     * change it only while it is not null.
     */
    ArrayList<ChatOnlineUser> blockedUserArrayList;
    private static final String LOG_TAG = CometChatService.class.getName();


    private CometChatService(Context appContext) {
        cometChat = CometChat.getInstance(appContext);
        handler = new Handler();
        // a user signed in at the start may sign out and another sign in: chat follows each login
        listenForLogin(null);
        // With no auth token yet, this call only registers the same listener again, and the login
        // happens when the session signs in.
        login(null);
    }

    /**
     * The listener is built on the first call only and captures that call's callback. The
     * constructor makes that first call with null, so a session login always logs in with no
     * callback. The listener is passed to SessionManager on every call.
     */
    private void listenForLogin(final Action1<Boolean> callback) {
        if (loginListener == null) {
            loginListener = new SessionManager.LoginListener() {
                @Override
                public void onLogin(String authToken) {
                    login(callback);
                }
            };

        }
        SessionManager.getInstance().addLoginListener(loginListener);

    }

    /**
     * Passes the session's auth token as both the second and third argument. Without a token it
     * waits for a session login and does not call the callback now. Success sets loggedIn, drops
     * the blocked-user cache, subscribes and reports true; failure clears loggedIn and reports
     * false.
     */
    private void login(final Action1<Boolean> callback){
        if (SessionManager.getInstance().getAuthToken() == null) {
            listenForLogin(callback);
        } else {
            cometChat.login(SITE_URL, SessionManager.getInstance().getAuthToken(), SessionManager.getInstance().getAuthToken(), new Callbacks() {
                @Override
                public void successCallback(JSONObject success) {
                    loggedIn = true;
                    // the blocked users kept are the previous user's
                    blockedUserArrayList = null;
                    subscribeCometChat();
                    Log.i(LOG_TAG, "Login Success");
                    if(callback != null)
                        callback.call(true);
                }

                @Override
                public void failCallback(JSONObject fail) {
                    loggedIn = false;
                    if (callback != null)
                        callback.call(false);
                }
            });
        }
    }

    /**
     * Builds the singleton from the application context on the first call, and the Handler is
     * bound to that caller's thread.
     */
    public static CometChatService getInstance() {
        if (cometChatService == null) {
            cometChatService = new CometChatService(App.getContext());
        }

        return cometChatService;
    }

    /**
     * Only onMessageReceived does anything, handing each message to notifyNewMessage; online-list,
     * profile, error and announcement events are ignored.
     */
    public void subscribeCometChat() {
        cometChat.subscribe(true, new SubscribeCallbacks() {

            @Override
            public void gotOnlineList(JSONObject onlineUsers) {
            }

            @Override
            public void gotProfileInfo(JSONObject profileInfo) {
            }

            @Override
            public void onError(JSONObject errorResponse) {
            }

            @Override
            public void onMessageReceived(JSONObject jsonObject) {
                Log.i(LOG_TAG, "Success onMessageReceived " + jsonObject.toString());
                notifyNewMessage(jsonObject);
            }

            @Override
            public void gotAnnouncement(JSONObject announcement) {
            }
        });
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * When not logged in, it tries one login and calls itself again only if that login succeeds. A
     * failed login, or a missing auth token, leaves the callback uncalled.
     */
    public void getOnlineUsers(final Action1<List<ChatOnlineUser>> callback) {
        if (!loggedIn) {
            Log.d(LOG_TAG, "Retrying to login");
            login(new Action1<Boolean>() {
                @Override
                public void call(Boolean success) {
                    if (success) {
                        Log.d(LOG_TAG, "Login Retry WORKED!");
                        getOnlineUsers(callback);
                    }
                }
            });
        } else {
            cometChat.getOnlineUsers(new Callbacks() {

                @Override
                public void successCallback(JSONObject jsonObject) {
                    Log.i(LOG_TAG, "Success getAllMessages " + jsonObject.toString());
                    // The reply is read as a map from string keys to users, and only the values
                    // are kept. For example, {"a":{...},"b":{...}} yields a list of two users and
                    // the keys are lost.
                    Type type = new TypeToken<Map<String, ChatOnlineUser>>(){}.getType();
                    Map<String, ChatOnlineUser> userMap = GsonManager.getInstance().fromJson(jsonObject.toString(), type);
                    callback.call(new ArrayList<>(userMap.values()));
                }

                @Override
                public void failCallback(JSONObject jsonObject) {
                    Log.e(LOG_TAG, "** FAILED getAllMessages " + jsonObject.toString());
                    // Failure gives a null list, not an empty one.
                    callback.call(null);
                }
            });
        }
    }

    public void addNewMessageListener(NewMessageListener newMessageListener) {
        if (!newMessageListeners.contains(newMessageListener))
            newMessageListeners.add(newMessageListener);
    }

    /**
     * Gson target for the history reply, which reads only the "history" key.
     */
    private static class HistoryWrapper {
        @SerializedName("history")
        public List<IndividualConversationItemType> history;
    }

    /**
     * Posting to the Handler makes the listeners run on the Handler's thread, whatever thread the
     * client calls back on. Every listener gets the same JSONObject.
     */
    private void notifyNewMessage(final JSONObject receivedMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (NewMessageListener newMessageListener : newMessageListeners)
                    newMessageListener.onNewMessage(receivedMessage);
            }
        });
    }

    public void getHistory(Long otherUserID, final Action1<List<IndividualConversationItemType>> callback) {
        // -1 is passed as the second argument. Failure is reported as a null list.
        cometChat.getChatHistory(otherUserID, -1L, new Callbacks() {
            @Override
            public void successCallback(JSONObject jsonObject) {
                HistoryWrapper historyWrapper = GsonManager.getInstance().fromJson(jsonObject.toString(), HistoryWrapper.class);
                // A reply without a "history" key yields a null list, which the caller cannot tell
                // apart from a failure.
                callback.call(historyWrapper.history);
            }

            @Override
            public void failCallback(JSONObject jsonObject) {
                callback.call(null);
            }
        });
    }

    public void removeNewMessageListener(NewMessageListener newMessageListener) {
        if (newMessageListeners.contains(newMessageListener))
            newMessageListeners.remove(newMessageListener);
    }

    public void sendMessage(String userID, String msg, final Action1<Boolean> callback) {
        cometChat.sendMessage(userID, msg, new Callbacks() {

            @Override
            public void successCallback(JSONObject jsonObject) {
                callback.call(true);
            }

            @Override
            public void failCallback(JSONObject jsonObject) {

                callback.call(false);
            }
        });
    }

    public void blockUser(final String userID, final Action1<Boolean> callback) {
        cometChat.blockUser(userID, new Callbacks() {
            @Override
            public void successCallback(JSONObject jsonObject) {
                // While the cache is null nothing is added here, and the next getBlockedUsers
                // fetches the full list from the server.
                if (blockedUserArrayList != null)
                    blockedUserArrayList.add(new ChatOnlineUser(userID));

                callback.call(true);
            }

            @Override
            public void failCallback(JSONObject jsonObject) {
                callback.call(false);
            }
        });
    }

    public void unblockUser(final String userID, final Action1<Boolean> callback) {
        cometChat.unblockUser(userID, new Callbacks() {
            @Override
            public void successCallback(JSONObject jsonObject) {
                if (blockedUserArrayList != null) {
                    // Only the first entry with that ID is removed. The method returns at once, so
                    // the loop does not go on over the list it has just changed.
                    for (ChatOnlineUser chatOnlineUser : blockedUserArrayList) {
                        if (chatOnlineUser.getUserID().equals(userID)) {
                            blockedUserArrayList.remove(chatOnlineUser);
                            callback.call(true);
                            return;
                        }
                    }
                }
                // Success is reported even when the user was not cached or no cache exists.
                callback.call(true);
            }

            @Override
            public void failCallback(JSONObject jsonObject) {
                callback.call(false);
            }
        });
    }

    /**
     * The first successful fetch is cached and returned on every later call without contacting the
     * server. The cached list is handed out directly, not copied. Fetch failure is reported as a
     * null list, and nothing is cached.
     */
    public void getBlockedUsers(final Action1<ArrayList<ChatOnlineUser>> callback) {
        if (blockedUserArrayList != null)
            callback.call(blockedUserArrayList);
        else {
            cometChat.getBlockedUserList(new Callbacks() {
                @Override
                public void successCallback(JSONObject jsonObject) {
                    Type type = new TypeToken<Map<String, ChatOnlineUser>>() {
                    }.getType();
                    Map<String, ChatOnlineUser> userMap = GsonManager.getInstance().fromJson(jsonObject.toString(), type);
                    blockedUserArrayList = new ArrayList<>(userMap.values());
                    callback.call(blockedUserArrayList);
                }

                @Override
                public void failCallback(JSONObject jsonObject) {
                    Log.d(LOG_TAG, "Failed to fetch blocked users");
                    callback.call(null);
                }
            });
        }
    }

    /**
     * Receives each message as the raw JSON object from the client, on the Handler's thread.
     */
    public interface NewMessageListener {
        void onNewMessage(JSONObject jsonObject);
    }

}
