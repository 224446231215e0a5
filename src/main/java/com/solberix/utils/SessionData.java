package com.solberix.utils;

import org.json.JSONObject;

/**
 * The chat session's state, one per process: the session token sent with every request and what
 * the one-to-one heartbeat needs between beats.
 */
public class SessionData {

	/**
	 * Once created, it lives as long as the process.
	 */
	private static SessionData instance;

	/**
	 * Empty until login sets it. AjaxTask sends whatever is here, the empty value included.
	 */
	private String baseData = "";
	private String firstName = "";
	/** "1" asks the next heartbeat to fetch the user's own profile ("userstatus") again. */
	private String userInfoHeartBeatFlag = "0";
	private boolean initialHeartbeat;
	/** Id of the last message the heartbeat has seen. */
	private long heartbeatTimestamp;
	/**
	 * Null until set, so a caller must check for null before unboxing.
	 */
	private Long oneOnOneHeartbeatInterval;
	private String activeAVchatUserID;
	private boolean avchatCallRunning;
	private String avChatRoomName;

	public static synchronized SessionData getInstance() {
		if (instance == null) {
			instance = new SessionData();
		}
		return instance;
	}

	public String getBaseData() {
		return baseData;
	}

	public void setBaseData(String baseData) {
		this.baseData = baseData;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getUserInfoHeartBeatFlag() {
		return userInfoHeartBeatFlag;
	}

	public void setUserInfoHeartBeatFlag(String userInfoHeartBeatFlag) {
		this.userInfoHeartBeatFlag = userInfoHeartBeatFlag;
	}

	public boolean isInitialHeartbeat() {
		return initialHeartbeat;
	}

	public void setInitialHeartbeat(boolean initialHeartbeat) {
		this.initialHeartbeat = initialHeartbeat;
	}

	public long getHeartbeatTimestamp() {
		return heartbeatTimestamp;
	}

	public void setHeartbeatTimestamp(long heartbeatTimestamp) {
		this.heartbeatTimestamp = heartbeatTimestamp;
	}

	public Long getOneOnOneHeartbeatInterval() {
		return oneOnOneHeartbeatInterval;
	}

	public void setOneOnOneHeartbeatInterval(Long oneOnOneHeartbeatInterval) {
		this.oneOnOneHeartbeatInterval = oneOnOneHeartbeatInterval;
	}

	public void setActiveAVchatUserID(String activeAVchatUserID) {
		this.activeAVchatUserID = activeAVchatUserID;
	}

	public void setAvchatCallRunning(boolean avchatCallRunning) {
		this.avchatCallRunning = avchatCallRunning;
	}

	public void setAvChatRoomName(String avChatRoomName) {
		this.avChatRoomName = avChatRoomName;
	}

	/**
	 * Takes the user's own profile from a heartbeat's "userstatus" object; "n" is the full name.
	 */
	public void update(JSONObject userStatus) {
		// Only the first word is kept: "first last" gives "first". A missing "n" gives "", and so
		// does a name that starts with a space.
		firstName = userStatus.optString("n").split(" ")[0];
	}
}
