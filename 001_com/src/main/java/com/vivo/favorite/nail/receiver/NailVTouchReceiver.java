/*
 * Maps the touch-scan component show broadcast onto RxBus. An is_show extra of "true" posts
 * NailShowEvent(false, false), and "false" posts NailShowEvent(true, false). Unlike the screenshot
 * receiver, it posts directly on the receiving thread. Other actions, missing or empty extras, and
 * any other values are ignored.
 */
package com.vivo.favorite.nail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import app.util.FavoriteLog;

public class NailVTouchReceiver extends BroadcastReceiver {

    private final String logTag = "NailVTouchReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        FavoriteLog.info(logTag, "--------onReceive-----------");
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("com.vivo.touchscan.touch_scan_component_show")) {
                // Any exception raised while reading the extra is logged and swallowed, so
                // onReceive still returns normally.
                try {
                    String value = intent.getStringExtra("is_show");
                    if (!TextUtils.isEmpty(value)) {
                        FavoriteLog.info(logTag, "action = " + action + " value = " + value);
                        // The comparison is exact and case sensitive, so a value of "TRUE" posts
                        // nothing.
                        if (value.equals("true")) {
                            RxBus.getInstance().post(new NailShowEvent(false, false));
                        } else if (value.equals("false")) {
                            RxBus.getInstance().post(new NailShowEvent(true, false));
                        }
                    }
                } catch (Exception ex) {
                    FavoriteLog.error(logTag, "Exception", ex);
                }
            }
        }
    }
}
