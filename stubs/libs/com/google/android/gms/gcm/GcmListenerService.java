// Stand-in for Google Play Services' com.google.android.gms.gcm.GcmListenerService (not served by
// any registry here). There is no GCM server here: a push reaches the service as the Intent that
// starts it, whose extras are the message's data, "from" its sender; onMessageReceived gets them.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any starting Intent counts as a message in this stub, while Play Services' service first
        // checks the Intent's action.
        Bundle data = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String from = data.getString("from");
        data.remove("from");
        onMessageReceived(from, data);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
