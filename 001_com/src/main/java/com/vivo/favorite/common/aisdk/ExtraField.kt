/*
 * Gson-mapped extra-field block for SaveMemoryParams: identity, locale and content fields (text,
 * source, type, link, package name) default to null, while appCode, bizCode and systemTime carry
 * defaults.
 */
package com.vivo.favorite.common.aisdk

import com.google.gson.annotations.SerializedName

class ExtraField {
    @SerializedName("requestId")
    var requestId: String? = null

    @SerializedName("traceId")
    var traceId: String? = null

    @SerializedName("sessionId")
    var sessionId: String? = null

    @SerializedName("vaid")
    var vaid: String? = null

    @SerializedName("openId")
    var openId: String? = null

    @SerializedName("favoriteDataProtocolVersion")
    var favoriteDataProtocolVersion: String? = null

    @SerializedName("timeZone")
    var timeZone: String? = null

    @SerializedName("product")
    var product: String? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("pkgName")
    var pkgName: String? = null

    @SerializedName("appCode")
    var appCode: String? = "collectV"

    @SerializedName("bizCode")
    var bizCode: String = "test_pcc_screenV"

    /**
     * Set in epoch milliseconds when the object is constructed, not when it is serialized; Gson
     * keeps this value when the key is absent from parsed JSON.
     */
    @SerializedName("systemTime")
    var systemTime: Long = System.currentTimeMillis()
}
