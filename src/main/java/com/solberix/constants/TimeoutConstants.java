/*
 * Holds two timeouts, both 3000, which are not final and can be reassigned.
 */
package com.solberix.constants;

public class TimeoutConstants {
	
public static long oneOnOneTimeout = 3000;
public static long chatroomTimeout = 3000;
}
