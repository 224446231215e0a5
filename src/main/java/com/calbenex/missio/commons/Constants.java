/*
 * Holds one string key constant, whose value is FIRST_STARTUP.
 */
package com.calbenex.missio.commons;

public class Constants {

    public static final String SP_FIRST_STARTUP = "FIRST_STARTUP";

}
