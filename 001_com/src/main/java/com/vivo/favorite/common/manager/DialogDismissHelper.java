package com.vivo.favorite.common.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * Signals when the system asks open dialogs to close (home key, recent apps), so that a dialog
 * shown over other apps goes away with them. Listens until release is called.
 */
public class DialogDismissHelper {
    private static final String TAG = "DialogDismissHelper";

    public interface Callback {
        void handle();
    }

    private Context mContext;
    private BroadcastReceiver mReceiver;

    public DialogDismissHelper(Context context, Callback callback) {
        if (context == null || callback == null) {
            return;
        }
        mContext = context;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    callback.handle();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public void release() {
        if (mContext == null || mReceiver == null) {
            return;
        }
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            LogUtils.logInfo(TAG, "release: not registered");
        }
        mReceiver = null;
    }
}
