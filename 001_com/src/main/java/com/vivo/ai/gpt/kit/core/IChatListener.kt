/*
 * Chat callbacks keyed by traceId, errors with a code, and server-pushed events, each an empty
 * default so subclasses override only what they need.
 */
package com.vivo.ai.gpt.kit.core

import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant

abstract class IChatListener {

     open fun onStart(traceId: String){}

    open fun onEnd(traceId: String){}

    open fun onChatResult(traceId: String,  resultJson: String){}

    open fun onChatError(code: Int, traceId: String, message: String){}

    /**
     * 接受到服务端主动发送的指令
     */
    open fun onReceiveEvent(event: EventConstant.ServerToClient, jsonStr: String?) {

    }
}
