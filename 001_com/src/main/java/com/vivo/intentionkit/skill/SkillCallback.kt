/*
 * Wraps the caller's IGptLinkCallback so a skill can report progress or a final status.
 * notifyStatus treats SUCCESS, FAILED and CANCELLED as completion and writes the code's value into
 * the bundle as retCode; destroy and onResult pass straight through. If the wrapped callback is
 * null, every call does nothing.
 */
package com.vivo.intentionkit.skill

import android.os.Bundle
import android.os.RemoteException

import com.vivo.ai.gptlinksdk.IGptLinkCallback
import com.vivo.ai.gptlinksdk.IGptLinkRequest

import logging.EditControlHost

/**
 * Used by a skill to report its execution status to the AI assistant.
 */
class SkillCallback internal constructor(proxy: IGptLinkCallback?) : IGptLinkCallback.Stub() {
    private val callback: IGptLinkCallback?

    init {
        callback = proxy
    }

    fun notifyStatus(request: SkillRequest?, code: StatusCode, info: Bundle?) {
        // Any other code counts as an intermediate report, so the caller is told the skill has not
        // finished.
        val isCompleted = when (code) {
            StatusCode.SUCCESS, StatusCode.FAILED, StatusCode.CANCELLED -> true
            else -> false
        }
        // A bundle passed in is changed in place, and any retCode it already holds is overwritten.
        val bundle = info ?: Bundle()
        bundle.putInt("retCode", code.value)
        EditControlHost.debug(
            TAG,
            "notify is called, statusCode=$code, isCompleted=$isCompleted, info=$info"
        )
        callback?.onResult(request, isCompleted, bundle)
    }

    @Throws(RemoteException::class)
    override fun destroy() {
        callback?.destroy()
    }

    @Throws(RemoteException::class)
    override fun onResult(req: IGptLinkRequest?, isCompleted: Boolean, info: Bundle?) {
        callback?.onResult(req, isCompleted, info)
    }

    companion object {
        private const val TAG = "SkillCallback"
    }
}
