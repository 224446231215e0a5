/*
 * Holds table names wrapped in backticks, so the quote characters become part of any SQL text
 * built from them.
 */
package com.solberix.constants;

public class TableNameKeys {

	public static final String cometchatTable = "`cometchat`";
	public static final String chatroomMessagesTable = "`cometchat_chatroommessages`";
	public static final String buddiesTable = "`buddies`";
	public static final String chatroomsTable = "`chatrooms`";
	public static final String announcementsTable = "`announcements`";

}
