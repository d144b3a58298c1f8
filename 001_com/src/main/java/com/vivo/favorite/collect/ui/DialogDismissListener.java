/*
 * Finishes the owning activity each time its dialog is dismissed, whichever button or action
 * closed it.
 */
package com.vivo.favorite.collect.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final TransparentDialogActivity activity;

    DialogDismissListener(TransparentDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
