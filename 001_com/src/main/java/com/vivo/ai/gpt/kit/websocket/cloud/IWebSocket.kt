/*
 * Extends IKitInit with the chat connection contract: listener registration, connection and chat
 * resets, and sending chats, recommendations, intention and pre-recommend requests and tracking
 * events. A chat can be sent as a request object, a raw JSON string or message extents, and
 * cancellation targets one trace ID. Intention, pre-recommend and recommend requests each have one
 * overload that takes BaseGptParams and one that does not.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest

/**
 * registerListener takes one listener and unregisterListener takes none, so the contract models a
 * single registered listener, which getRegisteredListener returns or gives as null.
 */
interface IWebSocket : IKitInit {
    /**
     * 注册
     * @param listener 注册自己
     */
    fun registerListener(listener: IChatListener)

    /**
     * 取消自己注册
     */
    fun unregisterListener()

    /**
     * 系统重置连接
     */
    fun resetConnect()

    /**
     * 请求对话
     */
    fun sendChat(gptParams: BaseRequestParams)

    /**
     * json格式 发送聊天
     */
    fun sendChat(requestJson: String)


    /**
     * 请求Kit 对话
     */
    fun sendChat(messageExtents: BaseMessageExtents)

    /**
     * 重置对话
     */
    fun resetChat()

    /**
     * 取消 traceID 对话
     * @param traceID
     */
    fun cancelChat(traceID: String?)

    /**
     * 获取注册回调
     *
     * @return
     */
    fun getRegisteredListener(): IChatListener?

    /**
     * 发送推荐接口
     */
    fun sendRecommend(recommendRequest: BaseRecommendRequest)

    /**
     * app上报埋点
     */
    fun sendEvent(event: EventConstant.ClientToServer, jsonStr: String)

    /**
     * 发送意图识别
     */
    fun sendIntention(intentionRequest: BaseIntentionRequest, gptParams: BaseGptParams)
    fun sendIntention(intentionRequest: BaseIntentionRequest)

    /**
     * 发送预推荐
     */
    fun requestPreRecommend(recRequest: PreRecommendRequest, gptParams: BaseGptParams)
    /**
     * PreRecommendRequest.params is typed Any?, so a payload of any shape can pass through either
     * overload.
     */
    fun requestPreRecommend(recRequest: PreRecommendRequest)

    /**
     * 发送推荐接口
     */
    fun sendRecommend(recommendRequest: BaseRecommendRequest, gptParams: BaseGptParams)
}
