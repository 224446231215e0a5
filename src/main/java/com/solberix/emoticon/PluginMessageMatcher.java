/*
 * Substring tests that recognise plugin invitation and control text in chat messages: broadcast,
 * games, writeboard, handwrite uploads, screenshare and whiteboard. A helper also turns the first
 * anchor's href into a full link. Matching is case-sensitive and may hit anywhere in the text.
 */
package com.solberix.emoticon;

import com.solberix.config.AppConfig;
import com.solberix.constants.PluginCommandKeys;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PluginMessageMatcher {

	public static boolean isAcceptBroadcast(String text) {
		return text.contains("jqcc.ccbroadcast.accept(");
	}

	public static boolean isBroadcastEndCall(String text) {
		return text.contains(PluginCommandKeys.broadcastEndCall);

	}

	public static boolean isJoinBroadcast(String text) {
		return text.contains("jqcc.ccbroadcast.join(");
	}

	public static boolean isAcceptGames(String text) {
		return text.contains("jqcc.ccgames.accept(");
	}
	
	/**
	 * "accept_fid(" and "accept(" are distinct substrings, so a single games call matches only one
	 * of these two checks.
	 */
	public static boolean isAcceptGamesFid(String text) {
		return text.contains("jqcc.ccgames.accept_fid(");
	}

	public static boolean isAcceptWriteboard(String text) {
		return text.contains("jqcc.ccwriteboard.accept(");
	}

	public static boolean isHandwriteUpload(String text) {
		return text.contains("/plugins/handwrite/uploads/");
	}

	public static boolean isAcceptScreenshare(String text) {
		return text.contains("jqcc.ccscreenshare.accept(");
	}

	public static boolean isAcceptWhiteboard(String text) {
		return text.contains("jqcc.ccwhiteboard.accept(");
	}

	/**
	 * Same as FileUploader.getFileLink: the base URL joined to the first anchor's href, and that
	 * anchor must exist.
	 */
	public static String getFileLink(String message) {
		Document doc = Jsoup.parseBodyFragment(message);
		Element element = doc.select("a").first();
		String href = element.attr("href");
		return AppConfig.getBaseUrl() + href;
	}

}
