/*
 * Gson-mapped block of tracing, identity and locale strings for ApiRequest.extraField. Every field
 * starts null except bizCode, appCode and pccFlag, which keep their defaults unless Gson reads a
 * value or a caller assigns one.
 */
package com.vivo.favorite.common.aisdk

import com.google.gson.annotations.SerializedName

class Extra {
    @SerializedName("traceId")
    var traceId:String? = null

    @SerializedName("requestId")
    var requestId: String? = null

    @SerializedName("sessionId")
    var sessionId:String? = null

    @SerializedName("vaid")
    var vaid:String? = null

    @SerializedName("openId")
    var openId: String? = null

    @SerializedName("favoriteDataProtocolVersion")
    var favoriteDataProtocolVersion: String? = null

    @SerializedName("timeZone")
    var timeZone: String? = null

    @SerializedName("product")
    var product:String? = null

    @SerializedName("bizCode")
    var bizCode:String = "pcc_memoryV"

    @SerializedName("appCode")
    var appCode:String = "memoryV"

    @SerializedName("systemTime")
    var systemTime:String? = null

    /**
     * Unlike systemTime, this is a nullable Long, so it is left out of Gson output until it is
     * set, because Gson skips null fields by default.
     */
    @SerializedName("userModifyTime")
    var userModifyTime:Long? = null

    @SerializedName("pccFlag")
    var pccFlag:String = "1"

    @SerializedName("extra")
    var extra:String? = null
}
