/*
 * Static checks that sort chat message text into audio or video call signals, and read the call
 * argument out of accept messages. Two kinds of marker are matched as plain, case-sensitive
 * substrings anywhere in the text. One kind is script-call strings such as accept, join and
 * cancel_call. The other is CC^CONTROL_PLUGIN tokens for end, reject, no-answer, cancel and busy.
 * Feature switches are read from the JsonPhp singleton on every call.
 */
package com.solberix.emoticon;

import com.solberix.jsonphp.JsonPhp;

public class AvChatMessages {

	public static boolean isAvchatDisabled() {
		// A missing setting counts as disabled, as in the audiochat check below.
		return JsonPhp.getInstance().getAvchatEnabled() == null
				|| JsonPhp.getInstance().getAvchatEnabled().equals("0");
	}

	public static boolean isAudiochatDisabled() {
		return JsonPhp.getInstance().getAudiochatEnabled() == null
				|| JsonPhp.getInstance().getAudiochatEnabled().equals("0");
	}

	/**
	 * The opening parenthesis keeps this from matching accept_fid messages, which
	 * isAvchatAcceptFid covers.
	 */
	public static boolean isAcceptAvchat(String text) {
		return text.contains("jqcc.ccavchat.accept(");
	}

	public static boolean isJoinAvchat(String text) {
		return text.contains("jqcc.ccavchat.join(");
	}

	public static boolean isAcceptAudiochat(String text) {
		return text.contains("jqcc.ccaudiochat.accept(");
	}

	public static boolean isJoinAudiochat(String text) {
		return text.contains("jqcc.ccaudiochat.join(");
	}

	/**
	 * Returns the text between the leading quote of the second comma-separated field after the
	 * marker and the "');" that follows. Example: for "jqcc.ccavchat.accept('7','abc');" the split
	 * gives "'abc');", whose "');" sits at index 4, so substring(1, 4) yields "abc". The message
	 * needs a comma after the marker and a "');" in that field, or the indexing throws.
	 */
	public static String getAcceptArgument(String message,
			boolean isAudiochatAccept) {
		int startIndex, endIndex;
		if (isAudiochatAccept) {
			startIndex = message.indexOf("jqcc.ccaudiochat.accept(");
		} else {
			if (message.indexOf("jqcc.ccavchat.accept(") != -1) {
				startIndex = message.indexOf("jqcc.ccavchat.accept(");
			} else if (message.indexOf("jqcc.ccavchat.accept_fid") != -1) {
				startIndex = message.indexOf("jqcc.ccavchat.accept_fid");
			} else {
				// With neither video marker present, scanning starts from the message's second
				// character.
				startIndex = 1;
			}
		}
		String s = message.substring(startIndex, message.length());
		String[] split = s.split(",");
		endIndex = split[1].indexOf("');");
		return split[1].substring(1, endIndex);
	}

	/*
	 * Methods for Avchat control messages
	 */

	public static boolean isAvchatCancelCall(String text) {
		return text.contains("jqcc.ccavchat.cancel_call(");
	}

	public static boolean isAvchatAcceptFid(String text) {
		return text.contains("jqcc.ccavchat.accept_fid");
	}

	public static boolean isAvchatEndCall(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AVCHAT_ENDCALL");
	}

	public static boolean isAvchatRejectCall(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AVCHAT_REJECTCALL");
	}

	public static boolean isAvchatNoAnswer(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AVCHAT_NOANSWER");
	}

	public static boolean isAvchatCancelControl(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AVCHAT_CANCELCALL");
	}

	public static boolean isAvchatBusy(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AVCHAT_BUSYCALL");
	}

	/*
	 * Methods for Audiochat control messages
	 */

	public static boolean isAudiochatCancelCall(String text) {
		return text.contains("jqcc.ccaudiochat.cancel_call(");
	}

	public static boolean isAudiochatAcceptFid(String text) {
		return text.contains("jqcc.ccaudiochat.accept_fid");
	}

	public static boolean isAudiochatEndCall(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AUDIOCHAT_ENDCALL");
	}

	public static boolean isAudiochatRejectCall(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AUDIOCHAT_REJECTCALL");
	}

	public static boolean isAudiochatNoAnswer(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AUDIOCHAT_NOANSWER");
	}

	public static boolean isAudiochatCancelControl(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AUDIOCHAT_CANCELCALL");
	}

	public static boolean isAudiochatBusy(String text) {
		return text.contains("CC^CONTROL_PLUGIN_AUDIOCHAT_BUSYCALL");
	}
}
