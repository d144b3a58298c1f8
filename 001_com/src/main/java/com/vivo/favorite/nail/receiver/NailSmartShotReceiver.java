/*
 * Turns screen-capture start and finish broadcasts into NailShowEvent posts on RxBus. A start
 * posts NailShowEvent(false, false) and a finish posts NailShowEvent(true, false). An empty
 * action, or any other action, posts nothing.
 */
package com.vivo.favorite.nail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import request.HeavyWorker;

import app.util.FavoriteLog;

public class NailSmartShotReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        FavoriteLog.info("NailSmartShotReceiver", "--------onReceive-----------");
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            FavoriteLog.info("NailSmartShotReceiver", "action = " + action);
            // The action is held in a final local so the runnable can read it. The event is posted
            // on the HeavyWorker thread, not on the thread that delivered the broadcast.
            HeavyWorker.getInstance().postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (action.equals("vivo.smartshot.screencapture.start")) {
                        RxBus.getInstance().post(new NailShowEvent(false, false));
                    } else if (action.equals("vivo.smartshot.screencapture.finish")) {
                        RxBus.getInstance().post(new NailShowEvent(true, false));
                    }
                }
            });
        }
    }
}
