/*
 * Turns each incoming push message into a system notification and a broadcast. onMessageReceived
 * logs every key and value, reads the "body", "title" and optional "unread" entries, and passes
 * them to sendNotification. That method builds a notification that opens MainActivity with the
 * unread count, posts it, then broadcasts the same count under the action "MISSIO_PUSH_MESSAGE".
 */
package com.calbenex.missio.service.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.calbenex.missio.R;
import com.calbenex.missio.activities.MainActivity;

/**
 * Receives any Notifications coming from Push server
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        //TODO store messages in database for save offline reading
        for (String key : data.keySet()) {
            Log.d(TAG, "Key: " + key);
            Log.d(TAG, "Value: " + data.get(key));
        }
        String message = data.getString("body");
        String title = data.getString("title");
        // The count stays 0 when the payload has no "unread" key; a present value must parse as an
        // int, so "3" gives 3.
        int unread = 0;
        if (data.getString("unread") != null)
            unread = Integer.valueOf(data.getString("unread"));

        sendNotification(message, title, unread);
    }

    private void sendNotification(String message, String title, int unread) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared so the tap
        // returns to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.UNREAD_COUNT, unread);

        // Request code 0 with FLAG_ONE_SHOT: the intent can fire only once, and later
        // notifications reuse this same request slot, with FLAG_UPDATE_CURRENT giving it their extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed ID 0 means each new message replaces the previous notification instead of
        // adding another one.
        notificationManager.notify(0 /* ID of notification */, notification);

        // This is a global broadcast sent through the context, not LocalBroadcastManager, so any
        // receiver registered for this action gets the unread count.
        Intent notificationAction = new Intent("MISSIO_PUSH_MESSAGE");
        notificationAction.putExtra(MainActivity.UNREAD_COUNT, unread);
        sendBroadcast(notificationAction);
    }
}
