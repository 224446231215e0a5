package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.ErrorResponses;

import org.json.JSONObject;

class CometChat$14 implements VolleyAjaxCallbacks {
	final CometChat cometChat;
	private final Callbacks callbacks;

	CometChat$14(CometChat paramCometChat, Callbacks paramCallbacks) {
		this.cometChat = paramCometChat;
		this.callbacks = paramCallbacks;
	}

	public void successCallback(String paramString) {
		try {
			JSONObject localJSONObject = new JSONObject(paramString);
			// The whole server reply goes through unchanged; a parse error becomes error 13.
			this.callbacks.successCallback(localJSONObject);
		} catch (Exception localException) {
			localException.printStackTrace();
			this.callbacks.failCallback(ErrorResponses.get("13",
					"Error at parsing json"));
		}
	}

	public void noInternetCallback() {
		 this.callbacks.failCallback(ErrorResponses.get("10",
				"Please check your internet connection"));
	}

	public void failCallback(String paramString) {
		// Transport errors map to code 11 here, unlike several siblings that use 17.
		this.callbacks.failCallback(ErrorResponses.get("11",
				"Error in connection"));
	}
}
