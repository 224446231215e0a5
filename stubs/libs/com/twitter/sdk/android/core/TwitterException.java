// Stand-in for the Twitter Kit's com.twitter.sdk.android.core.TwitterException (not served by any
// registry here): the failure a Callback receives.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
