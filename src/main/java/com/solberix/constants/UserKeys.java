/*
 * Holds mostly short keys, many of them a single letter, for user entries.
 */
package com.solberix.constants;

public class UserKeys {

	public static final String userId = "id";
	public static final String shortName = "n";
	public static final String lastMessage = "l";
	public static final String avatarKey = "a";
	public static final String status = "s";
	public static final String message = "m";
	public static final String name = "name";
	public static final String itemId = "i";
	public static final String type = "type";
	public static final String online = "online";
	/**
	 * This equals status, since both hold "s", so the two names refer to the same key in any
	 * lookup.
	 */
	public static final String sessionKey = "s";

	public static final String timestamp = "t";
	public static final String tempId = "temp_id";

}
