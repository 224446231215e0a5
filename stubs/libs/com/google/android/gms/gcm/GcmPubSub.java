// Stand-in for Google Play Services' com.google.android.gms.gcm.GcmPubSub (not served by any
// registry here). There is no GCM server here: subscribing to a topic is accepted and goes nowhere.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {

    private static final GcmPubSub INSTANCE = new GcmPubSub();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Any topic is accepted here and nothing is sent, whereas Play Services rejects topic names
     * outside /topics/.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
    }
}
