package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.SessionData;
import com.solberix.utils.ErrorResponses;

import org.json.JSONException;
import org.json.JSONObject;

class CometChat$3 implements VolleyAjaxCallbacks {
  final CometChat cometChat;
  private final Callbacks callbacks;

  CometChat$3(CometChat paramCometChat, Callbacks paramCallbacks)
  {
	  cometChat = paramCometChat;
    callbacks = paramCallbacks;
  }

  public void successCallback(String paramString) {
    try {
      JSONObject localJSONObject = new JSONObject();
      // Any successful response counts as success; the body is not parsed.
      localJSONObject.put("message", "Status message changed.");
      callbacks.successCallback(localJSONObject);
      // Set after the callback, as in the status change handler, so the next heartbeat picks up
      // the new message.
      SessionData.getInstance().setUserInfoHeartBeatFlag("1");
    } catch (JSONException localJSONException) {
      // A failure here only prints a trace and the caller receives no callback.
      localJSONException.printStackTrace();
    }
  }

  public void noInternetCallback() {
    callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
  }

  public void failCallback(String paramString) {
    callbacks.failCallback(ErrorResponses.get("17", "An exception has occured. Please check the stacktrace."));
  }
}
