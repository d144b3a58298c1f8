package com.vivo.favorite.collect.data.event

import com.vivo.favorite.base.rx.RxEvent
import com.vivo.favorite.collect.db.bean.AIClassificationBean

/**
 * 删除分组
 */
class CollectGroupDisbandEvent(
    fromTag: String?,
    val bean: AIClassificationBean,
    val isDeleteContent: Boolean
) : RxEvent(fromTag)
