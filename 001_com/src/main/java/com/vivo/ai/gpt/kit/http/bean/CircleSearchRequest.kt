/*
 * Batch of CircleSearchData items; each instance draws a fresh random UUID for request_id.
 */
package com.vivo.ai.gpt.kit.http.bean

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * 圈选搜索请求bean
 */
class CircleSearchRequest {
    @SerializedName("request_id")
    var requestId: String = UUID.randomUUID().toString()

    var dataList: List<CircleSearchData> = emptyList()
}
