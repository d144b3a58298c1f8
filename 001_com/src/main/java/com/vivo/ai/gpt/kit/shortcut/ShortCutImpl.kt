/*
 * Sends shortcut JSON as a task request to the "shortcut" target through a stored task client and
 * passes the reply on to a listener. Either init overload stores the client and sets the init
 * flag. executeShortCut checks the agent's protocol version before building the request.
 */
package com.vivo.ai.gpt.kit.shortcut

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils
import java.util.HashMap

class ShortCutImpl : IShortCut {

    companion object {
        const val TAG = "ShortCutImpl"
        const val to = "shortcut"
        //shortCut最低协议v4
        const val SHORT_CUT_VERSION = 4
        const val AGENT_UN_SUPPORT_MSG = "agent版本过低,请升级agent"
        const val CLIENT_NOT_INIT = "taskClient 未初始化"
        const val ERROR_CLIENT_NOT_INIT = 405
    }

    /**
     * These fields are volatile so that a client stored by init on one thread is visible to
     * executeShortCut on another.
     */
    @Volatile
    private var mIsInit = false
    @Volatile
    private var taskClient: ITaskClient? = null

    override fun init(taskClient: ITaskClient) {
        LogUtils.i(TAG, "init ShortCutImpl")
        this.taskClient = taskClient
        mIsInit = true
    }

    /**
     * Ignores kitParams and calls onSuccess at once, with no further checks.
     */
    override fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient, initListener: InitListener?) {
        this.taskClient = taskClient
        mIsInit = true
        initListener?.onSuccess()
    }

    override fun isInit(): Boolean = mIsInit

    override fun executeShortCut(json: String, listener: IShortCut.IShortCutListener) {
        // If the agent does not support protocol 4, the listener gets code 404 and no request is
        // sent.
        if (!Utils.isAgentSupport(KitContext.context, SHORT_CUT_VERSION)) {
            listener.onResult(AGENT_UN_SUPPORT_MSG, 404)
            return
        }

        // The request header carries the kit protocol version. The given JSON becomes the body
        // unchanged.
        val taskRequest = TaskRequest
                .Builder()
                .addHeadParams("kitProtocolVersion", Utils.getCurGptKitProtocolVersion(KitContext.context).toString())
                .to(to)
                .body(json)
                .build()
        LogUtils.i(TAG, "executeShortCut begin " + taskRequest.uniqueID + ", taskClient = " + (taskClient != null))
        if (taskClient != null) {
            taskClient!!.send(taskRequest, object : ITaskClientCallback {
                override fun onSuccess(taskResponse: TaskResponse) {
                    LogUtils.i(TAG, "executeShortCutEnd " + taskRequest.uniqueID + " taskResponse = " + taskResponse)
                    val result: String = taskResponse.body
                    // A success always reports code 0 and passes the response body on as the
                    // result.
                    listener.onResult(result, 0)
                }
                // A failure still passes the response body, but with the response's own code
                // instead of 0.
                override fun onFail(error: String, taskResponse: TaskResponse) {
                    LogUtils.i(TAG, "executeShortCutEnd " + taskRequest.uniqueID + " error = " + error)
                    val result: String = taskResponse.body
                    listener.onResult(result, taskResponse.code)
                }
            })
        } else {
            // Reached only when neither init overload has run, because both store a non-null
            // client.
            listener.onResult(CLIENT_NOT_INIT, ERROR_CLIENT_NOT_INIT)
        }
    }

}
