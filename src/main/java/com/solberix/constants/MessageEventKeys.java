/*
 * Holds two event names, one for one-on-one messages and one for chatroom messages.
 */
package com.solberix.constants;

public class MessageEventKeys {

	public static final String eventNewMessageOneOnOne = "EVENT_NEW_MESSAGE_ONE_ON_ONE";
	public static final String eventNewMessageChatroom = "EVENT_NEW_MESSAGE_CHATROOM";
}
