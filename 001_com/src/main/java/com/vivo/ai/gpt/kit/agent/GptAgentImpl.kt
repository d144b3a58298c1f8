/*
 * Builds TaskRequests stamped with shared head parameters and hands them to the engine client from
 * EngineClientManager. The head parameters are the init params, the app version code and name, the
 * business protocol version and the kit protocol version. registerObserver builds one request
 * addressed to Task, keeps it in observerRequest and registers the callback under it. sendRequest
 * then copies that request's uniqueID onto each outgoing request, so registerObserver has to run
 * first. createRequest gives a DataCenter-addressed request for callers to fill, and sendMessage
 * sends with a per-call callback instead; when the engine client is null, every call quietly does
 * nothing.
 */
package com.vivo.ai.gpt.kit.agent

import com.vivo.ai.gpt.kit.core.KitBusinessManage
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.manager.EngineClientManager
import com.vivo.ai.gpt.kit.core.version.BusinessCopilot
import com.vivo.ai.gpt.kit.core.version.BusinessNote
import com.vivo.ai.gpt.kit.ktx.getAppVersionCode
import com.vivo.ai.gpt.kit.ktx.getAppVersionName
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils

class GptAgentImpl : IGptAgent {

    companion object {
        const val DATA_CENTER = "DataCenter"
        const val TASK = "Task"
    }

    /**
     * Null until registerObserver runs; sendRequest reads its uniqueID, and unregisterObserver
     * passes it back to the client.
     */
    var observerRequest: TaskRequest? = null
    override fun createRequest(): TaskRequest {
        val initParams = KitConfig.getInitParams()
        val versionCode = "" + KitContext.getContext().getAppVersionCode()
        val versionName = "" + KitContext.getContext().getAppVersionName()
        // Used only for getProtocolVersion, after the note and copilot businesses are added to the
        // set built from the init params.
        val builder = KitBusinessManage.initBusiness(initParams)
            .addBusiness(BusinessNote())
            .addBusiness(BusinessCopilot())

        val packageName = KitContext.getContext().packageName


        return TaskRequest
            .Builder()
            .addHeadParams(initParams)
            .addHeadParams("versionCode", versionCode)
            .addHeadParams("versionName", versionName)
            .addHeadParams("protocolVersion", builder.getProtocolVersion())
            .addHeadParams("kitProtocolVersion",  "" + Utils.getCurGptKitProtocolVersion(KitContext.getContext()))
            .from(packageName)
            .to(DATA_CENTER)
            .build()

    }


    override fun unregisterObserver() {
        val taskClient = EngineClientManager.getEngineClient()
        if (observerRequest != null && taskClient != null) {
            taskClient.unregisterClientObserver(observerRequest!!)
        }
    }


    override fun registerObserver(commonDataCallback: CommonDataObserverCallBack) {
        val taskClient = EngineClientManager.getEngineClient()
        val initParams = KitConfig.getInitParams()
        val versionCode = "" + KitContext.getContext().getAppVersionCode()
        val versionName = "" + KitContext.getContext().getAppVersionName()
        val builder = KitBusinessManage.initBusiness(initParams)
            .addBusiness(BusinessNote())
            .addBusiness(BusinessCopilot())

        val packageName = KitContext.getContext().packageName

        observerRequest = TaskRequest
            .Builder()
            .addHeadParams(initParams)
            .addHeadParams("versionCode", versionCode)
            .addHeadParams("versionName", versionName)
            .addHeadParams("protocolVersion", builder.getProtocolVersion())
            .addHeadParams("kitProtocolVersion", "" + Utils.getCurGptKitProtocolVersion(KitContext.getContext()))
            .from(packageName)
            .to(TASK)
            .build()

        // A null engine client skips registration, yet observerRequest stays stored, so
        // sendRequest still stamps its uniqueID.
        if (observerRequest != null && taskClient != null) {
            taskClient.registerClientObserver(observerRequest!!, commonDataCallback)
        }
    }


    override fun sendRequest(taskRequest: TaskRequest) {
        val taskClient = EngineClientManager.getEngineClient()
        // Without a prior registerObserver, or with an empty id, the request goes out with its own
        // uniqueID and only a warning is logged.
        if (observerRequest?.uniqueID.isNullOrEmpty()) {
            LogUtils.w("GptAgentImpl", "请先注册registerObserver")
        } else {
            taskRequest.uniqueID = observerRequest?.uniqueID
        }
        LogUtils.d("GptAgentImpl", taskRequest.toString())
        taskClient?.send(taskRequest)
    }


    override fun sendMessage(taskRequest: TaskRequest, commonDataCallback: CommonDataCallback) {
        val taskClient = EngineClientManager.getEngineClient()
        LogUtils.e("GptAgentImpl","zhangsan  gptkit ==== "+" sendMessage")
        // Leaves uniqueID untouched; the result comes back through the given callback rather than
        // the observer.
        taskClient?.send(taskRequest, commonDataCallback)
    }


}
