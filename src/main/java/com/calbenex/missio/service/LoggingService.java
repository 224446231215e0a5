package com.calbenex.missio.service;

import com.calbenex.missio.commons.MLog;

/**
 * The app's analytics: events (category, action, label), such as ("Project", "Follow",
 * "Project-12"), and the screens seen, logged through MLog.
 */
public class LoggingService {

    private static final String TAG = LoggingService.class.getSimpleName();

    private static LoggingService instance;

    private LoggingService() {
    }

    public static LoggingService getInstance() {
        if (instance == null) {
            instance = new LoggingService();
        }
        return instance;
    }

    public void logEvent(String category, String action, String label) {
        // A null part shows as "null", as in "event Project / Follow / null".
        MLog.d(TAG, "event " + category + " / " + action + " / " + label);
    }

    public void logPageImpression(String screenName) {
        MLog.d(TAG, "screen " + screenName);
    }
}
