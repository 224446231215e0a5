/*
 * Holds lower-case column-name strings, several with underscores and none with quote characters.
 * This differs from the backtick-wrapped names in TableNameKeys, so the two kinds of name cannot
 * be swapped when SQL text is built.
 */
package com.solberix.constants;

public class DatabaseColumnKeys {

	public static final String insertedBy = "inserted_by";
	public static final String id = "id";
	public static final String messageId = "message_id";
	public static final String from = "from";
	public static final String to = "to";
	public static final String message = "message";
	public static final String sent = "sent";
	public static final String read = "read";
	public static final String self = "self";
	/**
	 * The value is "chatroomid" with no underscore, while buddyId and messageId use one.
	 */
	public static final String chatroomId = "chatroomid";
	public static final String unreadCount = "unread_count";
	public static final String firstName = "first_name";
	public static final String link = "link";
	public static final String buddyId = "buddy_id";
	public static final String status = "status";
	public static final String statusMessage = "status_message";
	public static final String avatar = "avatar";
	public static final String fromId = "fromid";
	
	public static final String lastUpdated = "last_updated";
	public static final String messageType = "message_type";
	public static final String name = "name";
	public static final String online = "online";
	public static final String type = "type";
	/**
	 * Two values are single letters: indexColumn is "i" and columnS is "s". They match
	 * UserKeys.itemId and UserKeys.status.
	 */
	public static final String indexColumn = "i";
	public static final String columnS = "s";
	
	public static final String imageUrl = "image_url";
	public static final String textColor = "text_color";
}
