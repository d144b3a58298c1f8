/*
 * Common Gson-mapped envelope for websocket messages, extended by the request and result classes.
 * Ids and the timestamp are filled in when an instance is constructed, so each new object starts
 * with its own values, and the payload goes in data.
 */
package com.vivo.ai.gpt.kit.websocket.bean.base

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.core.KitContext
import java.util.UUID

open class BaseGptParams {
    @SerializedName(value = "clear_history")    var clearHistory: Boolean = false
    @SerializedName(value = "multi_task_end")   var multiTaskEnd: Boolean = false
    @SerializedName(value = "tab_id")           var tabId: Int = 0
    /**
     * Taken from KitContext.sessionId when that is non-null, otherwise a new random UUID; read
     * only once, at construction.
     */
    @SerializedName(value = "sid")              var sid: String = KitContext.sessionId ?: UUID.randomUUID().toString()
    /**
     * request_id and trace_id are two separate random UUIDs per instance, and request_time is the
     * creation time in epoch milliseconds.
     */
    @SerializedName(value = "request_id")       var requestId: String = UUID.randomUUID().toString()
    @SerializedName(value = "request_time")     var requestTime:Long = System.currentTimeMillis()
    @SerializedName(value = "trace_id")         var traceId: String = UUID.randomUUID().toString()
    @SerializedName(value = "main_type")        var mainType: String = "data"
    @SerializedName(value = "subs_type")        var subsType: String = "ask"
    @SerializedName(value = "isLocal")          var isLocal: Boolean = true
    @SerializedName(value = "experience")       var experience: Boolean = true
    /**
     * Typed Any? so any payload object can go here, and Gson serializes it by its runtime class.
     */
    @SerializedName(value = "data")             var data: Any? = BaseMessageExtents()
}
