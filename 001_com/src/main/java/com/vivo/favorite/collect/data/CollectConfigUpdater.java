package com.vivo.favorite.collect.data;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;

/**
 * Keeps stored texts that follow the configuration in step with it: after a configuration change
 * (such as a new language) the stored name of the "unclassified" group is rewritten in the
 * current language.
 */
public final class CollectConfigUpdater {

    private CollectConfigUpdater() {
    }

    public static void updateConfig() {
        ThreadUtils.executePool(() -> {
            AIClassificationBean bean = CollectGroupDataManager.INSTANCE.findCollectGroupById("unclassified");
            if (bean == null) {
                return;
            }
            bean.setName(ResourceUtils.getString(R.string.collect_group_non_group));
            CollectDataManager.get().saveAIClassificationBean(bean);
        });
    }
}
