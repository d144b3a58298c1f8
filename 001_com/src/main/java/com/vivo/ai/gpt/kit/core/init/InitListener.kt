package com.vivo.ai.gpt.kit.core.init

/**
 * Hears whether a kit module finished its initialisation.
 */
interface InitListener {
    fun onSuccess()

    fun onError(code: Int, msg: String)
}
