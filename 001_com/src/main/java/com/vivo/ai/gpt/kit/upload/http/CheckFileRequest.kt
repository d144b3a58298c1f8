/*
 * Request body for a file status check; Gson writes the annotated fields under snake_case keys,
 * and each new instance gets fresh random trace and request IDs.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.core.KitContext
import java.util.UUID

open class CheckFileRequest {
    var module:String =""
    /**
     * Falls back to a random UUID when KitContext has no session ID.
     */
    var sid:String = KitContext.sessionId ?: UUID.randomUUID().toString()
    @SerializedName("file_id")
    var fileId: String =""
    @SerializedName("trace_id")
    var traceId: String = UUID.randomUUID().toString()
    @SerializedName("request_id")
    var requestId: String = UUID.randomUUID().toString()
    @SerializedName("openid")
    var openId: String = ""
    @SerializedName("task_id")
    var taskId: String = ""
}
