package com.vivo.favorite.support;

import android.content.Context;

import com.vivo.favorite.support.globalsearch.GlobalSearchHelper;
import com.vivo.favorite.support.notification.NotificationWindowManager;

import app.core.ComponentAppLibrary;
import app.util.FavoriteLog;
import app.util.ThreadUtils;

/**
 * Component of the support features (global search sync, guides, notification cards, scroll
 * shots). The instance is known from attachBaseContext on, like the sdk component.
 */
public class FavoriteSupportApplication extends ComponentAppLibrary {
    private static final String TAG = "FavoriteSupportApplication";

    private static FavoriteSupportApplication sInstance;

    public static FavoriteSupportApplication getInstance() {
        return sInstance;
    }

    @Override
    public int level() {
        return 12;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FavoriteLog.info(TAG, "onCreate");
        getGlobalSearchHelper();
        // Captured, shared and scroll-shot items are posted in the data's process; the manager saves them.
        if (ThreadUtils.isFavoriteProcess()) {
            NotificationWindowManager.getInstance();
        }
    }

    public GlobalSearchHelper getGlobalSearchHelper() {
        return GlobalSearchHelper.getInstance();
    }
}
