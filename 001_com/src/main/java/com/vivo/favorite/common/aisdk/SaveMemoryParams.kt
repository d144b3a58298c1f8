/*
 * Gson request body parallel to ApiRequest, but with string mode "1", dataType favoriteRecord, a
 * PayloadItem list and an ExtraField block; it has no requestId, and requestTime is fixed at
 * construction.
 */
package com.vivo.favorite.common.aisdk

import com.google.gson.annotations.SerializedName

class SaveMemoryParams {
    @SerializedName("version")
    var version = "1.0"

    @SerializedName("callerId")
    var callerId = "com.example.favorite"

    @SerializedName("requestTime")
    var requestTime = System.currentTimeMillis()

    @SerializedName("mode")
    var mode = "1"

    @SerializedName("payLoad")
    var payLoad: List<PayloadItem> = emptyList()

    @SerializedName("dataType")
    var dataType = "favoriteRecord"

    @SerializedName("extraField")
    var extraField: ExtraField? = null
}
