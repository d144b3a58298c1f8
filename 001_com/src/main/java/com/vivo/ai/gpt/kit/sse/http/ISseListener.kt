/*
 * Receives streamed events by type, and errors with a code and request id.
 */
package com.vivo.ai.gpt.kit.sse.http

interface ISseListener {

    fun onChatResult(type: String, result: String)

    fun onChatError(code: Int, message: String, requestId: String, extras: Map<String, String>)
}
