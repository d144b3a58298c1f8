/*
 * Extends VBottomSheet only to hook dismiss(), and holds at most one callback.
 */
package com.vivo.favorite.persondata.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.torviria.widget.sheet.VBottomSheet;

/**
 * Bottom sheet that notifies a single listener after the base behaviour of dismiss() has run.
 */
public class CertificateDataBottomSheet extends VBottomSheet {

    /**
     * Each setOnClickDialogListener call replaces the previous listener; passing null turns the
     * callback off.
     */
    private OnClickDialogListener listener;

    public CertificateDataBottomSheet(@NonNull Context context) {
        super(context);
    }

    public CertificateDataBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CertificateDataBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 通知监听者
        if (listener != null) {
            // Always passes true, so the argument does not tell the listener how the sheet was
            // closed.
            listener.onClick(true);
        }
    }

    public void setOnClickDialogListener(OnClickDialogListener listener) {
        this.listener = listener;
    }

    public interface OnClickDialogListener {
        void onClick(boolean openRecognize);

    }
}
