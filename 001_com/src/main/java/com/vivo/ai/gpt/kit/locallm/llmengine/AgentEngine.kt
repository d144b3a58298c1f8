/*
 * Runs chat requests against a local language model through a task client that talks to a
 * "DataCenter" endpoint, and routes streamed replies back to one registered IChatListener. init
 * binds the client asynchronously and builds the shared taskRequest only once binding succeeds, so
 * send, cancel, register and activate calls rely on that object being set first. Each
 * shared-request call overwrites its op and body before sending, while getSupportInfo and
 * checkLLmIsBan build their own requests. Sent bodies are cached so a cancel can resend them, and
 * each tracked request gets a Handler on a dedicated thread that times it out when no reply
 * arrives within TIMEOUT_VALUE milliseconds.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitBusinessManage
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.GPTEngineType
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.manager.EngineClientManager
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ktx.getAppVersionCode
import com.vivo.ai.gpt.kit.ktx.getAppVersionName
import com.vivo.ai.gpt.kit.locallm.SupportInfo
import com.vivo.ai.gpt.kit.locallm.bean.BaseIntentionRequestLocal
import com.vivo.ai.gpt.kit.locallm.callback.ICallback
import com.vivo.ai.gpt.kit.locallm.callback.SupportInfoCallback
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.client.TaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GptParams
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

class AgentEngine() : ILMEngine {

    /**
     * Value of Message.what for timeout messages; LLMResultTimeoutHandler handles only messages
     * carrying this code.
     */
    private val AGENT_RESULT_TIMEOUT = -3000
    /**
     * Delay in milliseconds before a tracked request is timed out; 30000 means 30 seconds of
     * silence.
     */
    private var TIMEOUT_VALUE: Long = 30000L

    companion object {
        const val TAG = "AgentEngine"
        const val ENGINE_TYPE = "locallm"
        /**
         * Upper bound for cachedChatBodyRecords; addBodyCache evicts the oldest pair once an add
         * pushes the size past it.
         */
        const val kCachedChatBodyRecordsMaxSize = 10
    }

    // agent-client 接口对象
    private var localLMTaskClient: ITaskClient? = null

    // 发送消息需要的对象
    private var taskRequest: TaskRequest? = null

    // 注册的回调监听
    private var registeredChatListener: IChatListener? = null

    // 缓存SendChatBody
    private var cachedChatBodyRecords: MutableList<Pair<String, String>> = ArrayList()

    // 是否初始化成功
    private var mIsInitAtomic = AtomicBoolean(false)

    /**
     * When the shared request's package name equals this value, handleSendChat skips timeout
     * tracking for the send.
     */
    val VIVO_COPILOT_PACK = "com.vivo.ai.copilot"
     /**
      * One timeout Handler per tracked request id, all running on mTimeoutHandler's looper;
      * entries are added by addTimeOutHandler and removed on the last chunk, on an error, on
      * cancel, on init or on release.
      */
     @Volatile
     private var mRequestTimeOutHandlerMap: ConcurrentHashMap<String,LLMResultTimeoutHandler> = ConcurrentHashMap()
     /**
      * Thread whose looper runs every timeout Handler; init starts it and release quits it.
      */
     val mTimeoutHandler = HandlerThread("AgentEngine-timeout")

    override fun getRegisteredListener(): IChatListener? {
        return registeredChatListener
    }

    /**
     * 查询支持信息，返回 requestId
     */
    fun getSupportInfo(intention: BaseIntentionRequestLocal, callback: SupportInfoCallback): String {
        // The requestId returned at the end is read from this object, so callers can match it to
        // the id later passed to the callback.
        val baseGptParams = BaseGptParams()
        baseGptParams.mainType = "@local/cmd"
        baseGptParams.subsType = "intention"
        baseGptParams.data = intention

        // A fresh request keeps this query from overwriting op and body on the shared taskRequest;
        // withSwitchControl = false leaves out the GlobalSwitch interceptor.
        val taskRequest = createTaskRequest(withSwitchControl = false)
        taskRequest.to = "DataCenter"
        taskRequest.op = "locallm-avacheck"
        taskRequest.body = GsonUtils.toJson(baseGptParams)

        val taskClientCallback: ITaskClientCallback = object : ITaskClientCallback {
            override fun onSuccess(taskResponse: TaskResponse) {
                // The body is parsed with SupportInfo as the data type; a missing or differently
                // typed data field goes to onFail together with the response code and the raw
                // body.
                val gptParams = GptParams.parseFromBody(taskResponse.body, SupportInfo::class.java)
                val supportInfo = gptParams.data as? SupportInfo
                if (supportInfo != null) {
                    KitLogUtils.d(TAG, "getSupportInfo supportInfo=$supportInfo")
                    callback.onSuccess(gptParams.request_id, supportInfo)
                } else {
                    KitLogUtils.e(TAG, "getSupportInfo supportInfo=null")
                    callback.onFail(
                        gptParams.request_id,
                        taskResponse.code,
                        taskResponse.body
                    )
                }
            }

            // The failure body may not parse, so an empty GptParams is used instead and the
            // callback is still called once, with whatever request_id that default holds.
            override fun onFail(error: String, taskResponse: TaskResponse) {
                var gptParams: GptParams
                try {
                    gptParams = GptParams.parseFromBody(taskResponse.body)
                } catch (e: Exception) {
                    KitLogUtils.e(
                        "GptParams",
                        "parseFromBody failed, e: ${e.message}"
                    )
                    gptParams = GptParams()
                }
                callback.onFail(gptParams.request_id, taskResponse.code, taskResponse.body)
            }

        }
        // If the client is null, before init or after release, nothing is sent and the callback
        // never fires, but an id is still returned.
        localLMTaskClient?.send(taskRequest, taskClientCallback)
        return baseGptParams.requestId
    }
    /**
     * 通知激活/非激活状态
     */
    override fun handleActiveStateOperation(intention: BaseIntentionRequestLocal?, active: Boolean): Boolean {
        val baseGptParams = BaseGptParams()
        baseGptParams.mainType = "@local/cmd"
        baseGptParams.subsType = "intention"
        baseGptParams.data = intention
        KitLogUtils.i(TAG, "handleActiveStateOperation active=$active")
        // Rewrites op and body on the shared request, so the next user of taskRequest must set its
        // own op and body. The method returns true whatever the send does.
        taskRequest?.run {
            to = "DataCenter"
            op = if (active) "locallm-active" else "locallm-inactive"
            body = GsonUtils.toJson(baseGptParams)
        }
        localLMTaskClient?.send(taskRequest!!)
        return true
    }

    /**
     *  取消对话
     */
    @Synchronized
    override fun handleCancelChat(requestId: String) {
        // The body comes from the send cache, which holds only the ten most recent sends. For an
        // id not found there, no cancel is sent.
        val bodyStr = cachedChatBodyRecords.find { it.first == requestId }?.second
        // The shared request is reused; its body is replaced only when a cached body is found, and
        // the send below is gated on the same condition.
        taskRequest?.run {
            to = "DataCenter"
            op = "locallm-cancel"
            bodyStr?.let { body = it }
        }
        KitLogUtils.i(TAG, "handleCancelChat rid=$requestId")
        if (bodyStr != null) localLMTaskClient?.send(taskRequest!!)
        // The sid is read from the cached body of the cancelled request.
        val sid = bodyStr?.let { parseSessionId(it) } ?: ""
        // The cancel is reported even when no cancel was sent, with an empty sid in that case.
        VCodeDataReportUtil.reportCancel(ENGINE_TYPE, sid, "", requestId)
        // Stops the pending timeout so it cannot fire after the cancel. When the timeout handler
        // itself calls this method, it removes its own map entry.
        removeTimeOutHandler(requestId)
    }
    /**
    *  发送消息对话
    */
    @Synchronized
    override fun handleSendChat(gptParams: GptParams): Boolean {
        // Sets the send op and the smooth_output flag, then caches the serialized body under the
        // request id so handleCancelChat can resend it later.
        taskRequest?.run {
            to = "DataCenter"
            op = "locallm-send"
            extendDataParams["smooth_output"] = "true"
            body = GsonUtils.toJson(gptParams)
            addBodyCache(gptParams.request_id, body)
        }
        KitLogUtils.i(TAG, "handleSendChat rid=${gptParams.request_id}")
        // The data is round-tripped through JSON to read it as BaseIntentionRequestLocal. Any
        // moderation type other than ALL_MODERATION is put on the shared request for this send
        // only. A parse failure is logged and the send goes ahead with the current moderation
        // type.
        try {
            val data = gptParams.data
            val dataStr = GsonUtils.toJson(data)
            val baseIntention = GsonUtils.fromJson(dataStr, BaseIntentionRequestLocal::class.java)
            val moderationType = baseIntention.moderationType
            if (moderationType != "ALL_MODERATION") {
                taskRequest?.run {
                    this.moderationType = moderationType
                }
                VCodeDataReportUtil.reportModeration(
                    moderationType,
                    baseIntention.firstIntention,
                    baseIntention.secondIntention,
                    baseIntention.thirdIntention,
                    gptParams.request_id
                )
            }
        } catch (e: Exception) {
            KitLogUtils.e(TAG, "handleSendChat GsonUtils BaseMessageExtents error")
        }

        KitLogUtils.d(TAG, "handleSendChat taskRequest=${taskRequest}")

        // Order: send, then arm the timeout, then notify onStart. The timeout therefore starts
        // counting right after the request goes out.
        localLMTaskClient?.send(taskRequest!!)
        if (taskRequest?.packageName != VIVO_COPILOT_PACK) {
            KitLogUtils.i(TAG,"handleSendChat addTimeOutHandler")
            addTimeOutHandler(gptParams.request_id,gptParams.sid)
        }
        registeredChatListener?.onStart(gptParams.request_id)
        VCodeDataReportUtil.reportChatStart(ENGINE_TYPE, gptParams.sid, gptParams.trace_id, gptParams.request_id)
        // Resets the shared request so the next send uses ALL_MODERATION unless it sets its own
        // type again.
        taskRequest?.run {
            moderationType = "ALL_MODERATION"
        }
        return true
    }

    /**
     * Binding finishes asynchronously. The wrapper listener builds taskRequest before it forwards
     * onSuccess, so a caller's onSuccess can already use send and register, while calls made
     * before that find taskRequest null.
     */
    @Synchronized
    override fun init(
        sharedKitParams: HashMap<String, String>,
        initListener: InitListener?
    ): ILMEngine {
        createTaskClient(sharedKitParams, object : InitListener {
            override fun onError(code: Int, msg: String) {
                initListener?.onError(code, msg)
            }

            override fun onSuccess() {
                taskRequest = createTaskRequest()
                initListener?.onSuccess()
            }
        })
        // Applied only when agentResultTimeOutValue is present, and taken from that key in
        // milliseconds. A non-numeric value throws.
        if(sharedKitParams.containsKey("agentResultTimeOutValue")){
            TIMEOUT_VALUE = sharedKitParams.get("agentResultTimeOutValue")?.toLong() ?: 30000L
        }
        // Starting the thread gives it a looper, which addTimeOutHandler needs; clearing the map
        // drops any timeouts left from before.
        mTimeoutHandler.start()
        removeAllTimeOutHandler()

        return this
    }

    @Synchronized
    override fun isInit(): Boolean {
        return mIsInitAtomic.get()
    }

    override fun registerListener(chatListener: IChatListener) {
        // The observer is registered only when taskRequest exists. Called before binding succeeds,
        // this stores the listener but registers no observer.
        taskRequest?.run {
            to = "DataCenter"
            op = "locallm-register"
        }
        registeredChatListener = chatListener
        KitLogUtils.i(TAG, "registerListener")
        taskRequest?.let { localLMTaskClient?.registerClientObserver(it, agentClientObserver) }
    }

    @Synchronized
    override fun release() {
        // The flag is cleared first so isInit reports false during teardown, and timeouts are
        // cancelled before the thread quits so none fire into a released engine.
        mIsInitAtomic.set(false)
        cachedChatBodyRecords.clear()
        localLMTaskClient?.destroy()
        taskRequest = null
        localLMTaskClient = null
        EngineClientManager.unregisterEngineClient(GPTEngineType.ENGINE_LOCAL)
        removeAllTimeOutHandler()
        mTimeoutHandler.quit()
        KitLogUtils.i(TAG, "release")
    }

    /**
     * Updates KitConfig and copies each pair into the shared request's head params. Fresh requests
     * from createTaskRequest pick up the new values from KitConfig.
     */
    override fun resetConfig(map: HashMap<String, String>) {
        KitConfig.updateInitParams(map)
        for (entryh in map.entries) {
            val key = entryh.component1()
            val value = entryh.component2()
            taskRequest?.extendHeadParams?.put(key, value)
        }
    }

    override fun unregisterListener() {
        taskRequest?.run {
            to = "DataCenter"
            op = "locallm-unregister"
        }
        KitLogUtils.i(TAG, "unregisterListener")
        localLMTaskClient?.unregisterClientObserver(taskRequest!!)
        registeredChatListener = null
    }

    /**
     * Example: with ten pairs cached, the eleventh add makes the size 11, so the first (oldest)
     * pair is removed and the size returns to 10.
     */
    private fun addBodyCache(requestId: String, body: String) {
        cachedChatBodyRecords.add(Pair(requestId, body))
        if (cachedChatBodyRecords.size > kCachedChatBodyRecordsMaxSize) {
            cachedChatBodyRecords.removeFirstOrNull()
        }
    }

    /**
     * Receives every pushed response once registerListener has run. Availability-check replies are
     * skipped because getSupportInfo handles them through its own callback. Every other reply
     * re-arms the timeout first, so TIMEOUT_VALUE bounds the silence between chunks, not the total
     * time: with 30000, chunks every 5 seconds never time out.
     */
    private val agentClientObserver = object : ITaskClientObserver {
        override fun onReceive(taskResponse: TaskResponse) {
            if (taskResponse.taskRequest != null && taskResponse.taskRequest.op == "locallm-avacheck") {
                KitLogUtils.d(TAG, "onReceive taskResponse TaskOp.LocalLM_AvailabilityCheck")
                return
            }
            val requestId = parseRequestId(taskResponse.body)
            val sid = parseSessionId(taskResponse.body)
            val isLast = parseIsLast(taskResponse.body)
            updateTimeOutHandler(requestId, sid)
            // A successful chunk goes to onChatResult. Only an is_last that reads exactly "true"
            // ends the request, calling onEnd and dropping its timeout.
            if (taskResponse.code == TaskConstant.StatusCode.Success.status) {
                registeredChatListener?.onChatResult(requestId, taskResponse.body)
                if ("true".equals(isLast)) {
                    registeredChatListener?.onEnd(requestId)
                    KitLogUtils.d(TAG, "agentClientObserver onReceive isLast removeTimeOutHandler requestId=$requestId")
                    removeTimeOutHandler(requestId)
                    VCodeDataReportUtil.reportChatEnd(ENGINE_TYPE, sid, "", requestId, true)
                }
            } else {
                // Any non-success code ends the request at once: first onChatError, then onEnd,
                // then the timeout is removed and a failed end is reported.
                registeredChatListener?.onChatError(taskResponse.code, requestId, taskResponse.body)
                registeredChatListener?.onEnd(requestId)
                KitLogUtils.d(TAG, "agentClientObserver onReceive error removeTimeOutHandler requestId=$requestId")
                removeTimeOutHandler(requestId)
                VCodeDataReportUtil.reportChatEnd(
                    ENGINE_TYPE,
                    sid,
                    "",
                    requestId,
                    false,
                    taskResponse.code.toString(),
                    taskResponse.body
                )
            }
        }
    }

    private fun createTaskClient(
        initParams: HashMap<String, String>,
        initListener: InitListener?
    ) {
        // Punishment is turned on only when isOpenPunish is exactly "true"; it is off when the key
        // is absent or holds any other value.
        var isOpenPun = if (initParams.containsKey("isOpenPunish")) {
            "true".equals(initParams.get("isOpenPunish"))
        }else{
            false
        }
        LogUtils.i(TAG, "init LLM isOpenPun=$isOpenPun")
        // The result and callback timeouts passed to the client come from KitConfig, with "-1"
        // when the keys are absent.
        localLMTaskClient = TaskClient.Builder().with(KitContext.getContext())
            .appId(KitConfig.getInitParams()["appId"])
            .appKey(KitConfig.getInitParams()["appKey"])
            .type(TaskClient.Type.LLM)
            .addModeration("ALL_MODERATION")
            .addPunish(isOpenPun)
            .resultTimeOutValue(KitConfig.getInitParams().getOrDefault("agentResultTimeOutValue", "-1").toInt())
            .callbackTimeOutValue(KitConfig.getInitParams().getOrDefault("agentCallbackTimeOutValue", "-1").toInt())
            .build()
        localLMTaskClient?.initBindService(object : IBindCallback {
            override fun onFail(errorMsg: String) {
                // The flag is set before reporting and before calling the listener, so isInit
                // already matches the outcome inside the listener.
                mIsInitAtomic.set(false)
                VCodeDataReportUtil.reportInitResult(
                    ENGINE_TYPE,
                    KitConfig.getInitParams(),
                    mIsInitAtomic.get(),
                    errorMsg
                )
                KitLogUtils.i(TAG, "GPTKit.init LocalLMImpl end fail error = $errorMsg")
                // -2001 is the error code passed to the listener when the bind fails.
                initListener?.onError(-2001, errorMsg)
            }

            override fun onSuccess() {
                mIsInitAtomic.set(true)
                VCodeDataReportUtil.reportInitResult(
                    ENGINE_TYPE,
                    KitConfig.getInitParams(),
                    mIsInitAtomic.get()
                )
                KitLogUtils.i(TAG, "GPTKit.init LocalLMImpl end success")
                initListener?.onSuccess()
            }
        })
        // The client is registered right after it is built, before the bind result is known.
        EngineClientManager.registerEngineClient(
            GPTEngineType.ENGINE_LOCAL,
            localLMTaskClient!!
        )
    }

    /**
     * Head params hold all init params plus version codes and protocol versions. GlobalSwitch is
     * added only when withSwitchControl is true and disable_switch_check is not "true". The
     * account and moderation interceptors are always added. The request goes from the host package
     * to DataCenter.
     */
    private fun createTaskRequest(withSwitchControl: Boolean = true): TaskRequest {
        val versionCode = KitContext.getContext().getAppVersionCode().toString()
        val versionName = KitContext.getContext().getAppVersionName().toString()
        val packageName = KitContext.getContext().packageName
        val businessProtocol = KitBusinessManage.initBusiness(KitConfig.getInitParams())
        val protocolVersion = businessProtocol.getProtocolVersion()
        val builder =
            TaskRequest.Builder().apply {
                addHeadParams(KitConfig.getInitParams())
                addHeadParams("versionCode", versionCode)
                addHeadParams("versionName", versionName)
                addHeadParams("protocolVersion", protocolVersion)
                addHeadParams("kitProtocolVersion", Utils.getCurGptKitProtocolVersion(KitContext.getContext()).toString())
                if (KitConfig.getInitParams()["disable_switch_check"] != "true" && withSwitchControl) {
                    addInterceptor("GlobalSwitch-Interceptor")
                }
                addInterceptor("VivoAccount-Interceptor")
                addInterceptor("Moderation-Interceptor")
            }
        val taskRequest = builder.from(packageName)
            .to("DataCenter").build()
        return taskRequest
    }

    /**
     * Answers through one callback. On success the code comes from the body's "code" field; on
     * failure it is the response's own code.
     */
    fun checkLLmIsBan(intention: BaseIntentionRequestLocal, callback: ICallback) {
        KitLogUtils.i(TAG, "checkLLmIsBan")
        val baseGptParams = BaseGptParams()
        baseGptParams.mainType = "@local/cmd"
        baseGptParams.subsType = "intention"
        baseGptParams.data = intention

        val taskRequest = createTaskRequest(withSwitchControl = false)
        taskRequest.to = "DataCenter"
        taskRequest.op = "locallm-isban"
        taskRequest.body = GsonUtils.toJson(baseGptParams)

        val taskClientCallback: ITaskClientCallback = object : ITaskClientCallback {
            override fun onSuccess(taskResponse: TaskResponse) {
                // parseCode gives 0 for both a missing field and an unparsable body, so 0 also
                // covers those cases here.
                callback.onResult(parseCode(taskResponse.body), taskResponse.body)
            }

            override fun onFail(error: String, taskResponse: TaskResponse) {
                KitLogUtils.e("AgentEngine", "checkLLmIsBan failed code = ${taskResponse.code}")
                callback.onResult(taskResponse.code, taskResponse.body)
            }

        }
        localLMTaskClient?.send(taskRequest, taskClientCallback)
    }

    /**
     * optInt returns 0 when "code" is absent; invalid JSON is logged and also yields 0.
     */
    fun parseCode(jsonStr: String): Int {
        try {
            val jsonObject = JSONObject(jsonStr)
            return jsonObject.optInt("code")
        } catch (e: JSONException) {
            KitLogUtils.e("IntentionImpl", "recallIntention error is ", e)
        }
        return 0
    }

    /**
     * Returns "" for invalid JSON, and optString also returns "" when "sid" is absent.
     */
    private fun parseSessionId(jsonStr: String): String {
        try {
            val jsonObject = JSONObject(jsonStr)
            return jsonObject.optString("sid")
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseSessionId error is ", e)
        }
        return ""
    }

    /**
     * Returns "" when the body does not parse or has no request_id; an empty id matches no timeout
     * entry, so updateTimeOutHandler does nothing for it.
     */
    private fun parseRequestId(jsonStr: String): String {
        try {
            val jsonObject = JSONObject(jsonStr)
            return jsonObject.optString("request_id")
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseRequestId error is ", e)
        }
        return ""
    }

    /**
     * optString turns a JSON boolean into its text, so both {"is_last":true} and
     * {"is_last":"true"} give "true"; "" is returned on a parse error or a missing key.
     */
    private fun parseIsLast(jsonStr: String): String {
        try {
            val jsonObject = JSONObject(jsonStr)
            return jsonObject.optString("is_last")
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseSessionId error is ", e)
        }
        return ""
    }


    /**
     * Marks the request as tracked, clears any pending timeout and posts the delayed message;
     * updateTimeOutHandler re-arms it when a response arrives. If the timeout thread is not
     * running, its looper is null and the request is not tracked at all.
     */
    private fun addTimeOutHandler(requestId: String,sessionId: String) {
        // A repeated id reuses its handler after clearing its pending message, so each id never
        // has more than one timer.
        if (mRequestTimeOutHandlerMap.containsKey(requestId)) {
            mRequestTimeOutHandlerMap[requestId]?.removeCallbacksAndMessages(null)
        }else{
            // The looper is null when the thread has not started or has quit.
            mTimeoutHandler.looper?.let{
                mRequestTimeOutHandlerMap[requestId] =  LLMResultTimeoutHandler(this,it)
            }
        }
        KitLogUtils.i(TAG, "addTimeOutHandler sendMessageDelayed requestId=$requestId")
        updateTimeOutHandler(requestId, sessionId)
    }

    /**
     * An unknown id is ignored, so calling this twice, for example on cancel and then on the last
     * chunk, is harmless.
     */
    private fun removeTimeOutHandler(requestId: String) {
        if(mRequestTimeOutHandlerMap.containsKey(requestId)){
            KitLogUtils.i(TAG, "removeTimeOutHandler sendMessageDelayed requestId=$requestId")
            mRequestTimeOutHandlerMap.get(requestId)?.removeCallbacksAndMessages(null)
            mRequestTimeOutHandlerMap.remove(requestId)
        }
    }

    /**
     * Every pending timeout message is removed before the map is emptied, so none fires for a
     * dropped entry.
     */
    private fun removeAllTimeOutHandler() {
        KitLogUtils.i(TAG, "removeAllTimeOutHandler")
        mRequestTimeOutHandlerMap.forEach { key, value ->
            value.removeCallbacksAndMessages(null)
        }
        mRequestTimeOutHandlerMap.clear()
    }

    /**
     * Acts only on tracked ids, so replies for untracked requests, such as Copilot sends, arm
     * nothing. Removing before posting keeps at most one pending timeout per id, always holding
     * the latest sid.
     */
    private fun updateTimeOutHandler(requestId: String,sid: String) {
        // 发送延迟消息
        val message = Message()
        message.what = AGENT_RESULT_TIMEOUT
        val bundle = Bundle()
        bundle.putString("requestId",requestId)
        bundle.putString("sessionId",sid)
        message.data = bundle
        if(mRequestTimeOutHandlerMap.containsKey(requestId)){
            mRequestTimeOutHandlerMap.get(requestId)?.removeCallbacksAndMessages(null)
            mRequestTimeOutHandlerMap.get(requestId)?.sendMessageDelayed(message,TIMEOUT_VALUE)
        }

    }



    /**
     * Holds the engine weakly so a pending delayed message does not keep it alive; if the engine
     * has been collected, the message is dropped.
     */
    class LLMResultTimeoutHandler(agentEngine: AgentEngine,looper: Looper) : Handler(looper){

        private val mAgentEngine = WeakReference(agentEngine)
        override fun handleMessage(msg: Message) {
            val engine = mAgentEngine.get()
            engine?.run {
                if (msg.what == engine.AGENT_RESULT_TIMEOUT) {
                    val bundle = msg.data
                    val reId: String? = bundle.getString("requestId")
                    val sid: String? = bundle.getString("sessionId")
                    val code = BaseResultParams()
                    val status = TaskConstant.StatusCode.GptKit_Result_TimeOut
                    code.code = status.status
                    reId?.run {
                        // The timeout first cancels the request, which sends a cancel if its body
                        // is still cached and removes this handler from the map. It then builds an
                        // error body with the timeout status and isLast set to true.
                        engine.handleCancelChat(reId)
                        code.requestId = reId
                        code.desc = "GPTAGENT RESULT TIME OUT！"
                        sid?.let {
                            code.sid = sid
                        }
                        code.isLast = true
                        val json = GsonUtils.toJson(code)
                        KitLogUtils.i(TAG, "LLMResultTimeoutHandler handleMessage onChatError requestId=$reId")
                        registeredChatListener?.onChatError(status.status, reId, json)
                        // The timeout is reported as a failed chat end with the timeout status
                        // code and the same JSON sent to the listener.
                        VCodeDataReportUtil.reportChatEnd(ENGINE_TYPE,sid,
                            "",reId,false,status.status.toString(),json)
                    }
                }
            }

        }
    }

}
