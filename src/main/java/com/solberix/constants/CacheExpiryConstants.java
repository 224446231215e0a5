/*
 * Stores one expiry setting as the string "60", which needs parsing before arithmetic.
 */
package com.solberix.constants;

public class CacheExpiryConstants {

	public static final String expiryMinutes = "60";
}
