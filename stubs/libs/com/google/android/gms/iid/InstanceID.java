// Stand-in for Google Play Services' com.google.android.gms.iid.InstanceID (not served by any
// registry here). There is no GCM server here: a token is made on this device once for each sender
// and scope, and kept.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|" + scope;
        // The token is a local random UUID and no server is asked, so this stub never throws the
        // IOException that Play Services can.
        if (!preferences.contains(key)) {
            preferences.edit().putString(key, UUID.randomUUID().toString()).apply();
        }
        return preferences.getString(key, null);
    }
}
