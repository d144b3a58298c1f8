/*
 * Initializes the favorite application component by recording itself as the process-wide singleton
 * and, only inside the favorite process, installing the content catcher when it is missing and
 * creating the detail-page nail manager.
 */
package com.vivo.favorite.catcher;

import app.catcher2.ContentCatcherManager;
import app.core.ComponentAppLibrary;
import util.LogUtils;
import app.util.ThreadUtils;

import com.vivo.favorite.catcher.nail.DetailAddNailManager;

public class CatcherApplication extends ComponentAppLibrary {

    public static final String TAG = "CatcherApplication";

    private static CatcherApplication sInstance;

    public static CatcherApplication getInstance() {
        return sInstance;
    }

    @Override
    public int level() {
        return 102;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check, so getInstance is non-null after onCreate in every
        // process.
        sInstance = this;

        if (ThreadUtils.isFavoriteProcess()) {
            LogUtils.info(TAG, "onCreate");
            if (ContentCatcherManager.isCatcherMissing()) {
                LogUtils.debug(TAG, "startInstallContentCatcher");
                new ContentCatcherManager().upgradeIfNeeded();
            }
            //创建并加载详情页添加收藏夹图钉
            DetailAddNailManager.getManager();
        }
    }
}
