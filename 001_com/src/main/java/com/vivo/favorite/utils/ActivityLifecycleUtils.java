/*
 * Tracks how many activities are started but not yet stopped, and treats the move from zero to one
 * as the app coming to the foreground and the move from one to zero as the app going to the
 * background. On entry it records the start time. On exit it reports the session's enter source
 * and duration and adds the session to the stored total use time. It works with
 * CollectFavoriteData.setSource through the UIApplication wake-up flag, which controls whether a
 * resume relabels the enter source as "bgr".
 */
package com.vivo.favorite.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.favorite.UIApplication;

import java.util.HashMap;
import java.util.Map;

import app.favorite.report.CollectDataUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;

public class ActivityLifecycleUtils implements Application.ActivityLifecycleCallbacks {
    /**
     * Static counter shared by every instance: each onActivityStarted adds one and each
     * onActivityStopped subtracts one, so it stays above zero while any activity is visible.
     */
    private static int visibleActivityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //nop
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++visibleActivityCount;
        FavoriteLog.d("ActivityLifecycleUtils", activity.getClass() + ", onActivityStarted: mVisibleActivityCount= "
                + visibleActivityCount);
        // Only the first visible activity starts a session, so moving between activities inside
        // the app does not reset the enter time.
        if (visibleActivityCount == 1) {
            UIApplication.setApplicationEnterTime(System.currentTimeMillis());
            FavoriteSwitchPrefsUtil.setNewFavoriteCount(0);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The flag is set to true when the last activity stops and cleared by
        // CollectFavoriteData.setSource, so "bgr" is used only when the app returns without an
        // intent that supplies a new source.
        if (UIApplication.isWakeUpFromBackground()) {
            UIApplication.setApplicationEnterSource("bgr");
        }
        CurrentActivityHolder.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //nop
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --visibleActivityCount;
        FavoriteLog.d("ActivityLifecycleUtils", activity.getClass() + ", onActivityStopped: mVisibleActivityCount="
                + visibleActivityCount);
        // On the last stop the session ends; the duration in milliseconds is reported as is.
        if (visibleActivityCount == 0) {
            long stayTime = System.currentTimeMillis() - UIApplication.getApplicationEnterTime();
            Map<String, String> map = new HashMap<>();
            map.put("e_s", UIApplication.getApplicationEnterSource());
            map.put("e_dur", String.valueOf(stayTime));
            // Integer division drops partial seconds before adding to the stored total, e.g. a
            // stay of 2500 ms adds 2.
            FavoriteSwitchPrefsUtil.setFavoriteUseTime(FavoriteSwitchPrefsUtil.getFavoriteUseTime() + stayTime / 1000);
            CollectDataUtils.reportTraceDelayEvent("007|001|28|059", map);
            UIApplication.setWakeUpFromBackground(true);
            FavoriteSwitchPrefsUtil.setNewFavoriteCount(0);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //nop
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //nop
    }
}
