/*
 * Wraps an AIClassificationBean in an RxEvent with an optional source tag, exposed through
 * getBean().
 */
package com.vivo.favorite.collect.data.event

import com.vivo.favorite.base.rx.RxEvent
import com.vivo.favorite.collect.db.bean.AIClassificationBean

/**
 * 新建分组
 */
class CollectGroupAddGroupEvent(fromTag: String? = null, private val bean: AIClassificationBean) :
    RxEvent(fromTag) {
    fun getBean(): AIClassificationBean = bean
}
