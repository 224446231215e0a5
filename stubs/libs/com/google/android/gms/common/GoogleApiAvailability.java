// Stand-in for Google Play Services' com.google.android.gms.common.GoogleApiAvailability (not served
// by any registry here): the stand-ins of this folder are always there, so it reports SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
