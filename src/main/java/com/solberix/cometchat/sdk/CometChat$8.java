package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.ErrorResponses;

class CometChat$8 implements VolleyAjaxCallbacks {
	final CometChat cometChat;
	private final Callbacks callbacks;

	CometChat$8(CometChat paramCometChat, Callbacks paramCallbacks) {
    this.cometChat = paramCometChat;
    this.callbacks = paramCallbacks;
  }

  public void successCallback(String paramString) {
	  // Parsing and sorting large histories is moved into an AsyncTask so the response thread is
	  // not blocked.
	  new CometChat$8$1(this, paramString, this.callbacks).execute(new Void[0]);
  }

  public void noInternetCallback() {
    this.callbacks.failCallback(ErrorResponses.get("10", "Please check your internet connection"));
  }

  public void failCallback(String paramString) {
    // Transport errors become code 11, "Error in connection".
    this.callbacks.failCallback(ErrorResponses.get("11", "Error in connection"));
  }
}
