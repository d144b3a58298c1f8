/*
 * Routes chat, intention, recommendation, media and permission traffic from the kit to an agent
 * service through an ITaskClient, and passes the service's replies back to one registered
 * IChatListener. init builds two reusable TaskRequest templates, one sent to "Net" and one to
 * "Media", whose head params carry the kit params, app versions and protocol versions; it then
 * binds the service. Each send method sets to, op and body on one of these shared templates and
 * hands it to the task client, and all the JSON-building overloads end in sendChat(String).
 * registerListener only attaches the reply observer after init has created the template and
 * client; before that it just stores the listener. The ids of the last non-media send are kept so
 * the observer, cancelChat and unregisterListener can report against them, and each of those paths
 * clears them.
 */
package com.vivo.ai.gpt.kit.websocket

import android.annotation.SuppressLint
import android.text.TextUtils
import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitBusinessManage
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.manager.AgentSwitchManager
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.core.version.BusinessCopilot
import com.vivo.ai.gpt.kit.core.version.BusinessNote
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.ktx.getAppVersionCode
import com.vivo.ai.gpt.kit.ktx.getAppVersionName
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest
import com.vivo.ai.gpt.kit.websocket.cloud.IAgentOther
import com.vivo.ai.gpt.kit.websocket.cloud.IAgentSwitchObserver
import com.vivo.ai.gpt.kit.websocket.cloud.IWebSocket
import com.vivo.ai.gpt.kit.websocket.cloud.MessageParse
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.gptagent.taskmanager.util.Utils
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class WebSocketToAgentImpl : IWebSocket, IAgentOther {

    companion object {
        const val TAG = "WebSocketToAgentImpl"
        /**
         * Passed to initListener.onError when the agent protocol version is too low; a failed
         * service bind reports -2001 instead.
         */
        const val INIT_FAIL = -1000
    }

    private var chatListener: IChatListener? = null
    private var taskClient: ITaskClient? = null
    /**
     * Template for Net and Auth operations; it is reused, so each call overwrites the to, op and
     * body set by the previous call, and map entries put into it stay for later sends.
     */
    private var taskRequest: TaskRequest? = null
    /**
     * Template used only for "tts" and "asr" messages; it is built with the same headers as
     * taskRequest but without interceptors.
     */
    private var taskMediaRequest: TaskRequest? = null
    /**
     * Set to true only in the bind onSuccess callback, and back to false on a low agent version, a
     * bind failure or unInit.
     */
    private var mIsInitAtomic = AtomicBoolean(false)
    private val ENGINE_TYPE = "agent"
    private val VIVO_COPILOT_PACK = "com.vivo.ai.copilot"
    /**
     * Filled from the context in init; the response observer compares it with VIVO_COPILOT_PACK to
     * decide how a timeout code is handled.
     */
    private var mPackageName = ""
    private var onEndTraceId = ""

    /**
     * Ids of the last non-media request; error replies that carry no ids fall back to these, and
     * every reporting path sets them back to null.
     */
    private var mRequestId: String? = null
    private var mSid: String? = null
    private var mTraceId: String? = null

    /**
     * Nests the request twice: the PreRecommendRequest is serialized to a JSON string placed in
     * extraData of a BaseRecommendRequest tagged "rec_system", which becomes the data of a
     * cmd/intention envelope.
     */
    override fun requestPreRecommend(recRequest: PreRecommendRequest) {
        val baseGptParams = BaseRecommendRequest()
        baseGptParams.apply {
            firstIntention = "rec_system"
            extraData = GsonUtils.toJson(recRequest)
        }
        val requestParams = GsonUtils.toJson(BaseGptParams().apply {
            mainType = "cmd"
            subsType = "intention"
            data = baseGptParams
        })
        sendChat(requestParams)
    }

    /**
     * Picks the route from the parsed main type: "tts" and "asr" go to the media template,
     * everything else goes to the Net template with op websocket-send. Only the Net path is
     * tracked, reported and has its ids stored.
     */
    override fun sendChat(requestJson: String) {
        val mainType = MessageParse.parseMainType(requestJson)
        val requestId = MessageParse.parseRequestId(requestJson)
        val traceId = MessageParse.parseTraceId(requestJson)
        val sid = MessageParse.parseSId(requestJson)
        KitLogUtils.d(
                TAG,
                "sendChat kitVersion=3.7.0.8,business=" + KitConfig.getInitParams()["businessName"] +
                        ",protocolVersion=" + KitConfig.getInitParams()["protocolVersion"]
        )
        // Example: a body with main type "asr" is sent with to = "Media", op = "media/audio" and
        // the "Res-Control: Media" header, which stays in the media template afterwards.
        if (mainType == "tts" || mainType == "asr") {
            val newTaskRequest = taskMediaRequest
            newTaskRequest?.extendHeadParams?.put("Res-Control", "Media")
            newTaskRequest?.to = "Media"
            newTaskRequest?.op = "media/audio"
            newTaskRequest?.body = requestJson
            // When init has not built the template, nothing is sent and onStart is not called.
            newTaskRequest?.let {
                taskClient?.send(it)

                chatListener?.run {
                    onStart(traceId)
                }
            }
        } else {
            val newTaskRequest = taskRequest
            newTaskRequest?.to = "Net"
            newTaskRequest?.op = "websocket-send"
            newTaskRequest?.body = requestJson
            // As with the media path, a null template or client means the request is silently
            // dropped, though onStart and the reporting still run when only the client is null.
            newTaskRequest?.let {
                KitLogUtils.i(TAG, "sendChat begin")
                taskClient?.send(newTaskRequest)

                KitTrackBus.sendWsMessage(requestJson)

                VCodeDataReportUtil.reportChatSend(ENGINE_TYPE, sid, traceId, requestId)
                // Stored after sending so the observer's error branches and cancelChat can report
                // this request even if the reply body has no ids.
                mRequestId = requestId
                mSid = sid
                mTraceId = traceId
                chatListener?.run {
                    onStart(traceId)
                }
            }
        }
    }

    /**
     * Intention and recommendation requests share the same cmd/intention envelope; only the data
     * object differs.
     */
    override fun sendIntention(intentionRequest: BaseIntentionRequest) {
        val requestParams = GsonUtils.toJson(BaseGptParams().apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = intentionRequest
        })
        sendChat(requestParams)
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest) {
        val requestParams = GsonUtils.toJson(BaseGptParams().apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = recommendRequest
        })
        sendChat(requestParams)
    }

    /**
     * Mutates the caller's gptParams: mainType, subsType and data are overwritten while any other
     * fields the caller set are serialized as they are.
     */
    override fun sendIntention(intentionRequest: BaseIntentionRequest, gptParams: BaseGptParams) {
        gptParams.apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = intentionRequest
        }.let { GsonUtils.toJson(it) }.also { sendChat(it) }

    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest, gptParams: BaseGptParams) {
        gptParams.apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = recommendRequest
        }.let { GsonUtils.toJson(it) }.also { sendChat(it) }
    }

    /**
     * Same double nesting as the single-argument requestPreRecommend, but inside the caller's own
     * gptParams object.
     */
    override fun requestPreRecommend(
            recRequest: PreRecommendRequest,
            gptParams: BaseGptParams
    ) {
        val baseGptParams = BaseRecommendRequest()
        baseGptParams.apply {
            firstIntention = "rec_system"
            extraData = GsonUtils.toJson(recRequest)
        }
        gptParams.apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = baseGptParams
        }.let { GsonUtils.toJson(it) }.also { sendChat(it) }
    }

    /**
     * Wraps the message extents in a new BaseRequestParams with default values for every other
     * field.
     */
    override fun sendChat(messageExtents: BaseMessageExtents) {
        val gptRequestParams = GsonUtils.toJson(BaseRequestParams().apply {
            data = messageExtents
        })
        sendChat(gptRequestParams)
    }

    override fun sendChat(gptParams: BaseRequestParams) {
        val gptRequestJson = GsonUtils.toJson(gptParams)
        sendChat(gptRequestJson)
    }

    /**
     * Returns a new observer on each call, so every registerListener call registers its own
     * instance.
     */
    private fun taskResponseObserver(): ITaskClientObserver {
        return object : ITaskClientObserver {
            override fun onReceive(taskResponse: TaskResponse) {
                KitLogUtils.d(TAG, "onReceive taskResponse" + taskResponse.body)
                // Auth replies skip the status-code handling; only the app-permission notification
                // is forwarded, with its params read as a nullable String.
                if (taskResponse.from == "Auth") {
                    if (taskResponse.op == "auth_notify-app-permission") {
                        val authPermissionParams =
                                taskResponse.extendDataParams["auth_permission_params"] as String?
                        chatListener?.onReceiveEvent(
                                EventConstant.ServerToClient.NOTIFY_APP_AUTH_Permission,
                                authPermissionParams
                        )
                    }
                } else {
                    KitLogUtils.d(
                            TAG,
                            "onReceive" + taskResponse.code
                    )
                    // On success the body is parsed as JSON to read subs_type before it is passed
                    // on.
                    if (taskResponse.code == TaskConstant.StatusCode.Success.status) { //Success
                        val traceId = MessageParse.parseTraceId(taskResponse.body)
                        val dataJson = JSONObject(taskResponse.body)
                        val subType = dataJson.optString("subs_type")
                        // A "shortcut" reply is replaced by an error to the listener when
                        // Utils.isAgentSupport(context, 4) is false, so the result itself is never
                        // delivered.
                        if (subType == "shortcut"
                                && Utils.isAgentSupport(KitContext.context, 4).not()
                        ) {
                            chatListener?.run {
                                onChatError(
                                        TaskConstant.StatusCode.Error.status,
                                        traceId,
                                        "agent版本过低,请升级agent"
                                )
                            }
                        } else {
                            // Every success chunk reaches onChatResult; only a body that
                            // MessageParse.parseTaskEnd marks as final also triggers onEnd and the
                            // success report.
                            taskResponse.body?.run {
                                if (chatListener == null) {
                                    KitLogUtils.i(TAG, "onChatResult chatListener = null")
                                }
                                chatListener?.onChatResult(traceId, this)
                                if (MessageParse.parseTaskEnd(this@run)) {
                                    chatListener?.run {
                                        onEnd(traceId)
                                    }
                                    onEndTraceId = traceId
                                    val requestId = MessageParse.parseRequestId(this@run)
                                    val sid = MessageParse.parseSId(this@run)
                                    // Shadows the outer traceId, but both are parsed from the same
                                    // body, so they hold the same value.
                                    val traceId = MessageParse.parseTraceId(this@run)
                                    //消息上报
                                    VCodeDataReportUtil.reportChatResult(ENGINE_TYPE, sid, traceId, requestId, true)
                                    KitLogUtils.i(TAG, "onChatResult onEnd traceId=$traceId")
                                }
                            }
                        }
                    } else if (
                             ((taskResponse.code == TaskConstant.StatusCode.GptKit_Result_TimeOut.status) && (VIVO_COPILOT_PACK == mPackageName)) ||
                        // 杀服务埋点上报
                        (taskResponse.code == TaskConstant.StatusCode.Server_Die.status)
                    ) {
                        // Reached for Server_Die in any app, and for GptKit_Result_TimeOut only
                        // when the host package is VIVO_COPILOT_PACK. The listener is not told
                        // here; the failure is only logged and reported with the stored ids. A
                        // timeout in any other app falls to the last branch and reaches
                        // onChatError.
                        KitLogUtils.i(
                            TAG,
                            "onReceive Error code= " + taskResponse.code +
                                    ",tracId=" + mRequestId +
                                    ",packageName=" + mPackageName
                        )
                        VCodeDataReportUtil.reportChatResult(
                            ENGINE_TYPE, mSid, mTraceId, mRequestId, false,
                            taskResponse.code.toString(),
                            taskResponse.body
                        )
                        mRequestId = null
                        mSid = null
                        mTraceId = null
                    } else {
                        // Each id prefers the reply body and falls back to the stored value, then
                        // to an empty string; for example, a body with an empty trace id and
                        // mTraceId = null gives traceId = "".
                        val requestId =
                                MessageParse.parseRequestId(taskResponse.body).let {
                                    if (it.isEmpty()) {
                                        mRequestId ?: ""
                                    } else {
                                        it
                                    }
                                }
                        val sid =
                                MessageParse.parseSId(taskResponse.body).let {
                                    if (it.isEmpty()) {
                                        mSid ?: ""
                                    } else {
                                        it
                                    }
                                }
                        val traceId =
                                MessageParse.parseTraceId(taskResponse.body).let {
                                    if (it.isEmpty()) {
                                        mTraceId ?: ""
                                    } else {
                                        it
                                    }
                                }
                        KitLogUtils.i(
                            TAG,
                            "onReceive Error code= " + taskResponse.code + ",traceId=" + traceId
                         )
                        chatListener?.run {
                            onChatError(taskResponse.code, traceId, taskResponse.body)
                        }
                        //消息上报
                        VCodeDataReportUtil.reportChatResult(
                            ENGINE_TYPE,
                            sid,
                            traceId,
                            requestId,
                            false,
                            taskResponse.code.toString(),
                            MessageParse.parseDesc(taskResponse.body)
                        )
                        // Cleared so a later error reply without ids is not reported against this
                        // finished request.
                        mRequestId = null
                        mSid = null
                        mTraceId = null
                    }
                }
            }
        }
    }

    /**
     * Sends websocket-cancel with the trace id as body, or an empty body when it is null. The
     * cancel report is made only while a request id is pending, and the ids are then cleared, so a
     * second cancel sends again but does not report again.
     */
    override fun cancelChat(traceID: String?) {
        KitLogUtils.i(TAG, "cancelChat")
        val newTaskRequest = taskRequest
        newTaskRequest?.to = "Net"
        newTaskRequest?.op = "websocket-cancel"
        newTaskRequest?.body = traceID ?: ""
        newTaskRequest?.let {
            taskClient?.send(it)
            if (!TextUtils.isEmpty(mRequestId)){
                VCodeDataReportUtil.reportChatCancel(ENGINE_TYPE,mSid,mTraceId,mRequestId)
                mRequestId = null
                mSid = null
                mTraceId = null
            }
        }
    }

    override fun getRegisteredListener(): IChatListener? {
        return chatListener
    }

    /**
     * Synchronized with isInit, so isInit waits while a running init builds the templates and
     * starts the bind.
     */
    @SuppressLint("SuspiciousIndentation")
    @Synchronized
    override fun init(
            kitParams: HashMap<String, String>,
            taskClient: ITaskClient,
            initListener: InitListener?
    ) {
        KitLogUtils.i(TAG, "GPTKit.init WebSocketImpl begin")
        val appVersionCode = KitContext.context.getAppVersionCode().toString()
        val appVersionName = KitContext.context.getAppVersionName().toString()
        mPackageName = KitContext.context.packageName
        // Returns before any template is built, so on a first init taskRequest and taskClient stay
        // null and every later send does nothing.
        if (Utils.isLowMinGptAgentProtocolVersion(KitContext.context)) {
            mIsInitAtomic.set(false)
            KitLogUtils.e(
                    TAG,
                    "GptAgent is low," +
                            "curAgentVersion = ${
                                Utils.getAgentProtocolMetaVersion(
                                        KitContext.context
                                )
                            } , " +
                            "minAgentVersion = ${Utils.getMinGptAgentProtocolVersion(KitContext.context)}"
            )
            initListener?.onError(INIT_FAIL, "Init Failed! GptAgent need update")
            VCodeDataReportUtil.reportInit(ENGINE_TYPE, kitParams, mIsInitAtomic.get(), "Init Failed! GptAgent need update")
            return
        }
        // The protocol version comes from registering the Note and Copilot businesses on top of
        // the kit params, and is sent in both templates' headers.
        val protocolVersionTemp = KitBusinessManage
                .initBusiness(kitParams)
                .addBusiness(BusinessNote())
                .addBusiness(BusinessCopilot())
                .getProtocolVersion()
        KitLogUtils.i(
                TAG,
                "GPTKit.init WebSocketImpl versionCode = $appVersionCode, " +
                        "versionName = $appVersionName, " +
                        "pageName = $mPackageName, " +
                        "protocolVersion = $protocolVersionTemp"
        )
        val taskRequestBuild =
                TaskRequest.Builder()
                        .addHeadParams(kitParams)
                        .addHeadParams("versionCode", appVersionCode)
                        .addHeadParams("versionName", appVersionName)
                        .addHeadParams("protocolVersion", protocolVersionTemp)
                        .addHeadParams(
                            "kitProtocolVersion",
                                Utils.getCurGptKitProtocolVersion(KitContext.context).toString()
                        )

        //处理全局开关拦截器
        if (kitParams["disable_switch_check"] != "true") {
            // The global switch interceptor is left out only when disable_switch_check is exactly
            // "true"; any other value or a missing key keeps it.
            taskRequestBuild.addInterceptor("GlobalSwitch-Interceptor")
        }
        taskRequestBuild.addInterceptor("Skill-Interceptor")
        taskRequestBuild.addInterceptor("VivoAccount-Interceptor")

        // The interceptors added above are attached to this Net template only.
        taskRequest =
                taskRequestBuild
                        .from(mPackageName)
                        .to("Net")
                        .build()

        val taskMediaRequestBuilder =
                TaskRequest.Builder()
                        .addHeadParams(kitParams)
                        .addHeadParams("versionCode", appVersionCode)
                        .addHeadParams("versionName", appVersionName)
                        .addHeadParams("protocolVersion", protocolVersionTemp)
                        .addHeadParams(
                            "kitProtocolVersion",
                                Utils.getCurGptKitProtocolVersion(KitContext.context).toString()
                        )
        // The media template gets the same headers but none of the interceptors.
        taskMediaRequest = taskMediaRequestBuilder.from(mPackageName).to("Media").build()
        //初始化上报
        taskRequest?.extendHeadParams?.let { KitTrackBus.sendKitInit(it) }
        // The client is kept even if the bind later fails; only mIsInitAtomic records whether
        // binding succeeded.
        this.taskClient = taskClient
        taskClient.initBindService(object : IBindCallback {
            override fun onFail(errorMsg: String) {
                mIsInitAtomic.set(false)
                VCodeDataReportUtil.reportInit(
                    ENGINE_TYPE,
                    kitParams,
                    mIsInitAtomic.get(),
                    errorMsg
                )
                KitLogUtils.i(
                        TAG,
                        "GPTKit.init WebSocketImpl end fail error = " + errorMsg
                )
                // Bind failures use their own code, so listeners can tell them apart from
                // INIT_FAIL.
                initListener?.onError(-2001, errorMsg)
            }

            override fun onSuccess() {
                mIsInitAtomic.set(true)
                VCodeDataReportUtil.reportInit(
                        ENGINE_TYPE,
                        kitParams,
                        mIsInitAtomic.get()
                )
                KitLogUtils.i(TAG, "GPTKit.init WebSocketImpl end success")
                initListener?.onSuccess()
            }
        })
    }

    override fun isAgentSwitchEnable(): Boolean {
        return AgentSwitchManager.isAgentSwitchEnable(KitContext.context)
    }

    /**
     * Reflects only the last bind result, not whether the templates exist.
     */
    @Synchronized
    override fun isInit(): Boolean {
        return mIsInitAtomic.get()
    }

    override fun observeAgentSwitch(observer: IAgentSwitchObserver) {
        AgentSwitchManager.observeAgentSwitch(KitContext.context, observer)
    }

    /**
     * The listener is stored even before init, but the service observer is registered only when
     * both the template and the client exist. Calling this again registers another observer on the
     * same op.
     */
    override fun registerListener(chatListener: IChatListener) {
        KitLogUtils.i(TAG, "registerListener")
        this.chatListener = chatListener
        val newTaskRequest = taskRequest
        newTaskRequest?.to = "Net"
        newTaskRequest?.op = "websocket-register"
        newTaskRequest?.let {
            taskClient?.registerClientObserver(it, taskResponseObserver())
        }
    }

    override fun resetChat() {
        KitLogUtils.i(TAG, "resetChat")
        KitContext.updateSessionId()
    }

    /**
     * Updates KitConfig and copies each pair into both templates' headers, replacing values with
     * the same key; before init only KitConfig changes. The Net template's headers are then sent
     * to the init tracker again.
     */
    override fun resetConfig(map: HashMap<String, String>) {
        KitLogUtils.i(TAG, "resetConfig")
        map.let {
            KitConfig.updateInitParams(it)
            for ((key, value) in it) {
                taskRequest?.extendHeadParams?.put(key, value)
                taskMediaRequest?.extendHeadParams?.put(key, value)
            }
        }
        //上报
        taskRequest?.extendHeadParams?.let { KitTrackBus.sendKitInit(it) }
    }

    /**
     * Sends websocket-reset on the shared Net template; it does nothing before init.
     */
    override fun resetConnect() {
        KitLogUtils.i(TAG, "resetConnect")
        val newTaskRequest = taskRequest
        newTaskRequest?.to = "Net"
        newTaskRequest?.op = "websocket-reset"
        newTaskRequest?.let {
            taskClient?.send(it)
        }
    }

    /**
     * Only NOTIFY_AGENT_AUTH_CHECK_PERMISSION is handled; every other event is ignored. The
     * permission params stay in the template's extendDataParams and go out with later requests.
     */
    override fun sendEvent(event: EventConstant.ClientToServer, jsonStr: String) {
        if (event.ordinal == EventConstant.ClientToServer.NOTIFY_AGENT_AUTH_CHECK_PERMISSION.ordinal) {
            val newTaskRequest = taskRequest
            newTaskRequest?.to = "Auth"
            newTaskRequest?.op = "auth_second-check-permission"
            newTaskRequest?.apply {
                this.extendDataParams["auth_permission_params"] = jsonStr
            }
            newTaskRequest?.let {
                taskClient?.send(it)
            }
        }
    }

    /**
     * After this both templates and the client are null, so every send method does nothing until
     * init runs again; the registered chatListener is kept.
     */
    override fun unInit() {
        super.unInit()
        taskClient?.destroy()
        taskClient = null
        taskRequest = null
        taskMediaRequest = null
        mIsInitAtomic.set(false)
    }

    override fun unobserveAgentSwitch() {
        AgentSwitchManager.unobserveAgentSwitch(KitContext.context)
    }

    /**
     * Renews the session id before unregistering, and clears the stored ids so a late reply
     * without ids is reported with empty ones.
     */
    override fun unregisterListener() {
        KitLogUtils.i(TAG, "unregisterListener")
        KitContext.updateSessionId()
        val newTaskRequest = taskRequest
        newTaskRequest?.to = "Net"
        newTaskRequest?.op = "websocket-unregister"
        newTaskRequest?.let {
            taskClient?.unregisterClientObserver(it)
        }
        chatListener = null

        //需要清除mRequestId，mSid，mTraceId
        mRequestId = null
        mSid = null
        mTraceId = null
    }
}
