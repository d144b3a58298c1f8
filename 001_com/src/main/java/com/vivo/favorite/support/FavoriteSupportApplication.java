package com.vivo.favorite.support;

import android.content.Context;

import com.vivo.favorite.support.globalsearch.GlobalSearchHelper;

import app.core.ComponentAppLibrary;
import app.util.FavoriteLog;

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
    }

    public GlobalSearchHelper getGlobalSearchHelper() {
        return GlobalSearchHelper.getInstance();
    }
}
