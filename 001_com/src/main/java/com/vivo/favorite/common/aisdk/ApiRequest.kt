/*
 * Gson-mapped request envelope: a fixed version and caller ID, a fresh request ID and timestamp
 * for each instance, default mode and data type, an optional Extra block and an array of Payload
 * entries.
 */
package com.vivo.favorite.common.aisdk

import com.google.gson.annotations.SerializedName
import com.vivo.favorite.base.utils.StringUtil

class ApiRequest {
    @SerializedName("version")
    var version = "1.0"

    @SerializedName("callerId")
    var callerId = "com.example.favorite"

    @SerializedName("requestId")
    var requestId: String = StringUtil.newRequestId()

    @SerializedName("mode")
    var mode: String? = "manual"

    @SerializedName("dataType")
    var dataType: String? = "record"

    @SerializedName("requestTime")
    var requestTime = System.currentTimeMillis()

    @SerializedName("extraField")
    var extraField: Extra? = null

    @SerializedName("payLoad")
    var payLoad: Array<Payload> = emptyArray()
}
