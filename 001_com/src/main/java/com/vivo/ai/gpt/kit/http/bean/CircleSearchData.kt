/*
 * Request item pairing a query string with its own random UUID.
 */
package com.vivo.ai.gpt.kit.http.bean

import java.util.UUID

/**
 * 圈选数据请求bean
 */
class CircleSearchData() {
    var requestId: String = UUID.randomUUID().toString()

    var query: String = ""
}
