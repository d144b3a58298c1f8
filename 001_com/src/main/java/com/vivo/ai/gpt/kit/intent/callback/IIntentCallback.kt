package com.vivo.ai.gpt.kit.intent.callback

/**
 * Hears the result of an intention request: the status code and the result as JSON.
 */
interface IIntentCallback {
    fun onResult(code: Int, result: String?)
}
