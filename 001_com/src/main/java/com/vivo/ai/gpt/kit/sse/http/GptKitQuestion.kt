/*
 * Request payload whose request_id defaults to a fresh UUID for each instance.
 */
package com.vivo.ai.gpt.kit.sse.http

class GptKitQuestion {
    var function_name: String = SseConfig.funtionName
    var request_id: String = SseConfig.requestId
    var type: Int = 1
    var data: Any = Any()
}
