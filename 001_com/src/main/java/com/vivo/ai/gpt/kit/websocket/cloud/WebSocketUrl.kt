package com.vivo.ai.gpt.kit.websocket.cloud

import androidx.annotation.Keep
import java.net.URLEncoder

@Keep
class WebSocketUrl {

    private var queryParams: MutableMap<String, String> = hashMapOf()

    fun setQueryParam(name: String, value: String): WebSocketUrl {
        // Setting a name again replaces its earlier value.
        queryParams[name] = value
        return this
    }

    /**
     * An empty map gives "". Otherwise the pairs are URL encoded as UTF-8, a space as %20, and
     * joined, e.g. "?appid=a&openid=b".
     */
    fun getParams(): String {
        return if (queryParams.isEmpty()) {
            ""
        } else {
            "?" + queryParams.map { entry ->
                "${URLEncoder.encode(entry.key, "UTF-8").replace("+", "%20")}=${URLEncoder.encode(entry.value, "UTF-8").replace("+", "%20")}"
            }.joinToString(separator = "&")
        }
    }
}
