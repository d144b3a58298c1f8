/*
 * Three reporting hooks, each taking one string: a request URL, an input and a result.
 */
package com.vivo.ai.gpt.kit.websocket.track

interface ITrack {

    /**
     * 使用请链接
     */
    fun sendUrl(message: String)

    /**
     * 输入参数
     */
    fun sendMessage(message: String)

    /**
     * 返回结果
     */
    fun returnResult(message: String)

}
