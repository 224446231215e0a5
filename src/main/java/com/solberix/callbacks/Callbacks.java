/*
 * Listener pair for upload results: success or failure, each carrying JSON.
 */
package com.solberix.callbacks;

import org.json.JSONObject;

public interface Callbacks {

	public void successCallback(JSONObject info);
	public void failCallback(JSONObject info);
}
