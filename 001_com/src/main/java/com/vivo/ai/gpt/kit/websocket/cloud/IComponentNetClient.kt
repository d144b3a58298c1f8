package com.vivo.ai.gpt.kit.websocket.cloud

/**
 * 提供网络api 的其他事情信息
 */
interface IComponentNetClient {
    companion object {
        /**
         * Fixed name for this component kind, independent of any connection state.
         */
        val NAME = "Net"
    }

    /**
     * 获取当前 ws 连接状态
     */
    fun isWsConnect(): Boolean
}
