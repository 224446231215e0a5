/*
 * Holds three SDK_-prefixed keys for user, chatroom and buddy list hashes.
 */
package com.solberix.constants;

public class SyncHashKeys {

	public static final String userListHash = "SDK_USER_LIST_HASH";
	public static final String chatroomListHash = "SDK_CHATROOM_LIST_HASH";
	public static final String buddyListHash = "SDK_BUDDY_LIST_HASH";
}
