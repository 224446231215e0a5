/*
 * Holds request parameter names, mostly lower-case words, with abbreviations such as "f", "an" and
 * "blh". Several share values with keys in other classes, such as users with ChatroomKeys.users.
 */
package com.solberix.constants;

public class RequestParamKeys {

	public static final String fileField = "f";
	public static final String force = "force";
	public static final String self = "self";
	public static final String originalFile = "original_file";
	public static final String anAction = "an";
	public static final String action = "action";
	public static final String ccSdk = "cc_sdk";
	public static final String platform = "platform";
	public static final String chatbox = "chatbox";
	public static final String prepend = "prepend";
	public static final String guestLogin = "guest_login";
	/**
	 * This holds the only value in the class that contains a hyphen; the rest use letters, digits
	 * and underscores.
	 */
	public static final String apiKey = "api-key";
	public static final String users = "users";
	public static final String displayName = "displayname";
	public static final String link = "link";
	public static final String avatar = "avatar";
	public static final String acceptNull = "accept_null";
	public static final String newPassword = "newpassword";
	public static final String friends = "friends";
	public static final String callbackFn = "callbackfn";
	public static final String mobileApp = "mobileapp";
	public static final String callback = "callback";
	public static final String initialize = "initialize";
	public static final String timestamp = "timestamp";
	public static final String baseData = "basedata";
	public static final String to = "to";
	/**
	 * The abbreviation "blh" follows the same three-letter pattern as ChatroomKeys uses for "clh"
	 * and "ulh".
	 */
	public static final String buddyListHash = "blh";
	public static final String message = "message";
	public static final String sent = "sent";
	/**
	 * v, v2 and v3 each hold their own name as their value.
	 */
	public static final String v = "v";
	public static final String v2 = "v2";
	public static final String v3 = "v3";
	public static final String id = "id";
	public static final String username = "username";
	public static final String password = "password";
	public static final String messages = "messages";
	public static final String from = "from";
	public static final String userStatus = "userstatus";
	/**
	 * cometId is "cometid" and userId is "userid", both without the underscore seen in
	 * DatabaseColumnKeys names such as "buddy_id".
	 */
	public static final String cometId = "cometid";
	public static final String old = "old";
	public static final String buddyList = "buddylist";
	public static final String chatrooms = "chatrooms";
	public static final String userId = "userid";
	public static final String type = "type";
	public static final String name = "name";

}
