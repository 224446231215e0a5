/*
 * Logs the error through the base class, then dismisses the progress dialog given at construction.
 */
package com.calbenex.missio.network.rx;

import android.app.ProgressDialog;

public class DismissDialogAction extends AbsErrorAction {

    ProgressDialog dialog;

    public DismissDialogAction(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Throwable throwable) {
        super.call(throwable);
        dialog.dismiss();
    }
}
