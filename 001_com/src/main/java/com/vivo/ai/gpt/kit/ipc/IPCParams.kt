package com.vivo.ai.gpt.kit.ipc

/**
 * 多模态相关信息，动态注册相关信息
 *
 */
class IPCParams {
    // 请求参数
    var request: Any? = null
    // 返回码
    var code = -1
    // 响应
    var respons: Any = ""
    // 错误信息
    var message = ""
    // url
    var url = ""
}
