package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.SessionData;
import com.solberix.utils.ErrorResponses;

import org.json.JSONException;
import org.json.JSONObject;

class CometChat$2 implements VolleyAjaxCallbacks {
	final CometChat cometChat;
	private final Callbacks callbacks;

	CometChat$2(CometChat paramCometChat, Callbacks paramCallbacks) {
		this.cometChat = paramCometChat;
		this.callbacks = paramCallbacks;
	}

	public void successCallback(String paramString) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("message", "Status changed.");
			// The caller is notified before the heartbeat flag is set, so a callback that reads
			// the flag will still see its old value.
			this.callbacks.successCallback(localJSONObject);
			// Flag "1" presumably marks that the next heartbeat should send user info again; the
			// response body itself is never examined.
			SessionData.getInstance().setUserInfoHeartBeatFlag("1");
		} catch (JSONException localJSONException) {
			// A JSON error here is only logged, leaving the caller without any callback.
			localJSONException.printStackTrace();
		}
	}

	public void noInternetCallback() {
		this.callbacks.failCallback(ErrorResponses.get("10",
				"Please check your internet connection"));
	}

	public void failCallback(String paramString) {
		this.callbacks.failCallback(ErrorResponses.get("17",
				"An exception has occured. Please check the stacktrace."));
	}
}
