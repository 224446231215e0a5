/*
 * Passes a successful request's response body, unchanged, to the owning AjaxRequest's callbacks;
 * with no callbacks set, the response is dropped.
 */
package com.solberix.helpers;

import com.android.volley.Response;

/**
 * Hands a request's response body to its owner's callbacks.
 */
class AjaxSuccessListener implements Response.Listener<String> {

	final AjaxRequest owner;
	private final StringBuilder url;

	AjaxSuccessListener(AjaxRequest owner, StringBuilder url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onResponse(String response) {
		if (owner.callbacks != null) {
			owner.callbacks.successCallback(response);
		}
	}
}
