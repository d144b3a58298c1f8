package com.vivo.ai.gpt.kit.locallm.callback

/**
 * Hears the result of an on-device model request: the status code and the response body.
 */
interface ICallback {
    fun onResult(code: Int, result: String?)
}
