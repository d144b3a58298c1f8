/*
 * Bridges the chat kit to an agent task service: every chat, intention, recommendation, cancel and
 * reset call becomes a TaskRequest handed to an ITaskClient, and the replies come back through an
 * observer that feeds the registered IChatListener. init must run first, because it builds the two
 * reusable requests: one bound for "Net" with interceptors, and one for "Media" without them.
 * Until init has run, every sending method finds a null request and does nothing. All sendChat
 * overloads serialize their input to JSON and end in sendChat(String), which picks the request by
 * main type and rewrites its target, op and body in place before each send. The ids of the latest
 * network send are kept so that error, cancel and unregister handling can report or clear them.
 */
package com.vivo.ai.gpt.kit.websocket

import android.annotation.SuppressLint
import android.text.TextUtils
import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitBusinessManage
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
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements both the chat transport and the agent-switch API on top of one task client and two
 * mutable request templates.
 */
class WebSocketToAgentDynImpl : IWebSocket, IAgentOther {

    companion object {
        const val TAG = "WebSocketToAgentDynImpl"
        /**
         * Error code passed to InitListener.onError when the installed agent's protocol version is
         * below the minimum, distinct from the -2001 used for a failed service bind.
         */
        const val INIT_FAIL = -1000
    }

    /**
     * Becomes true only in the bind callback's onSuccess, and is reset by a failed bind, a too-old
     * agent or unInit, so it tracks a live binding rather than the mere fact that init was called.
     */
    private var mIsInitAtomic = AtomicBoolean(false)
    /**
     * Engine label attached to every VCode report this class sends.
     */
    private val ENGINE_TYPE = "agent"
    private val VIVO_COPILOT_PACK = "com.vivo.ai.copilot"
    /**
     * Compared against the copilot package in the error path to decide whether a timeout is only
     * reported instead of being passed to the listener.
     */
    private var mPackageName: String = ""
    private var onEndTraceId: String = ""
    private var mKitParams: HashMap<String, String> = hashMapOf()
    /**
     * Shared templates reused by every send, cancel, reset and register call; each call overwrites
     * to, op and body first, so the fields reflect the most recent call.
     */
    private var taskRequest: TaskRequest? = null
    private var taskMediaRequest: TaskRequest? = null
    private var taskClient: ITaskClient? = null
    private var chatListener: IChatListener? = null
    /**
     * Ids of the most recent non-media send; the error path falls back to them when a response
     * body lacks its own ids, and cancel, error and unregister set them back to null.
     */
    private var mRequestId: String? = null
    private var mSid: String? = null
    private var mTraceId: String? = null

    /**
     * Serializes the pre-recommend request into a JSON string stored in extraData, tags it with
     * the "rec_system" first intention and wraps it in a new cmd/intention envelope.
     */
    override fun requestPreRecommend(
        recRequest: PreRecommendRequest
    ) {
        val recommend = BaseRecommendRequest()
        recommend.firstIntention = "rec_system"
        val extraData = GsonUtils.toJson(recRequest)
        recommend.extraData = extraData
        val requestParams = BaseGptParams().apply {
            mainType = "cmd"
            subsType = "intention"
            data = recommend
        }
        val requestJson = GsonUtils.toJson(requestParams)
        sendChat(requestJson)
    }

    /**
     * Same as the single-argument form, but it writes mainType, subsType and data into the
     * caller's gptParams object, so the caller's instance is changed.
     */
    override fun requestPreRecommend(
        recRequest: PreRecommendRequest,
        gptParams: BaseGptParams,
    ) {
        val recommend = BaseRecommendRequest()
        recommend.firstIntention = "rec_system"
        val extraData = GsonUtils.toJson(recRequest)
        recommend.extraData = extraData
        gptParams.mainType = "cmd"
        gptParams.subsType = "intention"
        gptParams.data = recommend
        val requestJson = GsonUtils.toJson(gptParams)
        sendChat(requestJson)
    }

    /**
     * The routing fields are parsed from the JSON text itself, so every overload reaches this
     * method with the fields already serialized.
     */
    override fun sendChat(requestJson: String) {
        val messageParse = MessageParse
        val mainType = messageParse.parseMainType(requestJson)
        val requestId = messageParse.parseRequestId(requestJson)
        val traceId = messageParse.parseTraceId(requestJson)
        val sId = messageParse.parseSId(requestJson)
        KitLogUtils.d(
            TAG,
            "sendChat kitVersion=3.7.0.8,business=${mKitParams["businessName"]},protocolVersion=${mKitParams["protocolVersion"]}"
        )
        // Audio requests go to the Media template; this path leaves the stored ids unchanged and
        // sends no chat report, so later error or cancel reports still refer to the last network
        // request.
        if (mainType == "tts" || mainType == "asr") {
            // If init has not built the media template, nothing is sent and onStart is not called.
            taskMediaRequest?.let {
                it.extendHeadParams["Res-Control"] = "Media"
                it.to = "Media"
                it.op = "media/audio"
                it.body = requestJson
                taskClient?.send(it)
                chatListener?.onStart(traceId)
            }
        } else {
            taskRequest?.let {
                it.to = "Net"
                it.op = "websocket-send"
                it.body = requestJson
                // The ids are stored before the send so that an error response arriving without
                // ids can still be reported against this request.
                mRequestId = requestId
                mSid = sId
                mTraceId = traceId
                KitLogUtils.i(
                    TAG,
                    "sendChat begin"
                )
                taskClient?.send(it)
                KitTrackBus.sendWsMessage(requestJson)
                VCodeDataReportUtil.reportChatSend(
                    engineType = ENGINE_TYPE,
                    sid = sId,
                    traceID = traceId,
                    reqID = requestId,
                )
                // onStart fires once the request is handed to the task client, not when the server
                // acknowledges it.
                chatListener?.onStart(traceId)
            }
        }
    }

    /**
     * Intentions and recommendations share the same cmd/intention envelope; only the data payload
     * differs.
     */
    override fun sendIntention(intentionRequest: BaseIntentionRequest) {
        val requestParams = BaseGptParams().apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = intentionRequest
        }.run {
            GsonUtils.toJson(this)
        }
        sendChat(requestParams)
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest) {
        val requestParams = BaseGptParams().apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = recommendRequest
        }.run {
            GsonUtils.toJson(this)
        }
        sendChat(requestParams)
    }

    /**
     * apply returns the same gptParams instance, so the caller's object is changed before it is
     * serialized.
     */
    override fun sendIntention(
        intentionRequest: BaseIntentionRequest,
        gptParams: BaseGptParams,
    ) {
        val requestParams = gptParams.apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = intentionRequest
        }.run {
            GsonUtils.toJson(this)
        }
        sendChat(requestParams)
    }

    override fun sendRecommend(
        recommendRequest: BaseRecommendRequest,
        gptParams: BaseGptParams,
    ) {
        val requestParams = gptParams.apply {
            this.mainType = "cmd"
            this.subsType = "intention"
            this.data = recommendRequest
        }.run {
            GsonUtils.toJson(this)
        }
        sendChat(requestParams)
    }

    /**
     * Wraps the message extensions in a new BaseRequestParams, leaving its other fields at their
     * defaults.
     */
    override fun sendChat(
        messageExtents: BaseMessageExtents
    ) {
        val gptParams = BaseRequestParams()
        gptParams.data = messageExtents
        val requestParams = GsonUtils.toJson(gptParams)
        sendChat(requestParams)
    }

    override fun sendChat(gptParams: BaseRequestParams) {
        val requestParams = GsonUtils.toJson(gptParams)
        sendChat(requestParams)
    }

    /**
     * A new observer is built on each registerListener call; it reads chatListener at delivery
     * time, so it uses whichever listener is current when a response arrives.
     */
    private fun taskResponseObserver() =
        object : ITaskClientObserver {
            override fun onReceive(taskResponse: TaskResponse) {
                // Responses from Auth skip the status-code handling; only the app-permission
                // notification is forwarded, as an event with the raw permission parameter string,
                // and other Auth ops are ignored.
                if (taskResponse.from == "Auth") {
                    if (taskResponse.op == "auth_notify-app-permission") {
                        val authResult =
                            taskResponse.extendDataParams["auth_permission_params"] as String?
                        chatListener?.onReceiveEvent(
                            EventConstant.ServerToClient.NOTIFY_APP_AUTH_Permission,
                            authResult
                        )
                    }
                } else {
                    KitLogUtils.d(TAG, "onReceive${taskResponse.code}")
                    when (taskResponse.code) {
                        TaskConstant.StatusCode.Success.status -> {
                            val messageParse = MessageParse
                            val traceId = messageParse.parseTraceId(taskResponse.body)
                            // The body is parsed as a JSON object just to read subs_type; a body
                            // that is not a JSON object makes the JSONObject constructor throw
                            // here.
                            val subsType = JSONObject(taskResponse.body).optString("subs_type")
                            // A "shortcut" reply is turned into an error, with a message asking
                            // the user to upgrade the agent, when the agent does not support level
                            // 4; the result itself is then not delivered.
                            if (subsType == "shortcut"
                                && !Utils.isAgentSupport(
                                    KitContext.context,
                                    4
                                )
                            ) {
                                chatListener?.onChatError(
                                    TaskConstant.StatusCode.Error.status,
                                    traceId,
                                    "agent版本过低,请升级agent"
                                )
                            } else {
                                taskResponse.body?.let { body ->
                                    if (chatListener == null) {
                                        KitLogUtils.i(TAG, "onChatResult chatListener = null")
                                    }
                                    // Every successful chunk goes to onChatResult first; onEnd
                                    // follows only when the body marks the task as ended, and only
                                    // then is a success report sent.
                                    chatListener?.onChatResult(traceId, body)
                                    if (messageParse.parseTaskEnd(body)) {
                                        chatListener?.onEnd(traceId)
                                        onEndTraceId = traceId
                                        val requestId =
                                            messageParse.parseRequestId(body)
                                        val sId = messageParse.parseSId(body)
                                        val traceId = messageParse.parseTraceId(body)
                                        VCodeDataReportUtil.reportChatResult(
                                            engineType = ENGINE_TYPE,
                                            sid = sId,
                                            traceID = traceId,
                                            reqID = requestId,
                                            status = true,
                                        )
                                        KitLogUtils.i(TAG, "onChatResult onEnd traceId=$traceId")
                                    }
                                }
                            }
                        }
                        else -> {
                            // Since && binds tighter than ||, this reads (timeout and caller is
                            // the copilot package) or server died. For example, a timeout for
                            // another package skips this branch and reaches the listener as an
                            // error, while these cases are only reported.
                            if (taskResponse.code == TaskConstant.StatusCode.GptKit_Result_TimeOut.status && VIVO_COPILOT_PACK == mPackageName || taskResponse.code == TaskConstant.StatusCode.Server_Die.status) {
                                KitLogUtils.i(
                                    TAG,
                                    "onReceive Error code= ${taskResponse.code},tracId=$mRequestId,packageName=$mPackageName"
                                )
                                VCodeDataReportUtil.reportChatResult(
                                    engineType = ENGINE_TYPE,
                                    sid = mSid,
                                    traceID = mTraceId,
                                    reqID = mRequestId,
                                    status = false,
                                    errorCode = taskResponse.code.toString(),
                                    errorMsg = taskResponse.body,
                                )
                            } else {
                                // Each id comes from the error body when present; an empty parse
                                // falls back to the stored id, then to "".
                                val messageParse = MessageParse
                                val requestId =
                                    messageParse.parseRequestId(taskResponse.body).ifEmpty {
                                        mRequestId ?: ""
                                    }
                                val sId = messageParse.parseSId(taskResponse.body).ifEmpty {
                                    mSid ?: ""
                                }
                                val traceId = messageParse.parseTraceId(taskResponse.body).ifEmpty {
                                    mTraceId ?: ""
                                }
                                KitLogUtils.i(
                                    TAG,
                                    "onReceive Error code= ${taskResponse.code},traceId=${traceId}"
                                )
                                // The listener gets the raw body as its message, while the report
                                // below carries the description parsed out of it.
                                chatListener?.onChatError(
                                    taskResponse.code,
                                    traceId,
                                    taskResponse.body
                                )
                                val errorMsg = messageParse.parseDesc(taskResponse.body)
                                VCodeDataReportUtil.reportChatResult(
                                    engineType = ENGINE_TYPE,
                                    sid = sId,
                                    traceID = traceId,
                                    reqID = requestId,
                                    status = false,
                                    errorCode = taskResponse.code.toString(),
                                    errorMsg = errorMsg
                                )
                            }
                            // Every non-success response clears the stored ids, so a later cancel
                            // sends no cancel report; successful chunks leave them in place.
                            mRequestId = null
                            mSid = null
                            mTraceId = null
                        }
                    }
                }
            }
        }

    /**
     * Sends the trace id as the cancel body, or an empty body when it is null; the cancel report
     * goes out only while a request id is stored, and clearing it keeps a second cancel from
     * reporting again.
     */
    override fun cancelChat(traceID: String?) {
        KitLogUtils.i(
            TAG,
            "cancelChat"
        )
        taskRequest?.let {
            it.to = "Net"
            it.op = "websocket-cancel"
            it.body = traceID ?: ""
            taskClient?.send(it)
            if (!TextUtils.isEmpty(mRequestId)) {
                VCodeDataReportUtil.reportChatCancel(
                    engineType = ENGINE_TYPE,
                    sid = mSid,
                    traceID = mTraceId,
                    reqID = mRequestId
                )
                mRequestId = null
                mSid = null
                mTraceId = null
            }
        }
    }

    override fun getRegisteredListener() = chatListener

    /**
     * Synchronized together with isInit; a too-old agent makes it return before the task client is
     * stored or any request is built.
     */
    @SuppressLint("SuspiciousIndentation")
    @Synchronized
    override fun init(
        kitParams: HashMap<String, String>,
        taskClient: ITaskClient,
        initListener: InitListener?,
    ) {
        KitLogUtils.i(
            TAG,
            "GPTKit.init WebSocketImpl begin"
        )
        val versionCode = KitContext.context.getAppVersionCode().toString()
        val versionName = KitContext.context.getAppVersionName().toString()
        mKitParams = kitParams
        // The caller's packageName parameter wins; otherwise the host app's own package becomes
        // the request's sender.
        mPackageName =
            if (kitParams["packageName"] != null) kitParams["packageName"]!! else KitContext.context.packageName
        if (Utils.isLowMinGptAgentProtocolVersion(KitContext.context)) {
            mIsInitAtomic.set(false)
            KitLogUtils.e(
                TAG,
                "GptAgent is low,curAgentVersion = ${Utils.getAgentProtocolMetaVersion(KitContext.context)} , minAgentVersion = ${
                    Utils.getMinGptAgentProtocolVersion(
                        KitContext.context
                    )
                }"
            )
            initListener?.onError(INIT_FAIL, "Init Failed! GptAgent need update")

            VCodeDataReportUtil.reportInit(
                type = ENGINE_TYPE,
                paramMap = kitParams,
                initState = mIsInitAtomic.get(),
                "Init Failed! GptAgent need update"
            )
            return
        }
        // The client is stored only after the version check passes, so a rejected init leaves the
        // earlier client in place.
        this.taskClient = taskClient
        // Registers the note and copilot businesses with the business manager and takes the
        // protocol version it derives from them for the request headers.
        val protocolVersion = KitBusinessManage.initBusiness(kitParams)
            .addBusiness(BusinessNote())
            .addBusiness(BusinessCopilot())
            .getProtocolVersion()

        KitLogUtils.i(
            TAG,
            "GPTKit.init WebSocketImpl versionCode = $versionCode, versionName = $versionName, pageName = $mPackageName, protocolVersion = $protocolVersion"
        )
        // Every kit parameter is copied into the headers, followed by the app version, the
        // business protocol version and the kit protocol version.
        val task = TaskRequest.Builder()
            .addHeadParams(kitParams)
            .addHeadParams("versionCode", versionCode)
            .addHeadParams("versionName", versionName)
            .addHeadParams("protocolVersion", protocolVersion)
            .addHeadParams("kitProtocolVersion", Utils.getCurGptKitProtocolVersion(KitContext.context).toString())
        // The global switch interceptor is skipped only when disable_switch_check is exactly
        // "true"; any other value or a missing key keeps it.
        val disableSwitchCheck = kitParams["disable_switch_check"] == "true"
        if (!disableSwitchCheck) {
            task.addInterceptor("GlobalSwitch-Interceptor")
        }
        task.addInterceptor("Skill-Interceptor")
        task.addInterceptor("VivoAccount-Interceptor")
        taskRequest = task
            .from(mPackageName)
            .to("Net")
            .build()
        // The media template carries the same headers but no interceptors.
        taskMediaRequest = TaskRequest.Builder()
            .addHeadParams(kitParams)
            .addHeadParams("versionCode", versionCode)
            .addHeadParams("versionName", versionName)
            .addHeadParams("protocolVersion", protocolVersion)
            .addHeadParams("kitProtocolVersion", Utils.getCurGptKitProtocolVersion(KitContext.context).toString())
            .from(mPackageName)
            .to("Media")
            .build()
        taskRequest?.extendHeadParams?.let {
            KitTrackBus.sendKitInit(it)
        }
        // appId and packageName are copied onto both templates only when present and non-empty;
        // otherwise the templates keep their defaults.
        if (!kitParams["appId"].isNullOrEmpty()) {
            taskRequest?.appID = kitParams["appId"]
            taskMediaRequest?.appID = kitParams["appId"]
        }
        if (!kitParams["packageName"].isNullOrEmpty()) {
            taskRequest?.packageName = kitParams["packageName"]
            taskMediaRequest?.packageName = kitParams["packageName"]
        }
        KitLogUtils.d(
            TAG,
            "init taskRequest uid =${taskRequest?.uniqueID},taskRequest appid=${taskRequest?.appID}"
        )
        // Binding is asynchronous: the templates already exist when this returns, but isInit stays
        // false until onSuccess runs.
        taskClient.initBindService(object : IBindCallback {
            override fun onFail(errorMsg: String) {
                mIsInitAtomic.set(false)
                VCodeDataReportUtil.reportInit(
                    type = ENGINE_TYPE,
                    paramMap = kitParams,
                    initState = mIsInitAtomic.get(),
                    errorMsg
                )
                KitLogUtils.i(
                    TAG,
                    "GPTKit.init WebSocketImpl end fail error = $errorMsg"
                )
                // -2001 marks a bind failure, as opposed to INIT_FAIL for an outdated agent.
                initListener?.onError(-2001, errorMsg)
            }

            override fun onSuccess() {
                mIsInitAtomic.set(true)
                VCodeDataReportUtil.reportInit(
                    type = ENGINE_TYPE,
                    paramMap = kitParams,
                    initState = mIsInitAtomic.get(),
                )
                KitLogUtils.i(
                    TAG,
                    "GPTKit.init WebSocketImpl end success"
                )
                initListener?.onSuccess()
            }
        })
    }

    override fun isAgentSwitchEnable() =
        AgentSwitchManager.isAgentSwitchEnable(KitContext.context)

    @Synchronized
    override fun isInit() = mIsInitAtomic.get()

    override fun observeAgentSwitch(observer: IAgentSwitchObserver) {
        AgentSwitchManager.observeAgentSwitch(KitContext.context, observer)
    }

    /**
     * Must follow init: with no template, the listener is stored but no observer is registered, so
     * no responses arrive. A second call replaces the listener and registers another observer.
     */
    override fun registerListener(chatListener: IChatListener) {
        KitLogUtils.i(
            TAG,
            "registerListener"
        )
        this.chatListener = chatListener
        taskRequest?.let {
            it.to = "Net"
            it.op = "websocket-register"
            taskClient?.registerClientObserver(it, taskResponseObserver())
        }
    }

    /**
     * Only refreshes the shared session id; nothing is sent to the agent.
     */
    override fun resetChat() {
        KitLogUtils.i(
            TAG,
            "resetChat"
        )
        KitContext.updateSessionId()
    }

    /**
     * Replaces the stored params and merges each entry into both templates' headers; keys already
     * there are overwritten, and keys missing from the new map stay as they were.
     */
    override fun resetConfig(map: HashMap<String, String>) {
        KitLogUtils.i(
            TAG,
            "resetConfig"
        )
        mKitParams = map
        if (!map["appId"].isNullOrEmpty()) {
            taskRequest?.appID = mKitParams["appId"]
            taskMediaRequest?.appID = mKitParams["appId"]
        }
        if (!mKitParams["packageName"].isNullOrEmpty()) {
            taskRequest?.packageName = mKitParams["packageName"]
            taskMediaRequest?.packageName = mKitParams["packageName"]
        }
        map.forEach {
            taskRequest?.extendHeadParams?.set(it.key, it.value)
            taskMediaRequest?.extendHeadParams?.set(it.key, it.value)
        }
        // The merged network headers are sent again to the track bus, as init does.
        taskRequest?.extendHeadParams?.let {
            KitTrackBus.sendKitInit(it)
        }
    }

    /**
     * Asks the agent to reset the socket through the network template; it does nothing before
     * init.
     */
    override fun resetConnect() {
        KitLogUtils.i(
            TAG,
            "resetConnect"
        )
        taskRequest?.let {
            it.to = "Net"
            it.op = "websocket-reset"
            taskClient?.send(it)
        }
    }

    /**
     * Only the permission-check event is handled; it is sent to Auth with the JSON placed in the
     * request's data params, and every other event is dropped.
     */
    override fun sendEvent(event: EventConstant.ClientToServer, jsonStr: String) {
        if (event.ordinal == EventConstant.ClientToServer.NOTIFY_AGENT_AUTH_CHECK_PERMISSION.ordinal) {
            taskRequest?.let {
                it.to = "Auth"
                it.op = "auth_second-check-permission"
                it.extendDataParams["auth_permission_params"] = jsonStr
                taskClient?.send(it)
            }
        }
    }

    /**
     * Destroys the client and drops both templates, so later sends do nothing until init runs
     * again; the listener and stored ids are left as they are.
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
     * Refreshes the session id, detaches the observer on the agent side, then forgets the listener
     * and the pending ids, so a later cancel sends no report.
     */
    override fun unregisterListener() {
        KitLogUtils.i(
            TAG,
            "unregisterListener"
        )
        KitContext.updateSessionId()
        taskRequest?.let {
            it.to = "Net"
            it.op = "websocket-unregister"
            taskClient?.unregisterClientObserver(it)
        }
        chatListener = null
        mRequestId = null
        mSid = null
        mTraceId = null
    }

}
