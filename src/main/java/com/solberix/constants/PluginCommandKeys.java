/*
 * Holds script prefixes for several plugins, each ending with an open parenthesis, plus an upload
 * path and one control string.
 */
package com.solberix.constants;

public class PluginCommandKeys {

	public static final String broadcastAccept = "jqcc.ccbroadcast.accept(";
	public static final String broadcastJoin = "jqcc.ccbroadcast.join(";
	public static final String gamesAccept = "jqcc.ccgames.accept(";
	public static final String gamesAcceptFid = "jqcc.ccgames.accept_fid(";
	public static final String writeboardAccept = "jqcc.ccwriteboard.accept(";
	/**
	 * The path begins and ends with a slash, so a file name can follow it directly.
	 */
	public static final String handwriteUploadPath = "/plugins/handwrite/uploads/";
	public static final String whiteboardAccept = "jqcc.ccwhiteboard.accept(";
	public static final String screenshareAccept = "jqcc.ccscreenshare.accept(";
	/**
	 * This is typed CharSequence, not String, so String.contains accepts it, but it needs toString
	 * where a String is required.
	 */
	public static final CharSequence broadcastEndCall = "CC^CONTROL_PLUGIN_BROADCAST_ENDCALL";
}
