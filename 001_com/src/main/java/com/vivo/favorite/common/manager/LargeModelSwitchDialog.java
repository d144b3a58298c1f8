package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.vivo.favorite.common.R;

/**
 * Asks the user to turn on the on-device large model. Only the confirm button reaches the
 * listener; cancel just closes the dialog.
 */
public class LargeModelSwitchDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context mContext;
    private final OnConfirmListener mListener;
    private Dialog mDialog;

    public LargeModelSwitchDialog(Context context, OnConfirmListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.large_model_switch_title)
                .setMessage(R.string.large_model_switch_message)
                .setPositiveButton(R.string.to_open, (dialog, which) -> {
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
