package com.vivo.ai.gpt.kit.core.account

/**
 * Hears the answer of the account service: the response body, or a code, a description and the
 * request id.
 */
interface IAccountResultCallback {
    fun onSuccess(result: String)

    fun onFail(code: Int, msg: String, requestId: String)
}
