/*
 * Holds one message to resend with a budget of three tries. isRetry allows a resend only while
 * tries remain and NetInterceptor does not class the message as ASR or TTS.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import androidx.annotation.Keep
import com.vivo.ai.gptagent.taskmanager.interceptor.NetInterceptor

@Keep
class WebSocketRetry {
    var retryMessage: String = ""
    var isRetryMessage: Boolean = false
    var retryCount = 3
    var taskRunning = false

    fun isRetry() = (retryCount > 0 && isRetryMessage && !NetInterceptor.isAsrOrTts(retryMessage))

    fun retryMessage(message: String) {
        retryMessage = message
        // Setting a new message resets the budget to 3.
        retryCount = 3
        isRetryMessage = true
    }
}
