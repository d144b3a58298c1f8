package com.vivo.ai.gpt.kit.intent.bean

import android.os.Bundle

/**
 * 回调给视觉kit技能优选的结果
 */
class SkillResult {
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
     * data 技能优选结果数据
     */
    var resultBundle = Bundle()

    /**
     * Single-line form for logging; resultBundle is printed with Bundle's own toString.
     */
    override fun toString(): String {
        return "code=${code},message=${message},rid=${rid},resultBundle=${resultBundle}"
    }

}
