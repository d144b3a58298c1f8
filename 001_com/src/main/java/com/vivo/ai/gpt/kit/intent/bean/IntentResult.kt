package com.vivo.ai.gpt.kit.intent.bean

/**
 * 回调给视觉kit意图识别的结果
 */
class IntentResult {
    /**
     * code 返回码
     */
    var code = 0
    /**
     * rid 请求id
     */
    var rid = ""
    /**
     * message 返回信息
     */
    var message = ""
    /**
     * data 意图识别结果数据
     */
    var data: Any? = null
}
