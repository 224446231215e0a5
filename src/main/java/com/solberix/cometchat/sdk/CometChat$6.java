package com.solberix.cometchat.sdk;

import android.text.TextUtils;

import com.solberix.urls.UrlProvider;
import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.helpers.PreferenceHelper;
import com.solberix.utils.ErrorResponses;
import com.solberix.utils.Logger;
import com.solberix.utils.SessionData;

import java.util.regex.Pattern;

import org.json.JSONObject;

class CometChat$6 implements VolleyAjaxCallbacks {
	final CometChat cometChat;
	private final Callbacks callbacks;
	private final boolean useUserId;
	private final String userName;
	private final String password;
	private final String baseUrl;
	private final boolean withId;

	CometChat$6(CometChat paramCometChat, boolean paramBoolean,
			Callbacks paramCallbacks, boolean paramBoolean2,
			String paramString1, String paramString2, String paramString3) {
		cometChat = paramCometChat;
		this.withId = paramBoolean;
		this.callbacks = paramCallbacks;
		this.useUserId = paramBoolean2;
		this.userName = paramString1;
		this.password = paramString2;
		this.baseUrl = paramString3;
	}

	public void successCallback(String paramString) {
		Logger.error("success callback login");
		if (overtaken()) {
			return;
		}
		// An HTML page means the login url is wrong
		if (Pattern.compile(".*\\<[^>]+>.*", 32).matcher(paramString)
				.matches()) {
			failCallback(paramString);
			return;
		}
		try {
			// A reply that is not valid JSON is taken to mean the site's CometChat is too old,
			// error 23, and is not retried with another folder.
			if (cometChat.isJSONValid(paramString)) {
				JSONObject localJSONObject1 = new JSONObject(paramString);
				String str1 = localJSONObject1.getString("basedata");
				// An empty or "0" basedata means the credentials were rejected; the error code
				// depends on whether login was by user id (20) or by name and password (24).
				if ((TextUtils.isEmpty(str1))||("0"
						.equalsIgnoreCase(str1))) {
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
					// The session copy is set before the preferences are saved, so anything
					// reading SessionData sees the new basedata at once.
					SessionData.getInstance().setBaseData(str1);
					if (PreferenceHelper.contains("SDK_BASE_DATA")) {
						// The result of this comparison is discarded, so it has no effect on the
						// saved state.
						str1.equalsIgnoreCase(PreferenceHelper.get("SDK_BASE_DATA"));
					}
					if (!PreferenceHelper.get("SDK_OLD_LOGIN_URL")
							.equalsIgnoreCase(UrlProvider.getLoginUrl())) {
						PreferenceHelper.save("SDK_OLD_LOGIN_URL",
								UrlProvider.getLoginUrl());
					}
					// Saving basedata and the logged-in flag after the url check leaves a stored
					// login url in place by the time a session counts as logged in.
					PreferenceHelper.save("SDK_BASE_DATA", str1);
					PreferenceHelper.save("SDK_LOGGED_IN", "1");
					// With withId the basedata string itself is returned as the "id".
					if (this.withId) {
						JSONObject localJSONObject2 = new JSONObject();
						localJSONObject2.put("message", "Login successful");
						localJSONObject2.put("id", str1);
						this.callbacks.successCallback(localJSONObject2);
					} else {
						JSONObject localJSONObject2  = new JSONObject();
						localJSONObject2.put("message", "Login successful");
						this.callbacks.successCallback(localJSONObject2);
					}
				}
			} else {
				this.callbacks.failCallback(ErrorResponses
						.get("23",
								"Sorry, CometChat needs to be upgraded on the site to use this app."));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			this.callbacks.failCallback(ErrorResponses.get("17",
					"An exception has occured. Please check the stacktrace."));
		}
	}

	/** A later login has started since this one, so this one's answer is dropped. */
	private boolean overtaken() {
		return cometChat.loginCallbacks != callbacks;
	}

	public void noInternetCallback() {
		if (overtaken()) {
			return;
		}
		this.callbacks.failCallback(ErrorResponses.get("10",
				"Please check your internet connection"));
	}

	// Retries the login with the next usual CometChat folder
	public void failCallback(String paramString) {
		if (overtaken()) {
			return;
		}
		// Each step saves the folder and advances folderStep before calling chatLogin again, so
		// the retried request uses the new folder and a further failure moves on.
		if (this.cometChat.folderStep  == 1) {
			PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "cometchat/");
			this.cometChat.folderStep  = 2;
			this.cometChat.chatLogin(this.userName, this.password,
					this.baseUrl, this.useUserId, this.withId, this.callbacks);
		} else if (this.cometChat.folderStep  == 2) {
			PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "chat/");
			this.cometChat.folderStep  = 3;
			this.cometChat.chatLogin(this.userName, this.password,
					this.baseUrl, this.useUserId, this.withId, this.callbacks);
		} else if (this.cometChat.folderStep  == 3) {
			PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "plugins/cometchat/");
			this.cometChat.folderStep  = 4;
			this.cometChat.chatLogin(this.userName, this.password,
					this.baseUrl, this.useUserId, this.withId, this.callbacks);
		} else {
			// Once the steps run out the folder is cleared; folderStep stays as it is and is not
			// reset here.
			PreferenceHelper.save("SDK_COMETCHAT_FOLDER", "");
			this.callbacks.failCallback(ErrorResponses.get("22",
					"Invalid url or response for login is incorrect"));
		}
	}
}
