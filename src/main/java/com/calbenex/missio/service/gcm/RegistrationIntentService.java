package com.calbenex.missio.service.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.calbenex.missio.R;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.network.response.MissioResponse;
import com.calbenex.missio.network.rx.StandardActions;
import com.calbenex.missio.service.UserService;

import java.io.IOException;

import rx.Observable;
import rx.functions.Action1;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String LOG_TAG = RegistrationIntentService.class.getName();

    private static final String[] TOPICS = {"global"};
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // In the (unlikely) event that multiple refresh operations occur simultaneously,
            // ensure that they are processed sequentially.
            synchronized (TAG) {
                // Initially this call goes out to the network to retrieve the token, subsequent calls
                // are local.
                InstanceID instanceID = InstanceID.getInstance(this);
                final String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                Log.i(TAG, "GCM Registration Token received");

                // The upload is asynchronous; errors inside it reach its own error action, not the
                // catch below, and that action sends the completion broadcast as a failure.
                sendRegistrationToServer(token);

            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // If an exception happens while fetching the new token or updating our registration data
            // on a third-party server, this ensures that we'll attempt the update at a later time.
            onFailure();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REGISTRATION_COMPLETE));
        }
    }

    /**
     * Persist registration to missio server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(final String token) {
        Observable<MissioResponse> observable = UserService.getInstance().sendPushToken(token);

        observable.subscribe(new Action1<MissioResponse>() {
            @Override
            public void call(MissioResponse response) {
                if (response.isSuccess()) {
                    try {
                        // An IOException from topic subscription happens after the id is stored,
                        // so the token still counts as sent.
                        onSuccess(token);
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Exception " + e);
                    }
                } else {
                    onFailure();
                }
                // Notify UI that registration has completed, so the progress indicator can be hidden.
                final Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
                // Sent for both success and server rejection; receivers read the stored id to tell
                // which.
                LocalBroadcastManager.getInstance(RegistrationIntentService.this).sendBroadcast(registrationComplete);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                StandardActions.ERROR_ACTION.call(throwable);
                onFailure();
                LocalBroadcastManager.getInstance(RegistrationIntentService.this).sendBroadcast(new Intent(REGISTRATION_COMPLETE));
            }
        });
    }

    private void onSuccess(String token) throws IOException {
        MissioSharedPreferences.setGCMRegID(token);
        subscribeTopics(token);
    }

    private void onFailure() {
        MissioSharedPreferences.setGCMRegID(null);
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by TOPICS.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        // Each topic becomes "/topics/<name>", e.g. "global" -> "/topics/global".
        for (String topic : TOPICS) {
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
