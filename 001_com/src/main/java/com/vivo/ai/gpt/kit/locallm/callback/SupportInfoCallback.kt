package com.vivo.ai.gpt.kit.locallm.callback

import com.vivo.ai.gpt.kit.locallm.SupportInfo

/**
 * Hears what the on-device model supports, or why that could not be read.
 */
interface SupportInfoCallback {
    fun onSuccess(requestId: String, supportInfo: SupportInfo)

    fun onFail(requestId: String, code: Int, msg: String?)
}
