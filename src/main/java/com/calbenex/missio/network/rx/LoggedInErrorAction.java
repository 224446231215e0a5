/*
 * Handles errors from calls made while signed in. Besides logging, a NOT_AUTHORIZED NetworkError
 * clears the stored auth token, the active user and the GCM registration id, then restarts the app
 * at StartupActivity. The restart schedules an alarm a moment ahead and kills the process, so each
 * clearing step has to run before it.
 */
package com.calbenex.missio.network.rx;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calbenex.missio.App;
import com.calbenex.missio.activities.StartupActivity;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.network.NetworkError;
import com.calbenex.missio.network.NetworkErrorType;
import com.calbenex.missio.service.UserService;

import rx.exceptions.OnErrorThrowable;

public class LoggedInErrorAction extends AbsErrorAction {

    private static final String TAG = LoggedInErrorAction.class.getSimpleName();

    @Override
    public void call(Throwable throwable) {
        super.call(throwable);
        if (throwable instanceof OnErrorThrowable) {
            OnErrorThrowable onErrorThrowable = (OnErrorThrowable) throwable;
            if (onErrorThrowable.getValue() instanceof NetworkError) {
                NetworkError networkError = (NetworkError) onErrorThrowable.getValue();
                NetworkErrorType type = networkError.getType();

                if (NetworkErrorType.NOT_AUTHORIZED == type) {
                    // The session is over: the app restarts signed out, so the restart does not
                    // meet the same refusal again.
                    SessionManager.getInstance().setAuthToken(null);
                    UserService.getInstance().setActiveUser(null);
                    MissioSharedPreferences.setGCMRegID(null);
                    restartApplication();
                }
            }
        }
    }

    private void restartApplication() {
        Context context = App.getContext();
        Intent startIntent = new Intent(context, StartupActivity.class);
        // A fixed request code; with FLAG_CANCEL_CURRENT, a pending intent still waiting from an
        // earlier restart is cancelled and replaced rather than reused.
        int pendingIntentId = 123456;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentId,
                startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts wall-clock time and does not wake the device. The alarm fires about 100 ms
        // from now, after the process has exited.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        // Ends the process at once. Only the alarm set above brings the app back, and nothing
        // after this line runs.
        System.exit(0);
    }
}
