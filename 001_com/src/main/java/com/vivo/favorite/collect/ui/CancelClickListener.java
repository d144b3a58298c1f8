/*
 * Negative-button handler for the activity's dialog: it dismisses that dialog and finishes the
 * activity, and logs any exception rather than passing it on.
 */
package com.vivo.favorite.collect.ui;

import android.content.DialogInterface;

import com.vivo.favorite.base.utils.AppLogger;

class CancelClickListener implements DialogInterface.OnClickListener {

    final TransparentDialogActivity activity;

    CancelClickListener(TransparentDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If no dialog has been stored, nothing happens and the activity stays open.
            if (activity.dialog != null) {
                activity.dialog.dismiss();
                activity.finish();
            }
        } catch (Exception e) {
            AppLogger.logException(TransparentDialogActivity.TAG, "dialog dismiss ex : ", e);
        }
    }
}
