package com.vivo.ai.gpt.kit.intent.callback

import com.vivo.ai.gpt.kit.intent.bean.SkillResult

/**
 * Hears the result of a skill request.
 */
interface ISkillCallback {
    fun onResult(code: Int, result: SkillResult)
}
