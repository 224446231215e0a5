// Stand-in for Google Play Services' com.google.android.gms.common.GooglePlayServicesUtil (not
// served by any registry here): the stand-ins of this folder are always there, so it reports
// SUCCESS, and no error can be mended by the user.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }
}
