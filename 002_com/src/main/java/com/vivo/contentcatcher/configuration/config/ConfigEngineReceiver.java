/*
 * Forwards each received broadcast, along with its context, to the ConfigEngine singleton, which
 * handles it on a worker thread.
 */
package com.vivo.contentcatcher.configuration.config;

import android.content.Context;
import android.content.Intent;

import com.vivo.contentcatcher.common.BroadcastProxy;

public class ConfigEngineReceiver extends BroadcastProxy {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConfigEngine.getInstance(context).onConfigBroadcastReceive(context, intent);
    }
}
