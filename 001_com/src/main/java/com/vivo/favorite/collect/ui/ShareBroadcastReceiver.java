/*
 * Reads share details from a broadcast's extras: a URL, a create time that defaults to 0, a
 * location and a type. For the "favorite" type it also takes the component that the user picked in
 * the system share chooser.
 */
package com.vivo.favorite.collect.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 分享广播.
 */
public class ShareBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("extra");
        long createTime = intent.getLongExtra("createTime", 0);
        String location = intent.getStringExtra("location");
        String type = intent.getStringExtra("type");
        // The extras null check runs before the chooser component is read from them.
        if ("favorite".equals(type) && intent.getExtras() != null) {
            ComponentName componentName = (ComponentName) intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
        }
    }

}
