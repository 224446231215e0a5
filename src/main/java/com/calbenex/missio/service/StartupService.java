/*
 * Runs the startup requests. It retrieves the current user and then posts the last known location,
 * and separately loads the project categories that ProjectService uses to resolve category names.
 * Both observables are built first and then subscribed one after the other, and nothing here fixes
 * the order in which the two requests finish.
 */
package com.calbenex.missio.service;

import android.location.Location;

import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.FilterCategory;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.rx.LoggedInErrorAction;
import com.calbenex.missio.network.rx.StandardActions;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Kicks off the one-time requests made at startup. Results are discarded and errors are passed to
 * StandardActions.ERROR_ACTION, except that a signed-in user's retrieval goes to
 * LoggedInErrorAction, which restarts the app when the session is no longer valid.
 */
public class StartupService {

    private static StartupService instance;

    private StartupService() {
    }

    public static StartupService getInstance() {
        if (instance == null) {
            instance = new StartupService();
        }
        return instance;
    }

    public void handleStartUpRequests() {
        final UserService userService = ServiceHolder.getUserService();
        final ProjectService projectService = ServiceHolder.getProjectService();

        // flatMap runs only after retrieveSelf emits a user. With no last known location it
        // returns an empty observable, so the chain completes without posting anything.
        Observable<Void> selfThenGeo = userService.retrieveSelf().flatMap(new Func1<User, Observable<Void>>() {
            @Override
            public Observable<Void> call(User user) {
                Location location = ServiceHolder.getGooglePlayLocationService().getLastKnownLocation();
                if (location != null) {
                    return userService.postGeo(location.getLatitude(), location.getLongitude());
                }
                return Observable.empty();
            }
        });
        Observable<List<FilterCategory>> categories = projectService.requestProjectCategories();
        // Subscribing is what starts the deferred work. The error action is chosen once, from the
        // login state at this moment.
        selfThenGeo.subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {

            }
        }, SessionManager.getInstance().isLoggedIn() ? new LoggedInErrorAction() : StandardActions.ERROR_ACTION);
        // The two subscriptions are independent, so categories still load when the user retrieval
        // fails.
        categories.subscribe(new Action1<List<FilterCategory>>() {
            @Override
            public void call(List<FilterCategory> unused) {

            }
        }, StandardActions.ERROR_ACTION);
    }
}
