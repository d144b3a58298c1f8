/*
 * Declares running a shortcut from a JSON string through a task client, with the result delivered
 * to a listener.
 */
package com.vivo.ai.gpt.kit.shortcut

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

interface IShortCut : IKitInit {

    fun init(taskClient: ITaskClient)
    fun executeShortCut(json: String, listener: IShortCutListener)

    /**
     * Gets result text plus a code, which ShortCutImpl sets to 0 on success.
     */
    interface IShortCutListener {
        fun onResult(result: String, code: Int)
    }
}
