/*
 * Negative codes, so they cannot clash with HTTP status codes sent to listeners.
 */
package com.vivo.ai.gpt.kit.sse.http

object HttpCode {
    // 无网
    const val CODE_NO_NET = -1

    // SSE请求异常
    const val CODE_SSE_ERROR = -2
}
