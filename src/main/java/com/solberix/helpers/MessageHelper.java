package com.solberix.helpers;

import com.solberix.callbacks.SubscribeCallbacks;
import com.solberix.cometchat.sdk.CometChat;
import com.solberix.emoticon.EmoticonConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prepares a one-to-one message from the server for the app: with emoticon conversion on (the
 * subscribe flag), emoticon images in its text become their ":name:" codes.
 */
public class MessageHelper {

	private static MessageHelper instance;

	/**
	 * Synchronized so two threads can't create separate instances, which would give processMessage
	 * two different locks.
	 */
	public static synchronized MessageHelper getInstance() {
		if (instance == null) {
			instance = new MessageHelper();
		}
		return instance;
	}

	/**
	 * A heartbeat message goes to the subscriber and null is returned; a history message is
	 * returned. Synchronized because EmoticonConverter keeps its work in a static field, and
	 * history (a background thread) and the heartbeat (the main thread) both come here.
	 */
	public synchronized JSONObject processMessage(JSONObject message,
			SubscribeCallbacks callbacks, boolean fromHeartbeat) throws JSONException {
		if (CometChat.convertEmoticons) {
			// The message is changed in place, so the caller's object holds the converted text
			// too. getString throws JSONException when "message" is missing.
			message.put("message", EmoticonConverter.replaceEmoticonImages(message.getString("message")));
		}
		if (fromHeartbeat) {
			// callbacks must be non-null whenever fromHeartbeat is true.
			callbacks.onMessageReceived(message);
			return null;
		}
		return message;
	}
}
