/*
 * Routes vector operations through the task client that init stores, except intention queries,
 * which go straight to an HTTP endpoint. init fills the head params of one shared request.
 * initVector, queryVector and releaseVector then each lock that request, set its op and send it.
 * Each response becomes a code and a string for the caller's callback. Outcomes are reported to
 * VCodeDataReportUtil.
 */
package com.vivo.ai.gpt.kit.vector

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ktx.getAppVersionCode
import com.vivo.ai.gpt.kit.ktx.getAppVersionName
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gpt.kit.vector.bean.VectorQuery
import com.vivo.ai.gpt.kit.vector.bean.VectorResult
import com.vivo.ai.gpt.kit.vector.callback.IVectorCallback
import com.vivo.ai.gpt.kit.vector.callback.IntentRequestCallback
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import com.vivo.ai.gptagent.taskmanager.util.SystemPropertiesCompat
import com.vivo.ai.gptagent.taskmanager.util.Utils
import org.json.JSONException
import org.json.JSONObject
import unnamed.VectorIntentNet

class VectorImpl : IVector {
    /**
     * Volatile so a client set by init on one thread is seen by operation calls on other threads;
     * it is null until init runs.
     */
    @Volatile
    private var taskClient: ITaskClient? = null
    @Volatile
    private var mIsInit: Boolean = false
    override fun isInit(): Boolean = mIsInit

    companion object {
        const val TASK_TARGET = "Vector"
        const val TAG = "VectorImpl"
        /**
         * Every VectorImpl instance shares and mutates this one request. Its header reads
         * KitContext.context when the companion is first initialized, so the context must be set
         * by then.
         */
        private val taskRequest = TaskRequest.Builder()
            .addHeadParams("kitProtocolVersion", Utils.getCurGptKitProtocolVersion(KitContext.context).toString())
            .to(TASK_TARGET).build()

        private const val KEY = "sys.smart_search"
        // 线上环境
        private const val PUB_URL = "https://search-api.example"


        /**
         * Uses the sys.smart_search system property when it is non-null and non-empty, otherwise
         * PUB_URL.
         */
        private fun createURL(): String {
            val testUrl = SystemPropertiesCompat.get(KEY)
            if (testUrl.isNullOrEmpty()) {
                return PUB_URL
            }
            return testUrl
        }

        val queryMethod = "/api/smart-search-center/query-understand"

        /**
         * Rebuilt on each read, so a property change applies to the next queryIntention; with the
         * property unset it is PUB_URL followed by queryMethod.
         */
        val queryUrl: String get() = "${createURL()}$queryMethod"
    }

    /**
     * kitParams are put last, so a caller key such as versionCode replaces the value set just
     * above.
     */
    override fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient, initListener: InitListener?) {
        this.taskClient = taskClient
        taskRequest.from = KitContext.context.packageName
        taskRequest.extendHeadParams["versionCode"] = KitContext.context.getAppVersionCode().toString()
        taskRequest.extendHeadParams["versionName"] = KitContext.context.getAppVersionName().toString()
        // from客户端的headParams外部传递进来
        taskRequest.extendHeadParams.putAll(kitParams)
        mIsInit = true
    }

    override fun initVector(callback: IVectorCallback) {
        // The lock keeps another thread's call from changing op on the shared request between this
        // assignment and send.
        synchronized(taskRequest) {
        taskRequest.op = "vector/init"
        taskClient?.let {
            LogUtils.i(TAG, "VectorImpl initVector send")
            it.send(taskRequest, object : ITaskClientCallback{
                override fun onFail(error: String, taskResponse: TaskResponse) {
                    callback.onResult(-1, taskResponse.body.toString())
                }

                override fun onSuccess(taskResponse: TaskResponse) {
                    callback.onResult(0, taskResponse.body.toString())
                }

            })
            // Reported right after send returns and before any result arrives, so it does not
            // reflect whether init succeeded.
            VCodeDataReportUtil.instance.reportEvent("init", true, "")
        } ?: run {
            LogUtils.e(TAG, "VectorImpl initVector taskClient==null")
        }
        }
    }

    @Throws(JSONException::class)
    override fun queryIntention(requestJson: String, callback: IntentRequestCallback) {
        // Throws JSONException when requestJson is not a JSON object; put replaces any vivoToken
        // or openId the caller already set.
        val json = JSONObject(requestJson)
        json.put("vivoToken", KitConfig.getVivoToken())
        json.put("openId", KitConfig.getOpenId())
        // Sent by VectorIntentNet rather than through taskClient, so it takes no lock on the
        // shared request.
        VectorIntentNet.query(queryUrl, json.toString(), callback)
    }

    override fun queryVector(request: VectorQuery, callback: IVectorCallback) {
        synchronized(taskRequest) {
        taskRequest.op = "vector/query"
        taskRequest.body = GsonUtils.toJson(request)

        taskClient?.let {
            LogUtils.i(TAG, "VectorImpl queryVector send")
            it.send(taskRequest, object : ITaskClientCallback {
                override fun onFail(error: String, taskResponse: TaskResponse) {
                    val body: String = taskResponse.body
                    // Starts from the transport code; a JSON body replaces it with its own "code",
                    // and the transport code is kept when that key is absent.
                    var code = taskResponse.code
                    try {
                        code = JSONObject(body).optInt("code", code)
                    } catch (e: JSONException) {
                        KitLogUtils.e(TAG, "queryVector error is ", e)
                    }
                    LogUtils.e(TAG, "queryVector onFail code=$code")
                    // On failure the callback gets this wrapper as JSON, with the raw body as its
                    // message; for example, a body of {"code":5} gives code 5 to both the callback
                    // and the report.
                    val result = VectorResult()
                    result.code = code
                    result.message = body
                    val resJson = GsonUtils.toJson(result)
                    callback.onResult(code, resJson)
                    VCodeDataReportUtil.instance.reportEventDetail("query", false, code.toString(), resJson)
                }

                override fun onSuccess(taskResponse: TaskResponse) {
                    val body: String = taskResponse.body
                    // optInt gives 0 when "code" is absent, and a parse failure also leaves 0; the
                    // raw body is passed on unchanged.
                    var code = 0
                    try {
                        code = JSONObject(body).optInt("code")
                    } catch (e: JSONException) {
                        KitLogUtils.e(TAG, "queryVector error is ", e)
                    }
                    LogUtils.i(TAG, "queryVector onSuccess")
                    callback.onResult(code, body)
                    VCodeDataReportUtil.instance.reportEvent("query", true, "")
                }

            })
        } ?: run {
            // Unlike initVector, a missing client here is reported to the caller with code -1.
            callback.onResult(-1, "GptKit SDK Init ERROR!")
            LogUtils.e(TAG, "VectorImpl queryVector taskClient==null")
        }
        }
    }

    override fun releaseVector() {
        synchronized(taskRequest) {
        taskRequest.op = "vector/release"
        taskClient?.let {
            LogUtils.i(TAG, "VectorImpl releaseVector send")
            // Both callbacks ignore the response, and releaseVector takes no callback, so its
            // caller never learns the outcome.
            it.send(taskRequest, object :ITaskClientCallback{
                override fun onFail(error: String, taskResponse: TaskResponse) {
                }

                override fun onSuccess(taskResponse: TaskResponse) {
                }

            })
            VCodeDataReportUtil.instance.reportEvent("release", true, "")
        }?: run {
            LogUtils.e(TAG, "VectorImpl releaseVector taskClient==null")
        }
        }
    }

}
