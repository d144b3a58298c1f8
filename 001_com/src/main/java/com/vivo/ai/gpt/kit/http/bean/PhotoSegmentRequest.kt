/*
 * Gson-serialized request with a per-instance random UUID as request_id and an empty country_code
 * by default.
 */
package com.vivo.ai.gpt.kit.http.bean

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * 图片分割请求bean
 */
class PhotoSegmentRequest {
    @SerializedName("request_id")
    var requestId: String = UUID.randomUUID().toString()

    @SerializedName("country_code")
    var countryCode: String = ""
}
