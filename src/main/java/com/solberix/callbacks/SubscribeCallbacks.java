/*
 * Receiver for subscription events: incoming messages, errors, the online list, profile info and
 * announcements, each passed as JSON.
 */
package com.solberix.callbacks;

import org.json.JSONObject;

public interface SubscribeCallbacks {

	public void onMessageReceived(JSONObject info);
	public void onError(JSONObject info);
	public void gotOnlineList(JSONObject info);
	public void gotProfileInfo(JSONObject info);
	public void gotAnnouncement(JSONObject info);
}
