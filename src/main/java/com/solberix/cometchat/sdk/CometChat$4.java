package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.ErrorResponses;

import org.json.JSONObject;

class CometChat$4 implements VolleyAjaxCallbacks {
  final CometChat cometChat;
  private final Callbacks callbacks;

  CometChat$4(CometChat paramCometChat, Callbacks paramCallbacks)
  {
    this.cometChat = paramCometChat;
    this.callbacks = paramCallbacks;
  }

  public void successCallback(String paramString) {
    try {
      // A body that is not a JSON object becomes error 13, kept apart from transport failure 17.
      JSONObject localJSONObject = new JSONObject(paramString);
      callbacks.successCallback(localJSONObject);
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
