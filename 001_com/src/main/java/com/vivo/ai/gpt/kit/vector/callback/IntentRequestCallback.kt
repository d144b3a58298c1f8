package com.vivo.ai.gpt.kit.vector.callback

/**
 * 请求回调接口
 *
 */
interface IntentRequestCallback {

    /**
     * 请求成功
     * @param response 请求返回的结果
     */
    fun onSuccess(response: String)

    /**
     * 请求失败
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    fun onFailure(errorCode: Int, errorMessage: String)

}
