package com.vivo.favorite.collect.data;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.catcher.config.CollectConfigManager;

/**
 * Start-up upkeep of the saved-item data, run once on a worker thread after the app starts: the
 * capture config tables are brought up to date from the assets, a duplicate help card is removed
 * and cache files no saved item refers to any more are deleted.
 */
public final class CollectDataInitializer {
    private static final String TAG = "CollectDataInitializer";

    private CollectDataInitializer() {
    }

    public static void initialize() {
        try {
            CollectConfigManager.Companion.getInstance();
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "init collect config", e);
        }
        CollectDataManager.get().deleteRepeatCollectBean();
        CollectDataManager.get().deleteRedundantFavoriteCacheFiles();
    }
}
