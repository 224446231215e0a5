/*
 * Holds the server settings that Gson maps from JSON: the nested config object and the feature
 * flags, all kept as strings. One static instance is set with setInstance and read with
 * getInstance, which returns null until something has been set.
 */
package com.solberix.jsonphp;

import com.google.gson.annotations.SerializedName;

/**
 * The chat server's settings, read by Gson from extensions/mobileapp/json.php; the last ones
 * loaded are held here for the whole SDK.
 */
public class JsonPhp {

	private static JsonPhp instance;

	@SerializedName("config")
	private Config config;

	@SerializedName("avchat_enabled")
	private String avchatEnabled;

	@SerializedName("audiochat_enabled")
	private String audiochatEnabled;

	@SerializedName("filetransfer_enabled")
	private String filetransferEnabled;

	@SerializedName("crfiletransfer_enabled")
	private String crfiletransferEnabled;

	public static JsonPhp getInstance() {
		return instance;
	}

	public static void setInstance(JsonPhp jsonPhp) {
		instance = jsonPhp;
	}

	public Config getConfig() {
		return config;
	}

	public String getAvchatEnabled() {
		return avchatEnabled;
	}

	public String getAudiochatEnabled() {
		return audiochatEnabled;
	}

	public String getFiletransferEnabled() {
		return filetransferEnabled;
	}

	public String getCrfiletransferEnabled() {
		return crfiletransferEnabled;
	}
}
