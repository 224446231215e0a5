/*
 * Receiver for chatroom events: room list, member list, messages, action messages, leaving a room
 * and errors; implementers supply all six, each taking a JSONObject.
 */
package com.solberix.callbacks;

import org.json.JSONObject;

public interface SubscribeChatroomCallbacks {

	public void gotChatroomList(JSONObject info);
	public void gotChatroomMembers(JSONObject info);
	public void onMessageReceived(JSONObject info);
	public void onLeaveChatroom(JSONObject info);
	public void onActionMessageReceived(JSONObject info);
	public void onError(JSONObject info);

}
