/*
 * Holds string keys, each public static final, shared for tagging actions and extras; the values
 * are upper-case identifiers compared as exact text.
 */
package com.solberix.constants;

public class ActionKeys {

	public static final String newMessage = "NEW_MESSAGE";
	public static final String imageSending = "IMAGE_SENDING";
	public static final String unsupportedSmileyDownloaded = "UNSUPPORTED_SMILEY_DOWNLOADED";
	public static final String videoSending = "VIDEO_SENDING";
	public static final String tempId = "TEMP_ID";
	public static final String selectedCountryCode = "SELECTED_COUNTRY_CODE";
	public static final String selectedCountryName = "SELECTED_COUNTRY_NAME";
	public static final String buddyId = "BUDDY_ID";
	public static final String buddyName = "BUDDY_NAME";
	public static final String buddyAvatar = "BUDDY_AVATAR";
	/**
	 * The value is spelled VERFICATION, so lookups should use this constant rather than retyping
	 * the word.
	 */
	public static final String verificationStatusCaseTwo = "VERFICATION_STATUS_CASE_TWO";

}
