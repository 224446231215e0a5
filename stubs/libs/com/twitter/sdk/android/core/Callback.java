// Stand-in for the Twitter Kit's com.twitter.sdk.android.core.Callback (not served by any registry
// here): the answer of a Twitter call, success or failure.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
