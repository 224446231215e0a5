// Stand-in for Google Play Services' com.google.android.gms.common.ConnectionResult (not served by
// any registry here): the outcome of a Play Services check or connection.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int statusCode;
    private final PendingIntent resolution;

    public ConnectionResult(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return statusCode != SUCCESS && resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
