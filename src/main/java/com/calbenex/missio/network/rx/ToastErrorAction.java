/*
 * Logs the error through the base class, then shows the throwable's own message as a long toast on
 * the given context.
 */
package com.calbenex.missio.network.rx;

import android.content.Context;
import android.widget.Toast;

public class ToastErrorAction extends AbsErrorAction {

    private Context context;

    public ToastErrorAction(Context context) {
        this.context = context;
    }

    @Override
    public void call(Throwable throwable) {
        super.call(throwable);
        String errorMessage = throwable.getMessage();
        // A null or empty message is shown as Unknown Error instead, so the toast never appears
        // blank.
        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = "Unknown Error";
        }
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
