/*
 * Holds the string "1", the same value as ImageUploadKeys.oneValue.
 */
package com.solberix.constants;

public class ValueConstants {

	public static final String oneValue = "1";
}
