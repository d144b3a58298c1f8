/*
 * Declares a check for whether agent switching is supported, plus registration of an
 * IAgentSwitchObserver that receives the switchable state through onChange. Every member is
 * deprecated in favour of GPTKit functions that also work before GPTKit.init().
 */
package com.vivo.ai.gpt.kit.websocket.cloud

/** 提供其他事项探测能力，目前提供自动切换
 */
interface IAgentOther {
    /**
     * 检查是否支持切换
     * true:支持切换
     * false：不支持
     */
    @Deprecated(
        "Please use GPTKit.isAgentSwitchEnable() instead. " +
                "The new one can be used before GPTKit.init()."
    )
    fun isAgentSwitchEnable(): Boolean

    /**
     * 注册切换状态监听
     */
    @Deprecated(
        "Please use GPTKit.observeAgentSwitch() instead. " +
                "The new one can be used before GPTKit.init()."
    )
    fun observeAgentSwitch(observer: IAgentSwitchObserver)

    /**
     * 取消注册切换状态监听
     */
    @Deprecated(
        "Please use GPTKit.unobserveAgentSwitch() instead. " +
                "The new one can be used before GPTKit.init()."
    )
    /**
     * Takes no observer argument, unlike observeAgentSwitch.
     */
    fun unobserveAgentSwitch()


}
