/*
 * Holds eight consecutive int codes from 31 to 38, each equal to the number in its own name.
 */
package com.solberix.constants;

public class CallStateCodes {

	public static final int callState31 = 31;
	public static final int callState32 = 32;
	public static final int callState33 = 33;
	public static final int callState34 = 34;
	public static final int callState35 = 35;
	public static final int callState36 = 36;
	public static final int callState37 = 37;
	public static final int callState38 = 38;
}
