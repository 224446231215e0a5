// Stand-in for Google Play Services' com.google.android.gms.common.Scopes (not served by any
// registry here): the OAuth scopes the app asks for.
package com.google.android.gms.common;

public final class Scopes {

    public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String PLUS_ME = "https://www.googleapis.com/auth/plus.me";

    private Scopes() {
    }
}
