package com.calbenex.missio.service.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.MainActivity;
import com.calbenex.missio.activities.StartupActivityTest;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.fragments.MyMissioFragment;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.stubs.server.MissioServer;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages: the device's token reaches the API server stand-in after sign-in; a message,
 * delivered as the push service would, shows a notification and reaches the running home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Robolectric's application, whose shadow records started services and whose
     * NotificationManager records posted notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        MissioServer.start();
        StartupActivityTest.newProcess();
        StartupActivityTest.signIn("ana@missio.test", "ana-pass-1");
    }

    @After
    public void endProcess() throws Exception {
        // Singletons outlive a test in the same JVM, so they are dropped here and the next @Before
        // rebuilds state through newProcess.
        StartupActivityTest.forgetSingletons();
    }

    @Test
    public void afterSignInTheDevicesTokenReachesTheServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity only records the start of the registration service, so the test
        // fetches that intent and runs it by hand.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();

        // The upload finishes off the test thread, so the stored token is read only once
        // GcmSetupService no longer asks for registration.
        StartupActivityTest.waitUntil(() -> !GcmSetupService.getInstance().isGCMRegistrationRequired());
        // This asks again with the same sender id and scope, and expects the same token that the
        // service stored and uploaded.
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertEquals(token, MissioSharedPreferences.getGCMRegID());
        // The server keeps the token under the signed-in account's email.
        assertEquals(token, MissioServer.pushToken("ana@missio.test"));
    }

    @Test
    public void eachRegistrationTellsItsListenerWhetherTheTokenReachedTheServer() throws Exception {
        // Outcomes are recorded in call order: index 0 is the first registration and index 1 the
        // second.
        List<Boolean> told = new ArrayList<>();
        GcmSetupService.TokenSentListener listener = new GcmSetupService.TokenSentListener() {
            @Override
            public void onTokenSent() {
                told.add(true);
            }

            @Override
            public void onTokenFailedToSend() {
                told.add(false);
            }
        };
        // a session the server no longer knows: the upload fails
        String session = SessionManager.getInstance().getAuthToken();
        SessionManager.getInstance().setAuthToken("expired-session");
        register(listener);
        StartupActivityTest.waitUntil(() -> told.size() == 1);
        assertEquals(false, told.get(0));

        // With the known session back, the same listener must now be told of success.
        SessionManager.getInstance().setAuthToken(session);
        register(listener);
        StartupActivityTest.waitUntil(() -> told.size() == 2);
        assertEquals(true, told.get(1));
    }

    @Test
    public void aMessageShowsANotificationThatOpensTheConversationsAndTheRunningHomeShowsItsCount() throws Exception {
        MainActivity running = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The data arrives as strings, as a push delivers it; "3" must come out as the int 3
        // checked below.
        Intent push = new Intent(app, MyGcmListenerService.class).putExtra("from", "1234")
                .putExtra("title", "Ben Okafor").putExtra("body", "Hello Ana").putExtra("unread", "3");
        // startCommand(0, 1) passes no flags and start id 1 to onStartCommand, as a delivered
        // message would.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        // The notification is looked up under id 0, and the later push below is read under id 0
        // too, so it takes the first one's place.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Ben Okafor", shadowOf(notification).getContentTitle());
        assertEquals("Hello Ana", shadowOf(notification).getContentText());

        // the menu's way to the conversations shows the count
        View menu = running.findViewById(R.id.side_navigation);
        String myProfile = running.getString(R.string.side_navigation_my_profile);
        // The badge is updated after the message is handled, so the menu row found by its text is
        // polled until the badge in the same parent shows 3.
        StartupActivityTest.waitUntil(() -> {
            TextView row = StartupActivityTest.findText(menu, myProfile);
            TextView badge = row == null ? null : (TextView) ((View) row.getParent()).findViewById(R.id.tvBadge);
            return badge != null && badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3");
        });

        // The intent wrapped in the notification's PendingIntent, which is what tapping it would
        // start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(3, open.getIntExtra(MainActivity.UNREAD_COUNT, 0));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent conversations = StartupActivityTest.opened(opened, MyMissioFragment.class);
        assertTrue(conversations.getBooleanExtra("OPEN_CONVERSATIONS", false));

        // a later push, the first still untapped, opens with its own count
        Robolectric.buildService(MyGcmListenerService.class, push.putExtra("unread", "5")).create().startCommand(0, 1);
        // The intent carries 5, not the 3 of the untapped first notification.
        Notification later = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(5, shadowOf(later.contentIntent).getSavedIntent().getIntExtra(MainActivity.UNREAD_COUNT, 0));
    }

    /** Registers the device's token as the home screen does, and runs the registration service that it starts. */
    private void register(GcmSetupService.TokenSentListener listener) {
        // This only records the start of RegistrationIntentService, so the next two lines run it.
        GcmSetupService.getInstance().registerGCMToken(listener);
        Intent registration = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
    }
}
