/*
 * Stores the latest island state from the "islandInfo" bundle. For states 2 and 3 it asks
 * CollectManager to start a 5000 ms countdown timer.
 */
package com.vivo.favorite.collect.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.catcher.CollectManager;

/**
 * 岛的状态改变后发出的通知.
 */
public class IsLandStateChangedReceiver extends BroadcastReceiver {

    /**
     * Static and shared by all instances. It holds the last state received and stays 0 until a
     * broadcast with a bundle arrives; a missing key also yields 0.
     */
    public static int state;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("islandInfo");
        if (bundle != null) {
            int islandState = bundle.getInt("island.superx.state");
            LogUtils.logFine("LandStateChangedReceiver", "onReceive state: " + islandState);
            state = islandState;
            // Both states start the same 5000 ms timer.
            if (2 == islandState) {
                CollectManager.get().createCountDownTimer(5000L);
            } else if (3 == islandState) {
                CollectManager.get().createCountDownTimer(5000L);
            }
        }
    }
}
