/*
 * Holds the status and status-message keys, then five lower-case status values: available, busy,
 * offline, invisible and away.
 */
package com.solberix.constants;

public class StatusKeys {

	public static final String statusKey = "status";
	public static final String statusMessage = "statusmessage";
	public static final String available = "available";
	public static final String busy = "busy";
	
	public static final String offline = "offline";
	public static final String invisible = "invisible";
	public static final String away = "away";

}
