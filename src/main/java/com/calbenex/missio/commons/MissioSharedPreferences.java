/*
 * Persists app-wide values in a private SharedPreferences file. The auth token and the active user
 * are stored encrypted through EncryptionHelper, while the GCM registration ID, app version and
 * next-message time are stored as plain values. Every method is static and opens the file through
 * App.getContext() on each call, so nothing is cached between calls. Writes use apply, which
 * updates memory at once and writes to disk in the background. isFirstTimeLoggingIn alone uses the
 * default preferences file rather than this one.
 */
package com.calbenex.missio.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calbenex.missio.App;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.GsonManager;

public class MissioSharedPreferences {

    private static final String SHARED_PREF_NAME = "MissioSharedPrefs";
    private static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    private static final String KEY_ACTIVE_USER = "KEY_ACTIVE_USER";
    private static final String KEY_REG_ID = "KEY_REG_ID";
    private static final String KEY_SAVED_APP_VERSION = "KEY_SAVED_APP_VERSION";
    private static final String KEY_NEXT_MESSAGE_FROM_POPE_IS_AT = "KEY_NEXT_MESSAGE_FROM_POPE_IS_AT";
    private static final String FIRST_LOGGED_IN = "FIRST_LOGGED_IN";
    private static MissioSharedPreferences instance;
    private static long nextMessageFromPopeAt;

    private MissioSharedPreferences() {
    }

    public static void saveAuthToken(String authToken) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An empty or null token removes the key instead of storing an encrypted empty string, so
        // getAuthToken then returns null.
        if (TextUtils.isEmpty(authToken)) {
            editor.remove(KEY_AUTH_TOKEN).apply();
        } else {
            String encryptedToken = EncryptionHelper.encrypt(authToken);
            // If encryption failed, encryptedToken is null, and putString with a null value acts
            // like removing the key.
            editor.putString(KEY_AUTH_TOKEN, encryptedToken).apply();
        }
    }

    /**
     * Returns null both when nothing is stored and when decryption fails.
     */
    public static String getAuthToken() {
        String encryptedAuthToken = App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString(KEY_AUTH_TOKEN, "");
        if (!TextUtils.isEmpty(encryptedAuthToken)) {
            return EncryptionHelper.decrypt(encryptedAuthToken);
        }
        return null;
    }

    public static void saveActiveUser(User activeUser) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (activeUser == null) {
            editor.remove(KEY_ACTIVE_USER).apply();
        } else {
            // The user is written as JSON first and the JSON text is then encrypted, so
            // getActiveUser must decrypt before it parses.
            String activeUserJson = GsonManager.getInstance().toJson(activeUser, User.class);
            String encryptedToken = EncryptionHelper.encrypt(activeUserJson);
            editor.putString(KEY_ACTIVE_USER, encryptedToken).apply();
        }
    }

    /**
     * Reverses saveActiveUser: decrypts the stored text, then parses it as a User; a missing entry
     * returns null.
     */
    public static User getActiveUser() {
        String encryptedActiveUserJson = App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString(KEY_ACTIVE_USER, "");
        if (TextUtils.isEmpty(encryptedActiveUserJson)) {
            return null;
        }
        String decryptedActiveUserJson = EncryptionHelper.decrypt(encryptedActiveUserJson);
        return GsonManager.getInstance().fromJson(decryptedActiveUserJson, User.class);
    }

    public static void setGCMRegID(String regID) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (regID == null) {
            editor.remove(KEY_REG_ID).apply();
        } else {
            editor.putString(KEY_REG_ID, regID).apply();
            // Records the versionCode current when the ID was saved, so getStoredAppVersion can
            // later be compared with getAppVersion.
            editor.putInt(KEY_SAVED_APP_VERSION, getAppVersion()).apply();
        }
    }

    public static String getGCMRegID() {
        String savedRegID = App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
        // An absent or empty stored ID is normalized to null.
        if (TextUtils.isEmpty(savedRegID)) {
            return null;
        }
        return savedRegID;
    }

    /**
     * Reads the versionCode of this app's own package. The lookup is not expected to fail, so the
     * checked exception is rethrown unchecked.
     */
    public static int getAppVersion() {
        try {
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static int getStoredAppVersion() {
        // Integer.MIN_VALUE is returned when no version was ever saved.
        return App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_SAVED_APP_VERSION, Integer.MIN_VALUE);
    }

    public static long getNextMessageFromPopeAt() {
        // -1 is returned when no time has been set.
        return App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_NEXT_MESSAGE_FROM_POPE_IS_AT, -1);
    }

    public static void setNextMessageFromPopeAt(long at) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(KEY_NEXT_MESSAGE_FROM_POPE_IS_AT, at).apply();
    }

    /**
     * Read-and-clear: the first call while the flag is absent stores false and returns true, and
     * every later call returns false, so three calls give true, false, false.
     */
    public static boolean isFirstTimeLoggingIn(Context context) {
        boolean result = true;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean firstTimeLoggedIn = sharedPreferences.getBoolean(FIRST_LOGGED_IN, true);
        if (firstTimeLoggedIn) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(FIRST_LOGGED_IN, false);
            editor.apply();
        } else {
            result = false;
        }
        return result;
    }
}
