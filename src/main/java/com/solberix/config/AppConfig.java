/*
 * Returns the site base url that login saved and the file-transfer upload url built by
 * UrlProvider.
 */
package com.solberix.config;

import com.solberix.helpers.PreferenceHelper;
import com.solberix.urls.UrlProvider;

public class AppConfig {

	public static String getBaseUrl() {
		return PreferenceHelper.get("SDK_BASE_URL");
	}

	public static String getFileUploadUrl() {
		return UrlProvider.getUrl("plugins/filetransfer/upload.php");
	}
}
