package com.vivo.favorite.base.stitcher.component;

import com.vivo.favorite.base.stitcher.datarouter.ComponentRouterRegistry;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentPriority;
import com.vivo.favorite.base.stitcher.pagerouter.ActivityRouterRegistry;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.skill.manager.PersonDataInputManager;

/**
 * Start component of the personal-data module: creates its input manager in the main process, so
 * that the manager's bus subscriptions (certificate added, form filled, assistant authorization)
 * are in place before the module's screens run.
 */
public class PersonDataComponent extends ComponentApplication {
    @Override
    public int level() {
        return ComponentPriority.LEVEL_LOW;
    }

    @Override
    public void onCreateDelay(ComponentRouterRegistry componentOutputRegistry, ActivityRouterRegistry activityRouterRegistry) {
        if (ThreadUtils.isMainProcess()) {
            PersonDataInputManager.getInstance();
        }
    }
}
