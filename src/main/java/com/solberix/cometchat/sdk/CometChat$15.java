package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.ErrorResponses;

import java.util.regex.Pattern;

import org.json.JSONObject;

class CometChat$15 implements VolleyAjaxCallbacks {
	final CometChat cometChat;
	private final Callbacks callbacks;
	private final String url;

	CometChat$15(CometChat paramCometChat, String paramString,
			Callbacks paramCallbacks) {
		 this.cometChat = paramCometChat;
		this.url = paramString;
		this.callbacks = paramCallbacks;
	}

	public void successCallback(String paramString) {
		try {
			// An HTML page means CometChat was not found at this url
			if (Pattern.compile(".*\\<[^>]+>.*", 32).matcher(paramString)
					.matches()) {
				failCallback(paramString);
			} else {
				JSONObject localJSONObject = new JSONObject();
				localJSONObject.put("cometchat_url", this.url);
				// The search state is reset to step 1 and the base url cleared so a later search
				// starts fresh.
				this.cometChat.urlSearchStep  = 1;
				this.cometChat  .url = "";
				this.callbacks.successCallback(localJSONObject);
			}
		} catch (Exception localException) {
			this.callbacks.failCallback(ErrorResponses.get("17",
					"An exception has occured. Please check the stacktrace."));
		}
	}

	public void noInternetCallback() {
		this.callbacks.failCallback(ErrorResponses.get("10",
				"Please check your internet connection"));
	}

	// Tries the next usual install folder until all have been searched
	public void failCallback(String paramString) {
		// Steps 1 to 4 each advance the step before calling searchCometChat, so the next failure
		// tries the following folder; step 5 or any other value ends the search, resets to 1 and
		// reports code 18.
		switch (this.cometChat.urlSearchStep ) {
		case 1:
			this.cometChat.urlSearchStep  = 2;
			// Each candidate is built from cometChat.url, so that base must keep its trailing
			// slash between attempts.
			this.cometChat.searchCometChat(this.cometChat.url
					+ "cometchat/", this.callbacks);
			break;
		case 2:
			this.cometChat.urlSearchStep  = 3;
			this.cometChat.searchCometChat(this.cometChat.url
					+ "chat/", this.callbacks);
			break;
		case 3:
			this.cometChat.urlSearchStep  = 4;
			this.cometChat.searchCometChat(this.cometChat.url
					+ "plugins/cometchat/", this.callbacks);
			break;
		case 4:
			this.cometChat.urlSearchStep  = 5;
			this.cometChat.searchCometChat(this.cometChat.url
					+ "plugins/chat/", this.callbacks);
			break;
		default:
			this.cometChat.urlSearchStep  = 1;
			this.callbacks.failCallback(ErrorResponses.get("18",
					"CometChat is not installed at specified url"));
			break;
		}
	}
}
