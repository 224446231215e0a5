/*
 * Logs the error and shows it as a toast through ToastErrorAction, then closes the given dialog,
 * in that order.
 */
package com.calbenex.missio.network.rx;

import android.app.Dialog;
import android.content.Context;

public class DismissDialogToastAction extends ToastErrorAction {

    Dialog dialog;

    public DismissDialogToastAction(Context context, Dialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public void call(Throwable throwable) {
        super.call(throwable);
        dialog.dismiss();
    }
}
