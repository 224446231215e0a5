/*
 * Holds the single session's auth token, loaded from shared preferences when the instance is first
 * requested and persisted on each change. Registered listeners receive the new token on every
 * setAuthToken call, and isLoggedIn reports whether a non-empty token is held.
 */
package com.calbenex.missio.manager;

import android.text.TextUtils;

import com.calbenex.missio.commons.MissioSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private static SessionManager instance;
    private List<LoginListener> listenerList = new ArrayList<>();

    private String authToken;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    private SessionManager() {
        authToken = MissioSharedPreferences.getAuthToken();
    }

    public void addLoginListener(LoginListener loginListener) {
        // A listener already present, compared by equals, is not added twice, so it is notified
        // once per change.
        if (!listenerList.contains(loginListener)) {
            listenerList.add(loginListener);
        }
    }

    public void removeLoginListener(LoginListener loginListener) {
        if (listenerList.contains(loginListener)) {
            listenerList.remove(loginListener);
        }
    }

    private void notifyLogin() {
        for (LoginListener loginListener : listenerList) {
            loginListener.onLogin(authToken);
        }
    }

    /**
     * Listeners are notified even when the token is null or empty, so onLogin must cope with a
     * logged-out value.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        MissioSharedPreferences.saveAuthToken(authToken);
        notifyLogin();
    }

    public String getAuthToken() {
        return authToken;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(authToken);
    }

    public interface LoginListener {
        void onLogin(String authToken);
    }
}
