package com.solberix.helpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberix.utils.Logger;

/**
 * Reports a failed request (no connection to the server, a timeout or a status other than 2xx)
 * to its owner's callbacks.
 */
class AjaxErrorListener implements Response.ErrorListener {

	final AjaxRequest owner;
	private final StringBuilder url;

	AjaxErrorListener(AjaxRequest owner, StringBuilder url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The builder's current text is logged, read when the error arrives.
		Logger.error("request failed: " + url + ": " + error);
		// With no callbacks set the failure is only logged. The callback gets the error's string
		// form, which is never null.
		if (owner.callbacks != null) {
			owner.callbacks.failCallback(String.valueOf(error));
		}
	}
}
