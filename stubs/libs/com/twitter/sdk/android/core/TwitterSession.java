// Stand-in for the Twitter Kit's com.twitter.sdk.android.core.TwitterSession (not served by any
// registry here): a signed-in Twitter user, its id and its OAuth token.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
