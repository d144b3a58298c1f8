package com.vivo.favorite.collect.data.event

import com.vivo.favorite.base.rx.RxEvent
import com.vivo.favorite.collect.db.bean.AIClassificationBean

/**
 * 重命名分组
 */
class CollectGroupRenameEvent(fromTag: String?, val bean: AIClassificationBean) : RxEvent(fromTag)
