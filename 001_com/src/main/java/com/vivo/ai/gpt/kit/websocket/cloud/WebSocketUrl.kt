package com.vivo.ai.gpt.kit.websocket.cloud

import androidx.annotation.Keep

@Keep
class WebSocketUrl {

    private var queryParams: MutableMap<String, String> = hashMapOf()

    fun setQueryParam(name: String, value: String): WebSocketUrl {
        // Setting a name again replaces its earlier value.
        queryParams[name] = value
        return this
    }

    /**
     * An empty map gives "". Otherwise the pairs are joined raw, with no URL encoding, e.g.
     * "?appid=a&openid=b".
     */
    fun getParams(): String {
        return if (queryParams.isEmpty()) {
            ""
        } else {
            "?" + queryParams.map { entry ->
                "${entry.key}=${entry.value}"
            }.joinToString(separator = "&")
        }
    }
}
