package com.solberix.urls;

import com.solberix.helpers.PreferenceHelper;

/**
 * The chat server's addresses: the site URL saved at login (ending in "/"), the CometChat folder
 * found under it (empty at first), then the path.
 */
public class UrlProvider {

	/**
	 * Plain concatenation: the base must end in "/", and so must the folder once it is set, or the
	 * parts run together.
	 */
	public static String getUrl(String path) {
		return PreferenceHelper.get("SDK_BASE_URL")
				+ PreferenceHelper.get("SDK_COMETCHAT_FOLDER") + path;
	}

	public static String getLoginUrl() {
		return getUrl("extensions/mobileapp/login.php");
	}
}
