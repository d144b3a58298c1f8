package com.vivo.ai.gpt.kit.http.callback

/**
 * http回调
 */
interface JoviSkillCallback {
    /**
     * 成功回调
     * @param resultJson String 回调json
     */
    fun onSuccess(resultJson: String)

    /**
     * 失败回调
     * @param code Int 请求code
     * @param message String 提示
     */
    fun onFail(code: Int, message: String)
}
