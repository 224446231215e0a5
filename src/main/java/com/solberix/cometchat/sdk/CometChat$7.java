package com.solberix.cometchat.sdk;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.SubscribeCallbacks;
import com.solberix.emoticon.EmoticonConverter;
import com.solberix.heartbeats.HeartbeatOneOnOne;
import com.solberix.jsonphp.Config;
import com.solberix.jsonphp.JsonPhp;

import org.json.JSONObject;

class CometChat$7 implements Callbacks {
	final CometChat cometChat;
	private final boolean avChatEnabled;
	private final SubscribeCallbacks subscribeCallbacks;

	CometChat$7(CometChat paramCometChat, boolean paramBoolean,
			SubscribeCallbacks paramSubscribeCallbacks) {
		this.cometChat = paramCometChat;
		this.avChatEnabled = paramBoolean;
		this.subscribeCallbacks = paramSubscribeCallbacks;
	}

	public void successCallback(JSONObject paramJSONObject) {
		// Initialization flags are set before the heartbeat starts so that code running on the
		// first beat sees them.
		CometChat.isInitialized = true;
		CometChat.avChatEnabled = this.avChatEnabled;
		if (this.avChatEnabled) {
			// The emoticon map is only loaded when AV chat is enabled.
			EmoticonConverter.initEmoticonMap();
		}
		Long localLong1 = Long.valueOf(0L);
		HeartbeatOneOnOne localHeartbeatOneOnOne = HeartbeatOneOnOne
				.getInstance(this.subscribeCallbacks);
		Config localConfig = JsonPhp.getInstance().getConfig();
		// Only "1" turns comet on; config values must be numeric strings or parseLong throws out
		// of this callback.
		this.cometChat.useComet = localConfig.getUSECOMET().equals("1");
		this.cometChat.minHeartbeat = Long.parseLong(localConfig
				.getMinHeartbeat());
		this.cometChat.heartbeatState.setInitialHeartbeat(true);
		this.cometChat.heartbeatState.setActiveAVchatUserID("0");
		this.cometChat.heartbeatState.setAvchatCallRunning(false);
		this.cometChat.heartbeatState.setAvChatRoomName("");
		if (this.cometChat.useComet) {
			// With comet, REFRESHBUDDYLIST is in seconds and turned into milliseconds, e.g. "10"
			// gives 10000; without comet, the minimum heartbeat value is used unscaled.
			Long localLong2 = Long.valueOf(1000L * Long.parseLong(localConfig
					.getREFRESHBUDDYLIST()));
			this.cometChat.heartbeatState.setOneOnOneHeartbeatInterval(localLong2);
		} else {
			Long localLong2  = Long.valueOf(Long.parseLong(localConfig.getMinHeartbeat()));
	        this.cometChat.heartbeatState.setOneOnOneHeartbeatInterval(localLong2);
		}
		localHeartbeatOneOnOne.startHeartbeat(this.cometChat.context);
	}

	public void failCallback(JSONObject paramJSONObject) {
		// Setup errors go to the subscriber's onError, not to a Callbacks.
		this.subscribeCallbacks.onError(paramJSONObject);
	}
}
