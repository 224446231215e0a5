/*
 * Holds one shared error action that only logs through AbsErrorAction, for subscriptions that need
 * no other handling.
 */
package com.calbenex.missio.network.rx;

import rx.functions.Action1;

public class StandardActions {

    public static final Action1<Throwable> ERROR_ACTION = new AbsErrorAction() {
        @Override
        public void call(Throwable throwable) {
            super.call(throwable);
        }
    };
}
