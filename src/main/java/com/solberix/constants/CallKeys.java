/*
 * Holds two call keys; callerId has the same value as AvChatKeys.callerId.
 */
package com.solberix.constants;

public class CallKeys {

	public static final String callAccepted = "CALL_ACCEPTED";
	public static final String callerId = "CALLER_ID";
}
