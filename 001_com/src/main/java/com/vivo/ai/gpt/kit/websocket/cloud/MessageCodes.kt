package com.vivo.ai.gpt.kit.websocket.cloud

/**
 * MessageCodes
 *
 */
object MessageCodes {
    // Data sent successfully
    const val CODE_SUCCESS = 0
    // WebSocket connect failed
    const val WS_CODE_CONNECT_FAILED = 200
    // no Network
    const val CODE_NOT_NET = -2
    // stop chat
    const val CODE_STOP = -3
    // desc no network
    const val CODE_NOT_NET_MESSAGE = -4
    // Normally closed by the client
    const val CODE_CL_CLOSE = -1
    // websocket connection failed
    const val WS_CODE_CONNECTION_FAILED = -100
    // websocket close code
    const val WS_CLOSE_CODE = 1000
    // desc  Poor network condition
    const val CODE_NET_INSTABILITY_MESSAGE = -10
    // limitText
    const val CODE_LIMIT_TEXT_LENGTH = 99999

    //  Service normal shutdown
    const val WS_SERVICE_CLOSE_CODE = 1000

    //用户内容审核报错
    const val CODE_AUDIT_ERROR = 1007
}
