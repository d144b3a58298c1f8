package com.vivo.ai.gpt.kit.sse.http

/**
 * Fields default to empty strings or zero, so none is null.
 */
class OptimizeRequest {
    var query: String = ""
    var pkg: String = ""
    var another: Int = 0
    var experience: Int = 0
    var lastResult: String = "" // 历史结果信息
}
