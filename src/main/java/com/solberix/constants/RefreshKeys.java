/*
 * Holds upper-case signal names for refreshing lists, badges and chatroom members, plus a
 * SELECT_COUNTRY key; no two values are equal.
 */
package com.solberix.constants;

public class RefreshKeys {

	public static final String refreshFullChatroomListFragment = "REFRESH_FULL_CHATROOM_LIST_FRAGMENT";
	public static final String refreshFullBuddyListFragment = "REFRESH_FULL_BUDDY_LIST_FRAGMENT";
	public static final String refreshAnnouncementList = "REFRESH_ANNOUNCEMENT_LIST";
	public static final String refreshAnnouncementBadge = "REFRESH_ANNOUNCEMENT_BADGE";
	public static final String selectCountry = "SELECT_COUNTRY";
	public static final String refreshChatroomMembers = "REFRESH_CHATROOM_MEMBERS";

}
