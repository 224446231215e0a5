package com.solberix.jsonphp;

import com.google.gson.annotations.SerializedName;

/**
 * The "config" object of json.php. Values are numeric strings; times are in milliseconds except
 * REFRESH_BUDDYLIST, in seconds.
 */
public class Config {

	/**
	 * Any key missing from json.php leaves its field null. Callers parse the strings themselves.
	 */
	@SerializedName("USE_COMET")
	private String useComet;

	@SerializedName("minHeartbeat")
	private String minHeartbeat;

	@SerializedName("REFRESH_BUDDYLIST")
	private String refreshBuddyList;

	public String getUSECOMET() {
		return useComet;
	}

	public String getMinHeartbeat() {
		return minHeartbeat;
	}

	public String getREFRESHBUDDYLIST() {
		return refreshBuddyList;
	}
}
