// Stand-in for the Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient (not served
// by any registry here). Twitter's sign-in can't be had here: authorize answers with a session made
// on this device (kept, so the device signs in as the same Twitter user each time), and requestEmail
// fails as a Twitter account that shares no e-mail address does.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Random;
import java.util.UUID;

public class TwitterAuthClient {

    private static final String PREFERENCES = "twitter_session";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Answers on the main thread, as the sign-in screen would on its return.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.contains("user_id")) {
            preferences.edit()
                    .putLong("user_id", 1 + (new Random().nextLong() & 0xFFFFFFFFFFFFL))
                    .putString("token", UUID.randomUUID().toString())
                    .putString("secret", UUID.randomUUID().toString())
                    .apply();
        }
        TwitterAuthToken authToken = new TwitterAuthToken(preferences.getString("token", null),
                preferences.getString("secret", null));
        final TwitterSession session = new TwitterSession(authToken, preferences.getLong("user_id", 0));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(session));
            }
        });
    }

    /**
     * No sign-in screen is started, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void requestEmail(TwitterSession session, final Callback<String> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("No e-mail address is given for this account"));
            }
        });
    }
}
