/*
 * Holds fixed audio-video chat strings: script prefixes beginning with jqcc.ccavchat, control
 * strings beginning with CC^CONTROL_PLUGIN_AVCHAT_, upper-case event names and short lower-case
 * keys. Several control strings appear under two names with equal values.
 */
package com.solberix.constants;

public class AvChatKeys {

	/**
	 * This has the same value as avchatCancelCallPlugin, and pluginBusyCallCommand equals
	 * avchatBusyCallPlugin, so comparing against either name matches the same input.
	 */
	public static final String pluginCancelCallCommand = "CC^CONTROL_PLUGIN_AVCHAT_CANCELCALL";
	public static final String pluginBusyCallCommand = "CC^CONTROL_PLUGIN_AVCHAT_BUSYCALL";
	/**
	 * Every script string here except acceptFidScript ends with an open parenthesis, so it is only
	 * the start of a call expression.
	 */
	public static final String joinCallScript = "jqcc.ccavchat.join(";
	public static final String acceptCallScript = "jqcc.ccavchat.accept(";
	public static final String cancelCallScript = "jqcc.ccavchat.cancel_call(";
	public static final String acceptFidScript = "jqcc.ccavchat.accept_fid";
	public static final String groupKey = "grp";
	/**
	 * pluginRejectCall, pluginEndCall and pluginNoAnswer hold the same values as
	 * avchatRejectCallPlugin, avchatEndCallPlugin and avchatNoAnswerPlugin, which are declared at
	 * the end of the class.
	 */
	public static final String pluginRejectCall = "CC^CONTROL_PLUGIN_AVCHAT_REJECTCALL";
	public static final String pluginEndCall = "CC^CONTROL_PLUGIN_AVCHAT_ENDCALL";
	public static final String pluginNoAnswer = "CC^CONTROL_PLUGIN_AVCHAT_NOANSWER";
	public static final String avchatCancelCallPlugin = "CC^CONTROL_PLUGIN_AVCHAT_CANCELCALL";
	public static final String avchatBusyCallPlugin = "CC^CONTROL_PLUGIN_AVCHAT_BUSYCALL";

	/**
	 * From here to avchatIncomingCallUserBusy, each value is an upper-case name that differs from
	 * every control string above.
	 */
	public static final String avchatIncomingCall = "AVCHAT_INCOMING_CALL";
	public static final String avchatEndCall = "AVCHAT_END_CALL";
	public static final String avchatRejectCall = "AVCHAT_REJECT_CALL";
	public static final String avchatCancelCall = "AVCHAT_CANCEL_CALL";
	public static final String avchatBusyCall = "AVCHAT_BUSY_CALL";
	public static final String avchatNoAnswer = "AVCHAT_NO_ANSWER";
	public static final String avchatCallAccepted = "AVCHAT_CALL_ACCEPTED";
	public static final String avchatCallSentSuccess = "AVCHAT_CALL_SENT_SUCCESS";
	public static final String avchatIncomingCallUserBusy = "AVCHAT_INCOMING_CALL_USER_BUSY";
	public static final String join = "join";
	public static final String type = "type";
	public static final String roomName = "ROOM_NAME";
	public static final String callerId = "CALLER_ID";
	public static final String accept = "accept";
	public static final String avchatRejectCallPlugin = "CC^CONTROL_PLUGIN_AVCHAT_REJECTCALL";
	public static final String avchatEndCallPlugin = "CC^CONTROL_PLUGIN_AVCHAT_ENDCALL";
	public static final String avchatNoAnswerPlugin = "CC^CONTROL_PLUGIN_AVCHAT_NOANSWER";
}
