package com.solberix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solberix.helpers.PreferenceHelper;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the SDK's error objects, {"code": code, "message": message}, and checks the connection
 * before a request is sent.
 */
public class ErrorResponses {

	/**
	 * put only throws for a null key or a non-finite number, so the catch isn't expected to run. A
	 * null code or message leaves that key out.
	 */
	public static JSONObject get(String code, String message) {
		JSONObject error = new JSONObject();
		try {
			error.put("code", code);
			error.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error;
	}

	/**
	 * Same result as get.
	 */
	public static JSONObject createErrorObject(String code, String message) {
		return get(code, message);
	}

	/**
	 * Uses the context PreferenceHelper was initialized with, so the SDK must have been created
	 * first.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) PreferenceHelper.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, reported as unavailable. Being connected doesn't prove the
		// server can be reached.
		return info != null && info.isConnected();
	}

	/**
	 * Gives HTTPS connections a TLS socket factory with the platform's own trust store.
	 */
	public static void setupHttps() throws GeneralSecurityException {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Null key and trust managers make init use the platform defaults; a null SecureRandom
		// uses the default source.
		sslContext.init(null, null, null);
		// Applies to every HttpsURLConnection opened afterwards in the process, not only the
		// SDK's.
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}
}
