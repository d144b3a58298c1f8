/*
 * Carries one collected item and an integer status through the RxEvent bus; both are set only in
 * the constructor and read back through getters, while the tag goes to the base event.
 */
package com.vivo.favorite.collect.manager.aiclassification;

import com.vivo.favorite.base.rx.RxEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;

public class CollectAIClassificationEvent extends RxEvent {
    private CollectInfoBean collectInfo;
    private int status;

    public CollectAIClassificationEvent(String tag, CollectInfoBean collectInfoBean, int status) {
        super(tag);
        this.collectInfo = collectInfoBean;
        this.status = status;
    }

    public CollectInfoBean getCollectInfo() {
        return this.collectInfo;
    }

    public int getStatus() {
        return this.status;
    }
}
