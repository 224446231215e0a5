// Stand-in for the Twitter Kit's com.twitter.sdk.android.core.Result (not served by any registry
// here): the data a successful Twitter call hands to its Callback.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
