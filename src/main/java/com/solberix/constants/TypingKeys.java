/*
 * Holds two lower-case keys, one for the current time and one for the typing target.
 */
package com.solberix.constants;

public class TypingKeys {

	public static final String currentTime = "currenttime";
	public static final String typingTo = "typingto";
}
