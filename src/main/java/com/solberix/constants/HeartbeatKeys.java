/*
 * Holds four upper-case event names. Values such as UPDATAION match only as written, so refer to
 * these constants.
 */
package com.solberix.constants;

public class HeartbeatKeys {

	public static final String oneOnOneHeartbeatUpdate = "ONE_ON_ONE_HEARTBEAT_UPDATAION";
	public static final String chatroomHeartbeatUpdate = "CHATROOM_HEARTBEAT_UPDATAION";
	public static final String announcementUpdate = "ANNOUNCEMENT_UPDATATION";
	public static final String announcementBadgeUpdate = "ANNOUNCEMENT_BADGE_UPDATION";
}
