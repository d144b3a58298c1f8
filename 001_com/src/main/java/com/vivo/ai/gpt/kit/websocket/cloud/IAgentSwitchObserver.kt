package com.vivo.ai.gpt.kit.websocket.cloud

/**
 * 切换类型监听
 */
interface IAgentSwitchObserver {
    /**
     * 切换状态回调
     * @param agentEnable 是否可切换
     */
    fun onChange(agentEnable: Boolean)
}
