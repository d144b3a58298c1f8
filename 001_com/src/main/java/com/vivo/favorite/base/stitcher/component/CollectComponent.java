package com.vivo.favorite.base.stitcher.component;

import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentPriority;
import com.vivo.favorite.base.stitcher.manager.ICollectCloudManager;
import com.vivo.favorite.collect.catcher.config.CollectCloudManager;

/**
 * Start component of the collect module: makes its cloud manager findable by the settings screens
 * (StitcherHelper.searchManagerRegistry(KEY_COLLECT_CLOUD_MANAGER)) before any screen runs.
 */
public class CollectComponent extends ComponentApplication {
    public static final String KEY_COLLECT_CLOUD_MANAGER = "COMPONENTOUTPUT_COLLECTCLOUDMANAGER";

    @Override
    public int level() {
        return ComponentPriority.LEVEL_MID;
    }

    @Override
    public void onCreate() {
        ICollectCloudManager manager = CollectCloudManager.Companion.getInstance();
        StitcherHelper.registerManagerRegistry(KEY_COLLECT_CLOUD_MANAGER, manager);
    }
}
