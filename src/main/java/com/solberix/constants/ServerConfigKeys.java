/*
 * Holds upper-case storage keys for server and login settings; all start with SDK_ except
 * LOGGED_IN_AS_GUEST, which has no prefix.
 */
package com.solberix.constants;

public class ServerConfigKeys {

	public static final String baseUrl = "SDK_BASE_URL";
	public static final String username = "SDK_USERNAME";
	public static final String cometchatFolder = "SDK_COMETCHAT_FOLDER";
	public static final String password = "SDK_PASSWORD";
	public static final String loggedIn = "SDK_LOGGED_IN";
	public static final String oldLoginUrl = "SDK_OLD_LOGIN_URL";
	public static final String loggedInAsGuest = "LOGGED_IN_AS_GUEST";
}
