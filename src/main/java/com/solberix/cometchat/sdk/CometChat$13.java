package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.ErrorResponses;

import org.json.JSONObject;

class CometChat$13 implements VolleyAjaxCallbacks {
	final CometChat cometChat;
	private final Callbacks callbacks;

	CometChat$13(CometChat paramCometChat, Callbacks paramCallbacks) {
		this.cometChat = paramCometChat;
		this.callbacks = paramCallbacks;
	}

	public void successCallback(String paramString) {
		try {
			JSONObject localJSONObject1 = new JSONObject(paramString);
			// Only a "result" of exactly the string "1" counts as success; the reply passes on
			// just the "id" field, and a missing "id" lands in the exception branch.
			if (localJSONObject1.getString("result").equals("1")) {
				JSONObject localJSONObject2 = new JSONObject();
				localJSONObject2.put("id",
						localJSONObject1.getString("id"));
				this.callbacks.successCallback(localJSONObject2);
			} else {
				// Any other result, including "0", is reported with code 32 rather than as an
				// exception.
				callbacks.failCallback(ErrorResponses.get("32",
						"An error occurred while deleting history of user"));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			callbacks   .failCallback(ErrorResponses.get("17",
					"An exception has occured. Please check the stacktrace."));
		}
	}

	public void noInternetCallback() {
		callbacks.failCallback(ErrorResponses.get("10",
				"Please check your internet connection"));
	}

	public void failCallback(String paramString) {
		callbacks.failCallback(ErrorResponses.get("17",
				"An exception has occured. Please check the stacktrace."));
	}
}
