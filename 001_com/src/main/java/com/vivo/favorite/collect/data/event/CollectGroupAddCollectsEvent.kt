package com.vivo.favorite.collect.data.event

import com.vivo.favorite.base.rx.RxEvent

/**
 * 添加内容
 */
class CollectGroupAddCollectsEvent(fromTag: String? = null) : RxEvent(fromTag)
