/*
 * Holds the fields of a request to add one item to a collection; traceId, vaid and openid are
 * computed anew by their helpers each time an instance is built without them.
 */
package com.vivo.favorite.base.net.bean

import router.RouterHelper
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.base.utils.StringUtil
import java.io.File

data class AddCollectionDTO(
    val traceId: String = StringUtil.generateTraceId(),
    val vaid: String = DeviceUtils3.getVAID(),
    val openid: String? = RouterHelper.getInstance().getOpenId(),
    var collectionId: String? = null,
    var file: File = File(""),
    var titleName: String?  = null,
    var appSource: String? = null,
    var url: String? = null,
    var source: String? = null,
    var ext: Map<String, Any?> = mapOf()
)
