/*
 * Collects query parameters through the chainable setQueryParam and renders them as a UTF-8
 * percent-encoded query string that starts with "?", or an empty string when none are set.
 */
package com.vivo.ai.gpt.kit.websocket

import java.net.URLEncoder
import java.util.HashMap

class WebSocketUrl {
    private val queryParams = HashMap<String, String>()

    fun getParams(): String {
        return if (queryParams.isEmpty()) {
            StringBuilder().toString()
        } else {
            val str = "?"
            // URLEncoder turns a space into "+", so the replace gives "a b" as "a%20b". HashMap
            // iteration leaves the order of the pairs unspecified.
            val list = queryParams.map { (k, v) -> "${URLEncoder.encode(k, "UTF-8").replace("+", "%20")}=${URLEncoder.encode(v, "UTF-8").replace("+", "%20")}" }
            str + list.joinToString(separator = "&")
        }

    }


    fun setQueryParam(name: String, value: String): WebSocketUrl {
        queryParams[name] = value
        return this
    }

}
