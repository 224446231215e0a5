/*
 * Holds fixed audio chat strings: script fragments beginning with jqcc.ccaudiochat, and control
 * strings beginning with CC^CONTROL_PLUGIN_AUDIOCHAT_.
 */
package com.solberix.constants;

public class AudioChatKeys {

	/**
	 * This value ends with an open parenthesis, as do cancelCallScript and joinCallScript, so none
	 * of them is a complete call expression on its own.
	 */
	public static final String acceptCallScript = "jqcc.ccaudiochat.accept(";
	public static final String cancelCallScript = "jqcc.ccaudiochat.cancel_call(";
	/**
	 * Unlike the other script constants in this class, this one has no trailing parenthesis.
	 */
	public static final String acceptFidScript = "jqcc.ccaudiochat.accept_fid";
	public static final String rejectCallPlugin = "CC^CONTROL_PLUGIN_AUDIOCHAT_REJECTCALL";
	public static final String endCallPlugin = "CC^CONTROL_PLUGIN_AUDIOCHAT_ENDCALL";
	public static final String noAnswerPlugin = "CC^CONTROL_PLUGIN_AUDIOCHAT_NOANSWER";
	public static final String cancelCallPlugin = "CC^CONTROL_PLUGIN_AUDIOCHAT_CANCELCALL";
	public static final String busyCallPlugin = "CC^CONTROL_PLUGIN_AUDIOCHAT_BUSYCALL";
	public static final String joinCallScript = "jqcc.ccaudiochat.join(";
	public static final String audioOnlyCall = "AUDIO_ONLY_CALL";
}
