package com.calbenex.missio.service.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.calbenex.missio.App;
import com.calbenex.missio.commons.MissioSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder that starts GCM registration and relays the outcome of the token upload to
 * registered listeners on the thread that created the instance.
 */
public class GcmSetupService {
    private static GcmSetupService gcmSetupService;
    private static final String TAG = GcmSetupService.class.getName();
    private static final String LOG_TAG = GcmSetupService.class.getName();
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private final Handler handler;
    private final List<TokenSentListener> tokenSentListeners;
    private final Context context;
    private TokenCompleteReceiver tokenCompleteReceiver;

    /**
     * singleton pattern
     *
     * @param context
     */
    private GcmSetupService(Context context) {
        this.context = context;
        // Created on the thread that first calls getInstance, so listener callbacks run on that
        // thread's looper; that thread must have a looper.
        handler = new Handler();
        tokenSentListeners = new ArrayList<>();
    }

    /**
     * Use this over the constructor to prevent multiple objects being instantiated
     * (i.e. in multiple activities at runtime)
     *
     * @return
     */
    public static GcmSetupService getInstance() {
        // Not synchronized; callers are expected to reach this from one thread only.
        if (gcmSetupService == null) {
            gcmSetupService = new GcmSetupService(App.getContext());
        }
        return gcmSetupService;
    }

    /**
     * Check somewhere first to see if registration is required before calling registerGCMToken
     * Check if these conditions are true before moving on to registering the application with GCM:
     * The app has not already been registered.
     * The app loads for a new user (user uninstalls then re-installs the app).
     * The app loads an existing user after the user upgrades their device (restores a backup).
     * The user restores or re-installs the app on a different device.
     * The user clears the app's data or cache.
     * The app's version is upgraded.
     *
     * @return boolean
     */
    public boolean isGCMRegistrationRequired() {
        boolean isGCMRegistrationRequired = false;
        // A stored registration id counts as "sent"; only then does an app version change alone
        // force re-registration.
        if (isTokenSent()) {
            int registeredVersion = MissioSharedPreferences.getStoredAppVersion();
            int currentVersion = MissioSharedPreferences.getAppVersion();
            if (registeredVersion != currentVersion) {
                Log.i(LOG_TAG, "App version changed.");
                isGCMRegistrationRequired = true; // GCM registration required if application has been updated to a newer version
            }
        } else {
            isGCMRegistrationRequired = true; // Token has not been sent to our server yet, so GCM registration required
        }

        return isGCMRegistrationRequired;
    }

    /**
     * Registers the GCM token on the current device.
     * If the GCM token was already registered it registers the token on the server.
     */
    public void registerGCMToken(TokenSentListener tokenSentListener) {

        // The receiver is registered at most once until a result arrives; notifyTokenStatus
        // unregisters it and clears the field, so a later call registers it again.
        if (tokenCompleteReceiver == null) {
            tokenCompleteReceiver = new TokenCompleteReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(tokenCompleteReceiver, new IntentFilter(RegistrationIntentService.REGISTRATION_COMPLETE));

        }

        // When Play Services is missing, no service starts and no broadcast follows, so the
        // failure is told here; it is posted, so the listener added below hears it too.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
        } else {
            notifyTokenStatus(false);
        }

        // Listeners are kept after notification, so the same listener is called again on every
        // later completion until it unregisters.
        registerTokenSentListener(tokenSentListener);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     * Logs when the device is not supported.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * registers on the listener list
     *
     * @param listener
     */
    public void registerTokenSentListener(TokenSentListener listener) {
        if (!tokenSentListeners.contains(listener)) {
            tokenSentListeners.add(listener);
        }
    }

    /**
     * unregisters from the listener list
     *
     * @param listener
     */
    public void unregisterTokenSentListener(TokenSentListener listener) {
        if (tokenSentListeners.contains(listener)) {
            tokenSentListeners.remove(listener);
        }
    }

    /**
     * notify the listener list about the status of the Token.
     *
     * @param isSuccessful
     */
    private void notifyTokenStatus(final boolean isSuccessful) {
        // The completion broadcast can arrive off the creating thread, so delivery is posted to
        // keep listener calls on the handler's thread.
        handler.post(new Runnable() { // needs to post to handler; otherwise.. async. in network case.
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(tokenCompleteReceiver);
                tokenCompleteReceiver = null;
                for (TokenSentListener listener : tokenSentListeners) {
                    if (isSuccessful) {
                        listener.onTokenSent();
                    } else {
                        listener.onTokenFailedToSend();
                    }
                }
            }
        });
    }

    /**
     * @return boolean whether GCM Token was sent to Missio Server for notification
     */
    private boolean isTokenSent() {
        // Only null means "not sent"; onFailure clears the id to null, so a failed upload makes
        // registration required again.
        if (MissioSharedPreferences.getGCMRegID() != null) {
            return true;
        }
        return false;
    }

    /**
     * broadcast receiver for token-completed broadcast.
     */
    private class TokenCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the stored id rather than the broadcast's extras; success is whatever
            // onSuccess or onFailure last persisted.
            notifyTokenStatus(isTokenSent());
        }
    }

    public interface TokenSentListener {
        void onTokenSent();

        void onTokenFailedToSend();
    }
}
