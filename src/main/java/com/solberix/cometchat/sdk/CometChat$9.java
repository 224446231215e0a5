package com.solberix.cometchat.sdk;

import com.google.gson.Gson;
import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.helpers.PreferenceHelper;
import com.solberix.jsonphp.JsonPhp;
import com.solberix.utils.ErrorResponses;

import org.json.JSONObject;

class CometChat$9 implements VolleyAjaxCallbacks {
	final CometChat cometChat;
	private final Callbacks callbacks;

	CometChat$9(CometChat paramCometChat, Callbacks paramCallbacks) {
    this.cometChat = paramCometChat;
    this.callbacks = paramCallbacks;
  }

  public void successCallback(String paramString) {
    // An empty body is treated as a settings error without parsing.
    if (paramString.length() > 0) {
      Gson localGson = new Gson();
      try {
        // The parsed settings are installed as the JsonPhp singleton before the raw JSON is cached
        // under SDK_JSON_PHP_DATA, so a Gson failure stores nothing.
        JsonPhp.setInstance(localGson.fromJson(paramString, JsonPhp.class));
        PreferenceHelper.save("SDK_JSON_PHP_DATA", paramString);
        // A body Gson accepts but that is not a JSON object still fails here, after the singleton
        // and the cache have already been updated.
        this.callbacks.successCallback(new JSONObject(paramString));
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

  public void failCallback(String paramString) {
    this.callbacks.failCallback(ErrorResponses.get("11", "Error in connection"));
  }
}
