/*
 * Holds chatroom strings: a user-facing invitation text, CC^CONTROL_ commands, a jqcc.cometchat
 * script prefix and short lower-case keys. Several keys share a value, so they are interchangeable
 * wherever only the text is compared.
 */
package com.solberix.constants;

public class ChatroomKeys {

	/**
	 * The text has an embedded newline between its two sentences.
	 */
	public static final String invitedMessage = "Has invited you to join a chatroom.\nClick here to join";
	public static final String deleteMessageCommand = "CC^CONTROL_deletemessage";
	public static final String error = "error";
	public static final String roomDoesNotExist = "ROOM_DOES_NOT_EXISTS";
	public static final String flag = "flag";
	public static final String chatroomId = "id";
	public static final String chatroomListHash = "clh";
	public static final String currentPosition = "currentp";
	/**
	 * This has the same value as currentRoom, so either name yields "currentroom".
	 */
	public static final String currentRoomId = "currentroom";
	public static final String popout = "popout";
	public static final String userListHash = "ulh";
	public static final String currentRoom = "currentroom";
	public static final String currentRoomName = "currentroomname";
	/**
	 * This value ends with an open parenthesis, so it is only the start of a call expression.
	 */
	public static final String joinChatroomScript = "jqcc.cometchat.joinChatroom(";
	public static final String users = "users";
	public static final String roomName = "roomname";
	/**
	 * The brackets are part of the key, which is "invite[]" rather than "invite".
	 */
	public static final String inviteList = "invite[]";
	public static final String roomId = "roomid";
	public static final String inviteId = "inviteid";
	public static final String kickedNotice = "CC^CONTROL_kicked";
	public static final String bannedNotice = "CC^CONTROL_banned";
	public static final String kickId = "kickid";
	public static final String kick = "kick";
	public static final String kicked = "kicked";
	public static final String banId = "banid";
	public static final String banned = "banned";
	public static final String ban = "ban";
	public static final String banFlag = "banflag";
	/**
	 * This has the same value as DatabaseColumnKeys.fromId, and textColor likewise matches
	 * DatabaseColumnKeys.textColor.
	 */
	public static final String fromId = "fromid";
	public static final String textColor = "text_color";
}
