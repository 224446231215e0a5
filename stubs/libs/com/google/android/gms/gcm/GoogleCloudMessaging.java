// Stand-in for Google Play Services' com.google.android.gms.gcm.GoogleCloudMessaging (not served by
// any registry here): the scope of a GCM InstanceID token.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
