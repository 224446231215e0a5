package com.solberix.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {	

	private static Context context				= null;

	private static SharedPreferences.Editor editor	= null;

	private static SharedPreferences preference = null;

	public static Context getContext() {
		return PreferenceHelper.context;
	}

	/**
	 * Initializes a context to be used for maintaining values.
	 */
	public static void initialize(Context context) {
		// Only the first context is kept; later calls reuse it but rebuild the preferences and
		// editor.
		if (PreferenceHelper.context == null) {
			PreferenceHelper.context = context;
		}
		// Every accessor below dereferences these fields, so initialize must run first or they
		// throw NullPointerException.
		preference = PreferenceHelper.context.getSharedPreferences("cc_sdk", Context.MODE_PRIVATE);
		editor = preference.edit();
	}

	/**
	 * Saves all the <code>String</code> values to the shared preferences
	 * based on the key-value pair.
	 * 
	 * @param key
	 *            is used to retrieve the value
	 * @param value
	 *            the actual value to be stored
	 */
	public static void save(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored when save returns.
		editor.commit();
	}

	/**
	 * Saves all the <code>Integer</code> values to the shared preferences
	 * based on the key-value pair.
	 * 
	 * @param key
	 *            is used to retrieve the value
	 * @param value
	 *            the actual value to be stored
	 */
	public static void save(String key, Integer value) {
		// A null Integer is stored as the text "null", since String.valueOf receives it as an
		// Object.
		PreferenceHelper.save(key, String.valueOf(value));
	}

	/** 
	 * Retrieves the stored value from the shared preferences. 
	 * @param key 		{@link String} key to be checked for stored value
	 * @return			{@link String} stored value for the key 
	 */
	public static String get(String key) {
		// Returns null when the key is absent.
		return preference.getString(key, null);
	}
	
	/**
	 * Checks whether the preference contains a stored value for the key
	 * passed.
	 * 
	 * @param key
	 *            the key which should be checked for existence
	 * @return true if the key exists, false otherwise
	 */
	public static Boolean contains(String key) {
		return preference.contains(key);
	}

	/** 
	 * Removes the stored value for the specified key. 
	 * @param key {@link String} key whose value to be removed 
	 */
	public static void removeKey(String key) {
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Clears session and login keys from the "cc_sdk" file; each removal commits on its own, so an
	 * interruption can leave some keys behind.
	 */
	public static void cleanUp() {
		removeKey("SDK_CHATROOM_LIST_HASH");
		removeKey("SDK_USER_LIST_HASH");
		removeKey("SDK_BUDDY_LIST_HASH");
		removeKey("SDK_BASE_URL");
		removeKey("SDK_USERNAME");
		removeKey("SDK_COMETCHAT_FOLDER");
		removeKey("SDK_PASSWORD");
		removeKey("SDK_LOGGED_IN");
		removeKey("SDK_OLD_LOGIN_URL");
		removeKey("LOGGED_IN_AS_GUEST");
		removeKey("SDK_BASE_DATA");
		removeKey("SDK_JSON_PHP_DATA");
		removeKey("SDK_CHATROOM_MEMBERS");
		removeKey("SDK_ACTIVE_BUDDY_ID");
		removeKey("SDK_ACTIVE_CHATROOM_ID");
		removeKey("SDK_CURRENT_CHATROOM_ID");
		removeKey("SDK_CURRENT_CHATROOM_PASSWORD");
		removeKey("SDK_LAST_START_INDEX_PUBNUB");
		removeKey("SDK_DEVELOPMENT_MODE");
		removeKey("SDK_COD_ID");
		removeKey("SELECTED_LANGUAGE");
		removeKey("SDK_USERID");
		removeKey("SDK_FIRST_NAME");
		removeKey("SDK_LAST_NAME");
		removeKey("SDK_STATUS");
		removeKey("SDK_WEBRTC_CHANNEL");
	}
}
