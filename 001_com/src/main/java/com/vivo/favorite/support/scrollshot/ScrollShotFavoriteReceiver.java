/*
 * Handles the broadcasts that ScrollShotFavoriteManager registers for while a card flow is active.
 * A failed capture status is reported and shown as a toast. A successful one, when the manager
 * still holds a nonzero createTime and the saved file exists, posts a ScrollShotEvent with the
 * source component, createTime and path, and then the manager's capture state is reset. Screen-off
 * and locale change close the card. Each handled action ends by unregistering this receiver,
 * except the early return on a zero createTime.
 */
package com.vivo.favorite.support.scrollshot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vivo.favorite.catcher.R;
import com.vivo.favorite.event.ScrollShotEvent;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.sdk.rx.RxBus;

import app.favorite.report.CollectDataUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.IOUtils;
import app.util.FavoriteLog;

public class ScrollShotFavoriteReceiver extends BroadcastReceiver {
    private static final String TAG = "ScrollShotFavoriteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            FavoriteLog.warn(TAG, "onReceive, intent is null");
            return;
        }
        final String action = intent.getAction();
        FavoriteLog.debug(TAG, "onReceive, action is " + action);

        // Actions are compared ignoring case.
        if ("vivo.action.LONGSHOT_SAVE_STATUS".equalsIgnoreCase(action)) {
            try {
                boolean status = intent.getBooleanExtra("longshot_save_success", false);
                // A failed save reports a trace event, shows a toast and unregisters, returning
                // before the reset below.
                if (!status) {
                    Map<String, String> map = new HashMap<>();
                    map.put("way", "1");
                    map.put("clt_type", "0");
                    CollectDataUtils.reportTraceDelayEvent("005|001|89|059", map);
                    ToastManager.showToast(context, context.getString(R.string.str_favorite_saved_by_longshot_fail), Toast.LENGTH_SHORT);
                    ScrollShotFavoriteManager.getInstance().unregisterReceiver();
                    return;
                }
                final String saveFilePath = intent.getStringExtra("longshot_final_path");
                FavoriteLog.debug(TAG, "onReceive, From ScrollShot, saveFilePath:" + saveFilePath);

                // A createTime of 0 means no capture from this flow is pending, so the result is
                // ignored. This return also skips the reset and unregister below.
                if (ScrollShotFavoriteManager.getInstance().getCreateTime() == 0) {
                    FavoriteLog.warn(TAG, "onReceive, createTime:" + ScrollShotFavoriteManager.getInstance().getCreateTime());
                    return;
                }
                // The path comes from the broadcast, so its existence is checked before the event
                // is posted.
                if (IOUtils.fileExists(saveFilePath)) {
                    ScrollShotEvent scrollShotEvent =
                            new ScrollShotEvent(ScrollShotFavoriteManager.getInstance().getSourceComponent(),
                                    ScrollShotFavoriteManager.getInstance().getCreateTime(),
                                    saveFilePath);
                    RxBus.getInstance().post(scrollShotEvent);
                } else {
                    FavoriteLog.warn(TAG, "onReceive, ScrollShot File does not exist.");
                }
            } catch (Exception e) {
                FavoriteLog.error(TAG, "Exception", e);
            }
            // Reached after a posted event, a missing file or an exception. It clears createTime
            // and the path, and unregisters the receiver.
            ScrollShotFavoriteManager.getInstance().setCreateTime(0);
            ScrollShotFavoriteManager.getInstance().setScreenShotPath("");
            ScrollShotFavoriteManager.getInstance().unregisterReceiver();
        } else if (Intent.ACTION_LOCALE_CHANGED.equalsIgnoreCase(action)
                || "android.intent.action.SCREEN_OFF".equalsIgnoreCase(action)) {
            // Screen-off or a locale change closes the card and drops the receiver. The next card
            // registers it again in createLayout.
            ScrollShotFavoriteManager.getInstance().removeLayout();
            ScrollShotFavoriteManager.getInstance().unregisterReceiver();
        }
    }
}
