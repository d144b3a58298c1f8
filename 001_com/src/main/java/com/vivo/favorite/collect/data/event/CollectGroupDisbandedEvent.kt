package com.vivo.favorite.collect.data.event

import com.vivo.favorite.base.rx.RxEvent
import com.vivo.favorite.collect.db.bean.AIClassificationBean

/**
 * 删除分组完成
 */
class CollectGroupDisbandedEvent(fromTag: String?, val bean: AIClassificationBean) :
    RxEvent(fromTag)
