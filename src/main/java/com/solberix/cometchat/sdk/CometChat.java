package com.solberix.cometchat.sdk;

import android.content.Context;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.SubscribeCallbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.helpers.AjaxRequest;
import com.solberix.helpers.PreferenceHelper;
import com.solberix.urls.UrlProvider;
import com.solberix.utils.ErrorResponses;
import com.solberix.utils.SessionData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat SDK's entry point, one per process. Every call is a form POST to the chat server
 * through AjaxRequest; the answer goes to one of the CometChat$N callbacks beside this file.
 * No anonymous class may be written here: javac would name it CometChat$1, $2... and overwrite
 * those files' classes.
 */
public class CometChat {

	private static CometChat instance;

	static boolean isInitialized;
	/** The subscribe flag: emoticon images in messages become their ":name:" codes. */
	public static boolean avChatEnabled;

	Context context;
	SessionData heartbeatState;
	boolean useComet;
	long minHeartbeat;
	/** Which CometChat folder the next login retry tries (see CometChat$6). */
	int folderStep = 1;
	/** The callbacks of the latest login; an earlier login's answer is dropped (see CometChat$6). */
	Callbacks loginCallbacks;
	/** The site being searched for CometChat and the search's step (see CometChat$15). */
	String url = "";
	int urlSearchStep = 1;

	private CometChat(Context context) {
		PreferenceHelper.initialize(context);
		this.context = context;
		this.heartbeatState = SessionData.getInstance();
	}

	public static synchronized CometChat getInstance(Context context) {
		if (instance == null) {
			instance = new CometChat(context);
		}
		return instance;
	}

	/**
	 * Logs in to the CometChat at siteUrl; a failed try goes on to the usual install folders
	 * under it.
	 */
	public void login(String siteUrl, String username, String password, Callbacks callbacks) {
		PreferenceHelper.cleanUp();
		String baseUrl = siteUrl.endsWith("/") ? siteUrl : siteUrl + "/";
		PreferenceHelper.save("SDK_BASE_URL", baseUrl);
		PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "");
		PreferenceHelper.save("SDK_OLD_LOGIN_URL", UrlProvider.getLoginUrl());
		folderStep = 1;
		loginCallbacks = callbacks;
		chatLogin(username, password, baseUrl, false, false, callbacks);
	}

	void chatLogin(String username, String password, String baseUrl, boolean useUserId,
			boolean withId, Callbacks callbacks) {
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getLoginUrl(),
				new CometChat$6(this, withId, callbacks, useUserId, username, password, baseUrl));
		request.putParam("username", username);
		request.putParam("password", password);
		request.execute();
	}

	/**
	 * Loads the server's settings, then starts the heartbeat that delivers new messages to
	 * subscribeCallbacks.
	 */
	public void subscribe(boolean convertEmoticons, SubscribeCallbacks subscribeCallbacks) {
		new AjaxRequest(context, UrlProvider.getUrl("extensions/mobileapp/json.php"),
				new CometChat$9(this, new CometChat$7(this, convertEmoticons, subscribeCallbacks))).execute();
	}

	public void getOnlineUsers(Callbacks callbacks) {
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getUrl("cometchat_receive.php"),
				new CometChat$5(this, callbacks));
		request.putParam("buddylist", "1");
		request.putParam("force", "1");
		request.execute();
	}

	/**
	 * messageId -1 asks for the newest messages, another id for those before it.
	 */
	public void getChatHistory(Long userId, Long messageId, Callbacks callbacks) {
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getUrl("cometchat_receive.php"),
				new CometChat$8(this, callbacks));
		request.putParam("chatbox", userId);
		request.putParam("prepend", messageId);
		request.execute();
	}

	public void sendMessage(String toId, String message, Callbacks callbacks) {
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getUrl("cometchat_send.php"),
				new CometChat$4(this, callbacks));
		request.putParam("to", toId);
		request.putParam("message", message);
		request.execute();
	}

	public void blockUser(String toId, Callbacks callbacks) {
		AjaxRequest request = new AjaxRequest(context,
				UrlProvider.getUrl("plugins/block/index.php?action=block"), new BlockCallbacks(callbacks));
		request.putParam("to", toId);
		request.execute();
	}

	public void unblockUser(String toId, Callbacks callbacks) {
		AjaxRequest request = new AjaxRequest(context,
				UrlProvider.getUrl("plugins/block/index.php?action=unblock"), new BlockCallbacks(callbacks));
		request.putParam("to", toId);
		request.execute();
	}

	public void getBlockedUserList(Callbacks callbacks) {
		new AjaxRequest(context, UrlProvider.getUrl("plugins/block/index.php"),
				new CometChat$4(this, callbacks)).execute();
	}

	/**
	 * Asks whether CometChat answers at url; the first step takes url as the site searched.
	 */
	void searchCometChat(String url, Callbacks callbacks) {
		if (urlSearchStep == 1) {
			this.url = url;
		}
		new AjaxRequest(context, url + "extensions/mobileapp/login.php",
				new CometChat$15(this, url, callbacks)).execute();
	}

	boolean isJSONValid(String text) {
		try {
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Answer of a block or unblock: a "result" of "1" is success, reported with the user's "id".
	 */
	static class BlockCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		BlockCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			try {
				JSONObject json = new JSONObject(response);
				if ("1".equals(json.getString("result"))) {
					JSONObject result = new JSONObject();
					result.put("id", json.getString("id"));
					callbacks.successCallback(result);
				} else {
					callbacks.failCallback(ErrorResponses.get("17", "The user could not be blocked or unblocked"));
				}
			} catch (JSONException e) {
				callbacks.failCallback(ErrorResponses.get("13", "Error at parsing json"));
			}
		}

		public void noInternetCallback() {
			callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
		}

		public void failCallback(String error) {
			callbacks.failCallback(ErrorResponses.get("11", "Error in connection"));
		}
	}
}
