package com.vivo.ai.gpt.kit.websocket

import java.util.HashMap

class WebSocketUrl {
    private val queryParams = HashMap<String, String>()

    /**
     * Empty map yields an empty string; otherwise {a=1, b=2} gives "?a=1&b=2", in HashMap
     * iteration order.
     */
    fun getParams(): String {
        return if (queryParams.isEmpty()) {
            StringBuilder().toString()
        } else {
            val str = "?"
            val list = queryParams.map { (k, v) -> "$k=$v" }
            str + list.joinToString(separator = "&")
        }

    }


    fun setQueryParam(name: String, value: String): WebSocketUrl {
        queryParams[name] = value
        return this
    }

}
