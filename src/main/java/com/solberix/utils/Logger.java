/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.solberix.utils;

import android.util.Log;

public class Logger {

	private static final String TAG = "CometChatSDK";

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
