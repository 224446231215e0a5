// Stand-in for Google Play Services' com.google.android.gms.auth.UserRecoverableAuthException (not
// served by any registry here): a failed token request the user can mend through the screen that
// getIntent() starts.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
