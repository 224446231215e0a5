// Stand-in for Google Play Services' com.google.android.gms.auth.GoogleAuthUtil (not served by any
// registry here). Google's sign-in can't be had here: getToken gives an access token made on this
// device.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        // A new token on every call; the arguments are ignored.
        return UUID.randomUUID().toString();
    }
}
