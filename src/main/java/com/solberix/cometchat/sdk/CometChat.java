/*
 * Sends chat requests to a CometChat server and turns the raw replies into JSON results for the
 * app's Callbacks. Each public method builds an AjaxRequest with form parameters and pairs it with
 * a nested VolleyAjaxCallbacks class. That class parses the reply and maps no-internet, request
 * failures and bad JSON to numbered ErrorResponses. Login and CometChat search keep step counters
 * on the single shared instance, so each failed try moves on to the next usual install folder
 * before giving up. subscribe chains two steps: the json.php settings are stored in JsonPhp, then
 * StartHeartbeatCallbacks reads them to set the heartbeat interval and start HeartbeatOneOnOne.
 */
package com.solberix.cometchat.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.SubscribeCallbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.emoticon.EmoticonConverter;
import com.solberix.heartbeats.HeartbeatOneOnOne;
import com.solberix.helpers.AjaxRequest;
import com.solberix.helpers.MessageHelper;
import com.solberix.helpers.PreferenceHelper;
import com.solberix.jsonphp.Config;
import com.solberix.jsonphp.JsonPhp;
import com.solberix.urls.UrlProvider;
import com.solberix.utils.ErrorResponses;
import com.solberix.utils.Logger;
import com.solberix.utils.SessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat SDK's entry point, one per process. Every call is a form POST to the chat server
 * through AjaxRequest; the answer goes to one of the callbacks nested below.
 */
public class CometChat {

	/**
	 * Created once by getInstance; later calls reuse it even when they pass a different Context.
	 */
	private static CometChat instance;

	/**
	 * Set true when settings have loaded and the heartbeat is about to start; nothing in this
	 * class sets it back to false.
	 */
	static boolean isInitialized;
	/** The subscribe flag: emoticon images in messages become their ":name:" codes. */
	public static boolean convertEmoticons;

	/**
	 * The Context from the first getInstance call; every AjaxRequest and the heartbeat start use
	 * it.
	 */
	Context context;
	/**
	 * The shared SessionData; StartHeartbeatCallbacks resets its heartbeat and call fields before
	 * each heartbeat start.
	 */
	SessionData heartbeatState;
	/**
	 * Filled from the server config on subscribe; it decides which config value sets the heartbeat
	 * interval.
	 */
	boolean useComet;
	/**
	 * Parsed from the config's minimum heartbeat; a non-numeric value throws during subscribe.
	 */
	long minHeartbeat;
	/** Which CometChat folder the next login retry tries (see LoginCallbacks). */
	int folderStep = 1;
	/** The callbacks of the latest login; an earlier login's answer is dropped (see LoginCallbacks). */
	Callbacks loginCallbacks;
	/** The site being searched for CometChat and the search's step (see SearchCometChatCallbacks). */
	String url = "";
	/**
	 * 1 means a new search; steps 2 to 5 each try one folder, and both success and the final
	 * failure set it back to 1.
	 */
	int urlSearchStep = 1;

	/**
	 * Private, so getInstance is the only way in; PreferenceHelper is initialized here before any
	 * request reads saved values.
	 */
	private CometChat(Context context) {
		PreferenceHelper.initialize(context);
		this.context = context;
		this.heartbeatState = SessionData.getInstance();
	}

	/**
	 * synchronized so two threads calling at once cannot create two instances; the context only
	 * matters on the first call.
	 */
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
		// Adds a trailing slash only when it is missing: "site" and "site/" both become "site/".
		String baseUrl = siteUrl.endsWith("/") ? siteUrl : siteUrl + "/";
		PreferenceHelper.save("SDK_BASE_URL", baseUrl);
		// An empty folder means the first try is at the site root; LoginCallbacks.failCallback
		// moves it through the other folders.
		PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "");
		// Recorded before the first try; a successful login saves UrlProvider's login url again if
		// it differs from this value by then.
		PreferenceHelper.save("SDK_OLD_LOGIN_URL", UrlProvider.getLoginUrl());
		// Resets the retry chain; without it a second login would start from the folder where the
		// previous one stopped.
		folderStep = 1;
		// Must be set before chatLogin, so that the first answer is not treated as overtaken.
		loginCallbacks = callbacks;
		// A username and password login: no user id is used, and the success result carries no id.
		chatLogin(username, password, baseUrl, false, false, callbacks);
	}

	/**
	 * Also the retry entry point: LoginCallbacks calls it again with the same arguments after
	 * changing the folder, and UrlProvider.getLoginUrl is read anew on each call.
	 */
	void chatLogin(String username, String password, String baseUrl, boolean useUserId,
			boolean withId, Callbacks callbacks) {
		// Each request gets its own LoginCallbacks holding the credentials, so that a retry can
		// resend them.
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getLoginUrl(),
				new LoginCallbacks(this, withId, callbacks, useUserId, username, password, baseUrl));
		request.putParam("username", username);
		request.putParam("password", password);
		request.execute();
	}

	/**
	 * Loads the server's settings, then starts the heartbeat that delivers new messages to
	 * subscribeCallbacks.
	 */
	public void subscribe(boolean convertEmoticons, SubscribeCallbacks subscribeCallbacks) {
		// Settings load first; only their success reaches StartHeartbeatCallbacks, and a settings
		// failure goes to subscribeCallbacks.onError without starting the heartbeat.
		new AjaxRequest(context, UrlProvider.getUrl("extensions/mobileapp/json.php"),
				new SettingsCallbacks(new StartHeartbeatCallbacks(this, convertEmoticons, subscribeCallbacks))).execute();
	}

	public void getOnlineUsers(Callbacks callbacks) {
		// Only the reply's "buddylist" object reaches the caller; the rest of the reply is
		// dropped.
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getUrl("cometchat_receive.php"),
				new OnlineUsersCallbacks(callbacks));
		request.putParam("buddylist", "1");
		request.putParam("force", "1");
		request.execute();
	}

	/**
	 * messageId -1 asks for the newest messages, another id for those before it.
	 */
	public void getChatHistory(Long userId, Long messageId, Callbacks callbacks) {
		// The reply is parsed and sorted off the main thread by ChatHistoryTask before the caller
		// sees it.
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getUrl("cometchat_receive.php"),
				new ChatHistoryCallbacks(callbacks));
		request.putParam("chatbox", userId);
		request.putParam("prepend", messageId);
		request.execute();
	}

	public void sendMessage(String toId, String message, Callbacks callbacks) {
		// The reply object is returned unchanged; a non-object reply becomes error 13.
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getUrl("cometchat_send.php"),
				new JsonReplyCallbacks(callbacks));
		request.putParam("to", toId);
		request.putParam("message", message);
		request.execute();
	}

	public void blockUser(String toId, Callbacks callbacks) {
		// The action goes in the query string and the target user in the form parameters;
		// BlockCallbacks checks the reply's "result".
		AjaxRequest request = new AjaxRequest(context,
				UrlProvider.getUrl("plugins/block/index.php?action=block"), new BlockCallbacks(callbacks));
		request.putParam("to", toId);
		request.execute();
	}

	public void unblockUser(String toId, Callbacks callbacks) {
		// Same endpoint and callbacks as blockUser; only the action differs.
		AjaxRequest request = new AjaxRequest(context,
				UrlProvider.getUrl("plugins/block/index.php?action=unblock"), new BlockCallbacks(callbacks));
		request.putParam("to", toId);
		request.execute();
	}

	public void getBlockedUserList(Callbacks callbacks) {
		// Sent without parameters; the whole reply object is returned to the caller.
		new AjaxRequest(context, UrlProvider.getUrl("plugins/block/index.php"),
				new JsonReplyCallbacks(callbacks)).execute();
	}

	/**
	 * Asks whether CometChat answers at url; the first step takes url as the site searched.
	 */
	void searchCometChat(String url, Callbacks callbacks) {
		// Only the first step records the site. Later steps pass the site plus a folder, and
		// this.url must keep the bare site so each folder is added to it, not to the previous
		// folder.
		if (urlSearchStep == 1) {
			this.url = url;
		}
		// url must end with a slash, because the path is appended directly.
		new AjaxRequest(context, url + "extensions/mobileapp/login.php",
				new SearchCometChatCallbacks(this, url, callbacks)).execute();
	}

	/**
	 * True only when the text parses as a JSON object; a JSON array such as "[]" counts as
	 * invalid.
	 */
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
				// Any other result is error 17; a reply missing "result" or "id" throws and
				// becomes error 13.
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
			// The server's error text is dropped; the caller only gets error 11.
			callbacks.failCallback(ErrorResponses.get("11", "Error in connection"));
		}
	}

	/**
	 * Answer of a status change: any answer counts as success.
	 */
	static class ChangeStatusCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		ChangeStatusCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			try {
				JSONObject result = new JSONObject();
				result.put("message", "Status changed.");
				this.callbacks.successCallback(result);
				// Runs after success is reported: flag "1" makes the next heartbeat send
				// initialize="1" until a reply with "userstatus" sets the flag back to "0".
				SessionData.getInstance().setUserInfoHeartBeatFlag("1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void noInternetCallback() {
			this.callbacks.failCallback(ErrorResponses.get("10",
					"Please check your internet connection"));
		}

		public void failCallback(String error) {
			this.callbacks.failCallback(ErrorResponses.get("17",
					"An exception has occured. Please check the stacktrace."));
		}
	}

	/**
	 * Answer of a status message change.
	 */
	static class ChangeStatusMessageCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		ChangeStatusMessageCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			try {
				JSONObject result = new JSONObject();
				result.put("message", "Status message changed.");
				callbacks.successCallback(result);
				// Same flag as for a status change, so the next heartbeat again sends
				// initialize="1".
				SessionData.getInstance().setUserInfoHeartBeatFlag("1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void noInternetCallback() {
			callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
		}

		public void failCallback(String error) {
			callbacks.failCallback(ErrorResponses.get("17", "An exception has occured. Please check the stacktrace."));
		}
	}

	/**
	 * Hands the server's JSON answer on as it is (a sent message, the blocked users).
	 */
	static class JsonReplyCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		JsonReplyCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			try {
				// Only a JSON object is accepted; an array reply such as "[]" throws and is
				// reported as error 13.
				JSONObject json = new JSONObject(response);
				callbacks.successCallback(json);
			} catch (Exception e) {
				callbacks.failCallback(ErrorResponses.get("13", "Error at parsing json"));
			}
		}

		public void noInternetCallback() {
			callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
		}

		public void failCallback(String error) {
			callbacks.failCallback(ErrorResponses.get("17", "An exception has occured. Please check the stacktrace."));
		}
	}

	/**
	 * Answer of getOnlineUsers.
	 */
	static class OnlineUsersCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		OnlineUsersCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			try {
				JSONObject json = new JSONObject(response);
				// A reply without a "buddylist" object throws and is reported as error 13, the
				// same as unparsable text.
				JSONObject buddyList = json.getJSONObject("buddylist");
				callbacks.successCallback(buddyList);
			} catch (Exception e) {
				callbacks.failCallback(ErrorResponses.get("13", "Error at parsing json"));
			}
		}

		public void noInternetCallback() {
			callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
		}

		public void failCallback(String error) {
			callbacks.failCallback(ErrorResponses.get("17", "An exception has occured. Please check the stacktrace."));
		}
	}

	/**
	 * Answer of a login.
	 */
	static class LoginCallbacks implements VolleyAjaxCallbacks {
		/**
		 * The shared instance whose folderStep and loginCallbacks these callbacks read and change.
		 */
		final CometChat cometChat;
		private final Callbacks callbacks;
		private final boolean useUserId;
		private final String userName;
		private final String password;
		private final String baseUrl;
		private final boolean withId;

		LoginCallbacks(CometChat cometChat, boolean withId,
				Callbacks callbacks, boolean useUserId,
				String userName, String password, String baseUrl) {
			this.cometChat = cometChat;
			this.withId = withId;
			this.callbacks = callbacks;
			this.useUserId = useUserId;
			this.userName = userName;
			this.password = password;
			this.baseUrl = baseUrl;
		}

		public void successCallback(String response) {
			Logger.error("success callback login");
			// Checked first, so an older login's retry chain can neither report to the caller nor
			// change folderStep.
			if (overtaken()) {
				return;
			}
			// An HTML page means the login url is wrong
			if (Pattern.compile(".*\\<[^>]+>.*", Pattern.DOTALL).matcher(response)
					.matches()) {
				failCallback(response);
				return;
			}
			try {
				// Text that is neither HTML nor a JSON object is reported as error 23, with no
				// further folder tries.
				if (cometChat.isJSONValid(response)) {
					JSONObject json = new JSONObject(response);
					// getString throws when "basedata" is missing, which ends in the catch below
					// as error 17.
					String baseData = json.getString("basedata");
					// An empty or "0" basedata is a rejected login; the credentials are not
					// retried in other folders.
					if ((TextUtils.isEmpty(baseData))||("0"
							.equalsIgnoreCase(baseData))) {
						// useUserId only chooses the wording: error 20 for user-id logins, error
						// 24 for username and password.
						if (this.useUserId) {
							this.callbacks.failCallback(ErrorResponses.get("20",
									"Incorrect userId"));
						} else {
							this.callbacks
									.failCallback(ErrorResponses
											.get("24",
													"Incorrect username or password"));
						}
					} else {
						// The accepted basedata is kept in SessionData for this process and saved
						// to preferences below.
						SessionData.getInstance().setBaseData(baseData);
						if (PreferenceHelper.contains("SDK_BASE_DATA")) {
							baseData.equalsIgnoreCase(PreferenceHelper.get("SDK_BASE_DATA"));
						}
						// SDK_OLD_LOGIN_URL was saved by login before the first try; if the folder
						// retries changed the login url since then, the newer url is stored.
						if (!PreferenceHelper.get("SDK_OLD_LOGIN_URL")
								.equalsIgnoreCase(UrlProvider.getLoginUrl())) {
							PreferenceHelper.save("SDK_OLD_LOGIN_URL",
									UrlProvider.getLoginUrl());
						}
						PreferenceHelper.save("SDK_BASE_DATA", baseData);
						PreferenceHelper.save("SDK_LOGGED_IN", "1");
						// withId adds the basedata as "id"; login always passes false, so its
						// result holds only the message.
						if (this.withId) {
							JSONObject result = new JSONObject();
							result.put("message", "Login successful");
							result.put("id", baseData);
							this.callbacks.successCallback(result);
						} else {
							JSONObject result = new JSONObject();
							result.put("message", "Login successful");
							this.callbacks.successCallback(result);
						}
					}
				} else {
					this.callbacks.failCallback(ErrorResponses
							.get("23",
									"Sorry, CometChat needs to be upgraded on the site to use this app."));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any other exception, including a bad "basedata" value, becomes error 17 without
				// a retry.
				this.callbacks.failCallback(ErrorResponses.get("17",
						"An exception has occured. Please check the stacktrace."));
			}
		}

		/** A later login has started since this one, so this one's answer is dropped. */
		private boolean overtaken() {
			// This is a reference comparison: a second login that reuses the same Callbacks object
			// does not overtake the first one.
			return cometChat.loginCallbacks != callbacks;
		}

		public void noInternetCallback() {
			if (overtaken()) {
				return;
			}
			// No internet is reported at once, without trying other folders.
			this.callbacks.failCallback(ErrorResponses.get("10",
					"Please check your internet connection"));
		}

		// Retries the login with the next usual CometChat folder
		public void failCallback(String error) {
			if (overtaken()) {
				return;
			}
			// Tries run at the root, then cometchat/, chat/ and plugins/cometchat/. The folder is
			// saved before chatLogin, so the next login url is built with it.
			if (this.cometChat.folderStep == 1) {
				PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "cometchat/");
				this.cometChat.folderStep = 2;
				this.cometChat.chatLogin(this.userName, this.password,
						this.baseUrl, this.useUserId, this.withId, this.callbacks);
			} else if (this.cometChat.folderStep == 2) {
				PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "chat/");
				this.cometChat.folderStep = 3;
				this.cometChat.chatLogin(this.userName, this.password,
						this.baseUrl, this.useUserId, this.withId, this.callbacks);
			} else if (this.cometChat.folderStep == 3) {
				PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "plugins/cometchat/");
				this.cometChat.folderStep = 4;
				this.cometChat.chatLogin(this.userName, this.password,
						this.baseUrl, this.useUserId, this.withId, this.callbacks);
			} else {
				// After the fourth failed try the folder is cleared to the root and error 22 is
				// reported; folderStep stays 4 until the next login resets it.
				PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "");
				this.callbacks.failCallback(ErrorResponses.get("22",
						"Invalid url or response for login is incorrect"));
			}
		}
	}

	/**
	 * Once the server's settings have loaded, starts the heartbeat.
	 */
	static class StartHeartbeatCallbacks implements Callbacks {
		final CometChat cometChat;
		private final boolean convertEmoticons;
		private final SubscribeCallbacks subscribeCallbacks;

		StartHeartbeatCallbacks(CometChat cometChat, boolean convertEmoticons,
				SubscribeCallbacks subscribeCallbacks) {
			this.cometChat = cometChat;
			this.convertEmoticons = convertEmoticons;
			this.subscribeCallbacks = subscribeCallbacks;
		}

		public void successCallback(JSONObject settings) {
			// A throw anywhere below is caught by SettingsCallbacks and reported as error 14, but
			// this flag and convertEmoticons stay set.
			CometChat.isInitialized = true;
			// The static flag takes this subscribe's value, so the latest subscribe decides for
			// the whole process.
			CometChat.convertEmoticons = this.convertEmoticons;
			if (this.convertEmoticons) {
				// The emoticon map is only loaded when emoticons are converted.
				EmoticonConverter.initEmoticonMap();
			}
			// Passes the new subscriber, which replaces the listener of a heartbeat that is
			// already running.
			HeartbeatOneOnOne heartbeat = HeartbeatOneOnOne
					.getInstance(this.subscribeCallbacks);
			Config config = JsonPhp.getInstance().getConfig();
			// Only the exact string "1" turns comet on.
			this.cometChat.useComet = config.getUSECOMET().equals("1");
			// Parsed in both modes, so a non-numeric minimum heartbeat stops the heartbeat from
			// starting even when comet is used.
			this.cometChat.minHeartbeat = Long.parseLong(config
					.getMinHeartbeat());
			// Reset so the first beat sends initialize="1" and takes the server's starting message
			// id.
			this.cometChat.heartbeatState.setInitialHeartbeat(true);
			this.cometChat.heartbeatState.setActiveAVchatUserID("0");
			this.cometChat.heartbeatState.setAvchatCallRunning(false);
			this.cometChat.heartbeatState.setAvChatRoomName("");
			// With comet, REFRESHBUDDYLIST is multiplied by 1000, so "10" gives 10000; without
			// comet the minimum heartbeat is used unscaled.
			if (this.cometChat.useComet) {
				this.cometChat.heartbeatState.setOneOnOneHeartbeatInterval(1000L * Long.parseLong(config
						.getREFRESHBUDDYLIST()));
			} else {
				this.cometChat.heartbeatState.setOneOnOneHeartbeatInterval(Long.parseLong(config.getMinHeartbeat()));
			}
			// startHeartbeat removes any pending beat before posting, so subscribing twice still
			// leaves one heartbeat.
			heartbeat.startHeartbeat(this.cometChat.context);
		}

		public void failCallback(JSONObject error) {
			this.subscribeCallbacks.onError(error);
		}
	}

	/**
	 * Answer of getChatHistory.
	 */
	static class ChatHistoryCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		ChatHistoryCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			// Parsing runs on the AsyncTask's background thread, and the caller's callbacks are
			// invoked from that thread, not the main one.
			new ChatHistoryTask(response, this.callbacks).execute();
		}

		public void noInternetCallback() {
			this.callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
		}

		public void failCallback(String error) {
			this.callbacks.failCallback(ErrorResponses.get("11", "Error in connection"));
		}
	}

	/**
	 * Turns the history's messages into a "history" array, oldest first.
	 */
	static class ChatHistoryTask extends AsyncTask<Void, Void, Void> {
		private final String messagesJson;
		private final Callbacks callbacks;

		ChatHistoryTask(String messagesJson, Callbacks callbacks) {
			this.messagesJson = messagesJson;
			this.callbacks = callbacks;
		}

		protected Void doInBackground(Void... nothing) {
			try {
				JSONArray history = new JSONArray();
				// An empty history arrives as "[]", which yields an empty "history" array rather
				// than a parse error.
				if (!"[]".equals(this.messagesJson)) {
					JSONObject messages = new JSONObject(this.messagesJson)
							.getJSONObject("messages");
					if (messages.length() > 0) {
						// Sort message keys so the history comes out in order
						Iterator<String> keys = messages.keys();
						List<String> ids = new ArrayList<String>();
						while (keys.hasNext()) {
							ids.add(keys.next());
						}
						// Keys are message ids: a shorter one is the smaller, so "9" comes before "10".
						Collections.sort(ids, new Comparator<String>() {
							@Override
							public int compare(String left, String right) {
								// For example "10", "9", "11" sort as "9", "10", "11"; keys of
								// equal length fall back to string order, which matches numeric
								// order for digits.
								return left.length() != right.length() ? left.length() - right.length()
										: left.compareTo(right);
							}
						});
						for (String id : ids) {
							// A null result from processMessage leaves that message out of the
							// history.
							JSONObject message = MessageHelper.getInstance()
									.processMessage(messages.getJSONObject(id), null, false);
							if (message != null) {
								history.put(message);
							}
						}
					}
				}
				// The result always holds one "history" array, empty when there are no messages.
				JSONObject result = new JSONObject();
				result.put("history", history);
				callbacks.successCallback(result);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a missing "messages" object, gives error 13 and no
				// partial history.
				callbacks.failCallback(ErrorResponses.get("13",
						"Error at parsing json"));
			}
			return null;
		}
	}

	/**
	 * Answer of the settings request (json.php).
	 */
	static class SettingsCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		SettingsCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			// An empty reply skips parsing and reports error 14 at once.
			if (response.length() > 0) {
				try {
					// StartHeartbeatCallbacks reads the config through JsonPhp.getInstance, so
					// this must come before the callback below.
					JsonPhp.setInstance(new Gson().fromJson(response, JsonPhp.class));
					PreferenceHelper.save("SDK_JSON_PHP_DATA", response);
					// A throw in the chained callback, such as a bad heartbeat setting, also lands
					// in the catch below as error 14.
					this.callbacks.successCallback(new JSONObject(response));
				} catch (Exception e) {
					this.callbacks.failCallback(ErrorResponses.get("14", "Error at initializing settings"));
					e.printStackTrace();
				}
			} else {
				this.callbacks.failCallback(ErrorResponses.get("14", "Error at initializing settings"));
			}
		}

		public void noInternetCallback() {
			this.callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
		}

		public void failCallback(String error) {
			this.callbacks.failCallback(ErrorResponses.get("11", "Error in connection"));
		}
	}

	/**
	 * Answer of deleting the history with a user.
	 */
	static class DeleteHistoryCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		DeleteHistoryCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			try {
				JSONObject json = new JSONObject(response);
				// getString throws when "result" is missing; that case and unparsable text both
				// become error 17, not 13.
				if (json.getString("result").equals("1")) {
					JSONObject result = new JSONObject();
					result.put("id",
							json.getString("id"));
					this.callbacks.successCallback(result);
				} else {
					callbacks.failCallback(ErrorResponses.get("32",
							"An error occurred while deleting history of user"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				callbacks.failCallback(ErrorResponses.get("17",
						"An exception has occured. Please check the stacktrace."));
			}
		}

		public void noInternetCallback() {
			callbacks.failCallback(ErrorResponses.get("10",
					"Please check your internet connection"));
		}

		public void failCallback(String error) {
			callbacks.failCallback(ErrorResponses.get("17",
					"An exception has occured. Please check the stacktrace."));
		}
	}

	/**
	 * Hands the server's JSON answer on as it is; a failed request is a connection error.
	 */
	static class JsonReplyOrConnectionErrorCallbacks implements VolleyAjaxCallbacks {
		private final Callbacks callbacks;

		JsonReplyOrConnectionErrorCallbacks(Callbacks callbacks) {
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			try {
				JSONObject json = new JSONObject(response);
				// The whole server reply goes through unchanged; a parse error becomes error 13.
				this.callbacks.successCallback(json);
			} catch (Exception e) {
				e.printStackTrace();
				this.callbacks.failCallback(ErrorResponses.get("13",
						"Error at parsing json"));
			}
		}

		public void noInternetCallback() {
			this.callbacks.failCallback(ErrorResponses.get("10",
					"Please check your internet connection"));
		}

		public void failCallback(String error) {
			// Unlike JsonReplyCallbacks, a failed request is reported as error 11 instead of 17.
			this.callbacks.failCallback(ErrorResponses.get("11",
					"Error in connection"));
		}
	}

	/**
	 * Answer of searchCometChat.
	 */
	static class SearchCometChatCallbacks implements VolleyAjaxCallbacks {
		final CometChat cometChat;
		private final Callbacks callbacks;
		private final String url;

		SearchCometChatCallbacks(CometChat cometChat, String url,
				Callbacks callbacks) {
			this.cometChat = cometChat;
			this.url = url;
			this.callbacks = callbacks;
		}

		public void successCallback(String response) {
			try {
				// An HTML page means CometChat was not found at this url
				if (Pattern.compile(".*\\<[^>]+>.*", Pattern.DOTALL).matcher(response)
						.matches()) {
					failCallback(response);
				} else {
					JSONObject result = new JSONObject();
					// Reports the exact url that answered, folder included.
					result.put("cometchat_url", this.url);
					// Reset so the next search records a new site.
					this.cometChat.urlSearchStep = 1;
					this.cometChat.url = "";
					this.callbacks.successCallback(result);
				}
			} catch (Exception e) {
				// An exception here reports error 17 and leaves urlSearchStep and url as they
				// were.
				this.callbacks.failCallback(ErrorResponses.get("17",
						"An exception has occured. Please check the stacktrace."));
			}
		}

		public void noInternetCallback() {
			// No internet ends the search without trying further folders; urlSearchStep keeps its
			// current value.
			this.callbacks.failCallback(ErrorResponses.get("10",
					"Please check your internet connection"));
		}

		// Tries the next usual install folder until all have been searched
		public void failCallback(String error) {
			// Five urls in all: the site, then cometchat/, chat/, plugins/cometchat/ and
			// plugins/chat/. Each case raises the step before calling searchCometChat, so that
			// call does not overwrite the stored site.
			switch (this.cometChat.urlSearchStep) {
			case 1:
				this.cometChat.urlSearchStep = 2;
				this.cometChat.searchCometChat(this.cometChat.url
						+ "cometchat/", this.callbacks);
				break;
			case 2:
				this.cometChat.urlSearchStep = 3;
				this.cometChat.searchCometChat(this.cometChat.url
						+ "chat/", this.callbacks);
				break;
			case 3:
				this.cometChat.urlSearchStep = 4;
				this.cometChat.searchCometChat(this.cometChat.url
						+ "plugins/cometchat/", this.callbacks);
				break;
			case 4:
				this.cometChat.urlSearchStep = 5;
				this.cometChat.searchCometChat(this.cometChat.url
						+ "plugins/chat/", this.callbacks);
				break;
			default:
				// Set back to 1 so that a later search records its site again.
				this.cometChat.urlSearchStep = 1;
				this.callbacks.failCallback(ErrorResponses.get("18",
						"CometChat is not installed at specified url"));
				break;
			}
		}
	}
}
