// Stand-in for Google Play Services' com.google.android.gms.auth.GoogleAuthException (not served by
// any registry here): a failed token request.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
