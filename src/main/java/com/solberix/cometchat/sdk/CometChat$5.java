package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.ErrorResponses;

import org.json.JSONObject;

class CometChat$5 implements VolleyAjaxCallbacks {
  final CometChat cometChat;
  private final Callbacks callbacks;

  CometChat$5(CometChat paramCometChat, Callbacks paramCallbacks)
  {
    this.cometChat = paramCometChat;
    this.callbacks = paramCallbacks;
  }

  public void successCallback(String paramString) {
    try {
      JSONObject localJSONObject1 = new JSONObject(paramString);
      // Only the "buddylist" object goes to the caller; a reply without that key is reported as
      // parse error 13.
      JSONObject localJSONObject2 = localJSONObject1.getJSONObject("buddylist");
      callbacks.successCallback(localJSONObject2);
    } catch (Exception localException) {
      callbacks.failCallback(ErrorResponses.get("13", "Error at parsing json"));
    }
  }

  public void noInternetCallback() {
    callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
  }

  public void failCallback(String paramString) {
    callbacks.failCallback(ErrorResponses.get("17", "An exception has occured. Please check the stacktrace."));
  }
}
