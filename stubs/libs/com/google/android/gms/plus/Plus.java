// Stand-in for Google Play Services' com.google.android.gms.plus.Plus (not served by any registry
// here). Google's sign-in can't be had here: the account of a connected client is one made on this
// device (kept, so the device signs in as the same account each time).
package com.google.android.gms.plus;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.UUID;

public final class Plus {

    public static final Api API = new Api();

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            if (!googleApiClient.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
            SharedPreferences preferences = googleApiClient.getContext()
                    .getSharedPreferences("google_account", Context.MODE_PRIVATE);
            if (!preferences.contains("name")) {
                preferences.edit().putString("name", "user-" + UUID.randomUUID().toString().substring(0, 8)
                        + "@localhost").apply();
            }
            return preferences.getString("name", null);
        }
    };

    private Plus() {
    }
}
