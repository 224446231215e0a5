/*
 * Base RxJava error handler that logs the server's error message when a failure carries a
 * NetworkError. Subclasses here call super.call first and then add dialog dismissal, toasts or
 * logout on top.
 */
package com.calbenex.missio.network.rx;

import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.network.NetworkError;

import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;

public abstract class AbsErrorAction implements Action1<Throwable> {

    private static final String TAG = AbsErrorAction.class.getSimpleName();

    @Override
    public void call(Throwable throwable) {
        // Only an OnErrorThrowable whose value is a NetworkError gets logged; any other throwable
        // passes without output.
        if (throwable instanceof OnErrorThrowable) {
                OnErrorThrowable onErrorThrowable = (OnErrorThrowable) throwable;
                if (onErrorThrowable.getValue() instanceof NetworkError) {
                    NetworkError networkError = (NetworkError) onErrorThrowable.getValue();
                    String message = networkError.getErrorMessage();

                    MLog.e(TAG, message, throwable);
                }
        }
    }
}
