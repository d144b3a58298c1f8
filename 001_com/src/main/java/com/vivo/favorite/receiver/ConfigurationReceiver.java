/*
 * Posts each received broadcast as a ConfigurationChangeEvent twice. One goes on this process's
 * RxBus. A second, separate event is sent to the ui process, which RxBus reaches only if that
 * process is running.
 */
package com.vivo.favorite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.favorite.event.ConfigurationChangeEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import app.util.FavoriteLog;

public class ConfigurationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FavoriteLog.info("ConfigurationReceiver", "ConfigurationReceiver onReceive(action:" + intent.getAction() + ")");
        RxBus.getInstance().post(new ConfigurationChangeEvent(intent));
        RxBus.getInstance().post(new ConfigurationChangeEvent(intent), "com.vivo.favorite:ui");
    }
}
