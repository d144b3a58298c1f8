/*
 * Holds the fields of a request to cancel collections by id, with trace_id, vaid and openid filled
 * at construction when not passed in.
 */
package com.vivo.favorite.base.net.bean

import router.RouterHelper
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.base.utils.StringUtil

data class CancelCollectionDTO(
    val trace_id: String = StringUtil.generateTraceId(),
    val vaid: String = DeviceUtils3.getVAID(),
    val openid: String? = RouterHelper.getInstance().getOpenId(),
    var collection_ids: List<String> = listOf(),
    var ext: String? = null
)
