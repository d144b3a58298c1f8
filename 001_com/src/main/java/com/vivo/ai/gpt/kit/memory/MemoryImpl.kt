/*
 * Sends memory and media-index operations to a task client as TaskRequest objects, each named by
 * an op string and addressed to "Context" or to a given target. Either init stores the client and
 * copies the package name into the shared template's from field. Each call then builds a fresh
 * request with newRequest, which copies that from value, so init has to run first. The callback
 * methods pass the caller's callback straight to send. The suspend methods wait for the response
 * through syncSendRequest, treat code 200 as success and decode JSON lists on success.
 */
package com.vivo.ai.gpt.kit.memory

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.memory.bean.ChatHistory
import com.vivo.ai.gpt.kit.memory.bean.MediaGetParams
import com.vivo.ai.gpt.kit.memory.bean.MmIndex
import com.vivo.ai.gpt.kit.vector.bean.VectorResult
import com.vivo.ai.gpt.kit.vector.callback.IVectorCallback
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GsonUtils
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.vivo.ai.gpt.kit.core.utils.GsonUtils as KitGsonUtils

/**
 *  memory的具体实现
 */
@Keep
class MemoryImpl : IMemory {
    /**
     * Null until one of the init overloads runs; every send path checks it first, and
     * queryCardInfo reports -1 instead of sending while it is null.
     */
    private var taskClient: ITaskClient? = null
    /**
     * Only ever set to true, by either init; isInit just returns it.
     */
    private var mIsInit = false
    companion object {
        private const val TAG = "MemoryKit"
        /**
         * This shared request object holds the from value set at init; each call sends its own
         * request built by newRequest. The protocol-version header here is read once, when the
         * class loads.
         */
        private var taskRequest = TaskRequest.Builder()
            .addHeadParams(
                "kitProtocolVersion",
                (Utils.getCurGptKitProtocolVersion(KitContext.getContext())).toString()
            )
            .to("Context").build()
        /**
         * Compared against TaskResponse.code by the suspend methods only; queryCardInfo does not
         * use it.
         */
        private const val CODE_SUCCESS = 200
    }
    /**
     * Does the same setup as the one-argument init, then reports onSuccess to the listener, if one
     * is given, straight after the state is set; this method has no failure path.
     */
    override fun init(paramsMap: HashMap<String, String>, taskClient: ITaskClient, initListener: InitListener?) {
        KitLogUtils.d(TAG, "init")
        this.taskClient = taskClient
        // newRequest copies from from this template, so requests built before this line carry
        // whatever from the template held at class load.
        taskRequest.from = KitContext.getContext().packageName
        this.mIsInit = true
        if (initListener!=null)
            initListener.onSuccess()
    }


    override fun init(taskClient: ITaskClient) {
        KitLogUtils.d(TAG, "init")
        this.taskClient = taskClient
        //初始化业务参数
        taskRequest.from = KitContext.getContext().packageName
        this.mIsInit = true

    }

    override fun isInit(): Boolean {
        return mIsInit
    }

    /**
     * Each call gets its own request, so op, to and body never leak between concurrent calls.
     * Unlike the template, the protocol-version header is read again on every call.
     */
    private fun newRequest(): TaskRequest = TaskRequest.Builder()
        .addHeadParams(
            "kitProtocolVersion",
            (Utils.getCurGptKitProtocolVersion(KitContext.getContext())).toString()
        )
        .to("Context").build().also { it.from = taskRequest.from }

    override fun sendMemoryRequest(op: String, params: String?, callback: ITaskClientCallback) {
        KitLogUtils.d(TAG, "sendMemoryRequest  $op, $params")
        val taskRequest = newRequest()
        taskRequest.to = "Context"           //待确定 ： 是填根模块名,还是填具体模块名
        taskRequest.op = op
        taskRequest.body = params
        // With no client the request is dropped and the callback is never invoked.
        if (taskClient != null) {                    //判空
            taskClient?.send(taskRequest, callback)
        }
    }

    override fun sendMemoryRequest(
        to: String,
        op: String,
        params: String?,
        callback: ITaskClientCallback
    ) {
        KitLogUtils.d(TAG, "sendMemoryRequest==$to,  $op, $params")
        val taskRequest = newRequest()
        taskRequest.to = to           //待确定 ： 是填根模块名,还是填具体模块名
        taskRequest.op = op
        // Only this overload sets packageName; the other one leaves it unset.
        taskRequest.packageName= KitContext.getContext().packageName
        KitLogUtils.i(TAG,"sendMemoryRequest==${taskRequest.packageName}")
        // A null params is sent as the literal text "null"; the three-argument overload passes a
        // null body through unchanged.
        taskRequest.body = if (params != null) params else "null"
        if (taskClient != null) {                    //判空
            taskClient?.send(taskRequest, callback)
        }
    }

    /**
     * Turns the callback API into a suspension. Both onSuccess and onFail resume with the
     * TaskResponse, so callers tell failure apart by response.code rather than by an exception.
     * The send is launched on GlobalScope, not in the caller's coroutine.
     */
    private suspend fun syncSendRequest(request: TaskRequest): TaskResponse {
        return suspendCoroutine { continuation ->
            GlobalScope.launch {
                taskClient?.send(request, object : ITaskClientCallback {
                    override fun onFail(error: String, taskResponse: TaskResponse) {
                        continuation.resume(taskResponse)
                    }

                    override fun onSuccess(taskResponse: TaskResponse) {
                        continuation.resume(taskResponse)
                    }
                })
            }
        }
    }


    override suspend fun postMemory(chatHistories: List<ChatHistory>): Boolean {
        KitLogUtils.d(TAG, "postMemory $chatHistories")
        val taskRequest = newRequest()
        taskRequest.to = "Context"
        taskRequest.op = "memory/post_memory"
        taskRequest.body = GsonUtils.toJson(chatHistories)
        val response = syncSendRequest(taskRequest)
        KitLogUtils.d(TAG, "response $response")
        // Only an exact 200 counts as success; for example a response with code 201 returns false.
        return response.code == CODE_SUCCESS
    }

    override suspend fun createMmIndex(mmIndexList: List<MmIndex>): List<MmIndex> {
        KitLogUtils.d(TAG, "createMmIndex $mmIndexList")
        val taskRequest = newRequest()
        taskRequest.to = "Context"
        taskRequest.op = "media/create_index"
        taskRequest.body = GsonUtils.toJson(mmIndexList)
        KitLogUtils.d(TAG, "syncSendRequest")
        val response = syncSendRequest(taskRequest)
        KitLogUtils.d(TAG, "response $response")
        return if (response.code == CODE_SUCCESS) {
            // On 200 the body is parsed as a JSON array of MmIndex. Any other code gives an empty
            // list, the same result a successful call with no entries would give.
            val data: List<MmIndex> = GsonUtils.fromJson(response.body, object : TypeToken<List<MmIndex?>?>() {}.type) as List<MmIndex>
            KitLogUtils.d(TAG, "createMmIndex res $data")
            data
        } else emptyList()
    }

    override suspend fun getMmIndex(idList: List<String>): List<MmIndex> {
        KitLogUtils.d(TAG, "getMmIndex  $idList")
        val taskRequest = newRequest()
        taskRequest.to = "Context"
        taskRequest.op = "media/get_index"
        // The ids travel wrapped in a MediaGetParams object, while createMmIndex serializes its
        // list directly as the body.
        val mediaGetParams= MediaGetParams()
        mediaGetParams.ids=idList.toMutableList()
        taskRequest.body = GsonUtils.toJson(mediaGetParams)
        val response = syncSendRequest(taskRequest)
        return if (response.code == CODE_SUCCESS) {
            val data: List<MmIndex> = GsonUtils.fromJson(response.body, object : TypeToken<List<MmIndex?>?>() {}.type) as List<MmIndex>
            KitLogUtils.d(TAG, "getMmIndex res $data")
            data
        } else emptyList()
    }

    override fun queryCardInfo(requestJson: String, callback: IVectorCallback) {
        val taskRequest = newRequest()
        taskRequest.op = "memory/get_card_info"
        taskRequest.to = "Context"
        taskRequest.body = requestJson
        if (taskClient != null) {
            LogUtils.i(TAG, "queryCardInfo send")
            // The two results come back in different shapes. onFail wraps the response code and
            // body into a VectorResult JSON string and passes the response code along. onSuccess
            // passes the raw body with code 0, whatever code the response itself holds.
            taskClient!!.send(taskRequest, object : ITaskClientCallback {
                override fun onFail(error: String, taskResponse: TaskResponse) {
                    val data = taskResponse.body
                    val code = taskResponse.code
                    LogUtils.d(TAG, "queryCardInfo onFail code=$code")
                    val vr = VectorResult()
                    vr.code = code
                    vr.message = data
                    val strResult = KitGsonUtils.toJson(vr)
                    callback.onResult(code, strResult)
                }

                override fun onSuccess(taskResponse: TaskResponse) {
                    val data = taskResponse.body
                    LogUtils.i(TAG, "queryCardInfo onSuccess")
                    callback.onResult(0, data)
                }
            })
        } else {
            // This branch reports -1 with a plain text message rather than VectorResult JSON, and
            // nothing is sent.
            callback.onResult(-1, "GptKit SDK Init ERROR!")
            LogUtils.e(TAG, " queryCardInfo taskClient==null")
        }
    }
}
