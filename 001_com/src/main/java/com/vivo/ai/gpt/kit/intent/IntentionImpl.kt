/*
 * Sends intent-recognition requests from this app to an agent service through an ITaskClient and,
 * for skill operations, passes the agent's slot-extraction result on to an ISkillClient. Either
 * init must run first: it stores the task client, stamps the shared request template with this
 * package name and sets the init flag only when the agent protocol version is at least 5. Each of
 * the three request methods answers at once with an agent-error result while the flag is false.
 * Otherwise it numbers the request from a shared counter, waits briefly if the same operation was
 * sent under 10 ms ago, and sends a clone of the template. Every outcome reaches the caller's
 * callback and is also reported to VCodeDataReportUtil.
 */
package com.vivo.ai.gpt.kit.intent

import android.os.Bundle
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.intent.bean.IntentResult
import com.vivo.ai.gpt.kit.intent.bean.SkillResult
import com.vivo.ai.gpt.kit.intent.callback.IIntentCallback
import com.vivo.ai.gpt.kit.intent.callback.ISkillCallback
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.gptagent.taskmanager.util.Utils
import com.vivo.ai.skillkit.client.ISkillClient
import com.vivo.ai.skillkit.client.SkillCallback
import com.vivo.ai.skillkit.client.SkillRequest
import com.vivo.ai.skillkit.client.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

class IntentionImpl : IIntention {

    /**
     * Assigned by either init and used by all three request methods. mIsInit becomes true only
     * inside init, after this field is set, so it is non-null whenever a request gets past the
     * init check.
     */
    @Volatile
    private var taskClient: ITaskClient? = null

    /**
     * True only when the agent protocol meta version was 5 or above at the last init; unInit sets
     * it back to false.
     */
    @Volatile
    private var mIsInit = false


    /**
     * One counter shared by recall, extract and skill requests, and the third part of every
     * uniqueID. For example, after init a recall gets 1 and a following extract gets 2. Each init
     * resets it to 0.
     */
    @Volatile
    var intentionOptIndex: Int = 0

    /**
     * Send time of the last recall. extractLastRequestTime and lastRequestTime do the same for
     * extract and skill requests, so each operation is throttled on its own.
     */
    @Volatile
    var recallLastRequestTime: Long = 0

    @Volatile
    var extractLastRequestTime: Long = 0

    @Volatile
    var lastRequestTime: Long = 0

    /**
     * 快速初始化
     */
    override fun init(taskClient: ITaskClient) {
        KitLogUtils.i(TAG, "init IntentionImpl")
        this.taskClient = taskClient

        // taskRequest is the companion's shared template, so this value is carried by every later
        // clone, for all instances.
        taskRequest.from = KitContext.context.packageName
        // The init flag simply mirrors the version check; a low agent version leaves the instance
        // uninitialised, and no exception is thrown.
        val isAgentEnable: Boolean = isAgentEnable()
        mIsInit = if (isAgentEnable) {
            true
        } else {
            false
        }

        //请求序号，每次意图请求时会+1
        intentionOptIndex = 0
    }

    /**
     * 普通初始化
     */
    override fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient, initListener: InitListener?) {
        KitLogUtils.i(TAG, "init IntentionImpl")
        this.taskClient = taskClient

        taskRequest.from = KitContext.context.packageName
        val isAgentEnable: Boolean = isAgentEnable()
        mIsInit = if (isAgentEnable) {
            true
        } else {
            false
        }
        // onSuccess is called whether or not the version check passed, so callers must use isInit
        // to know if requests will be sent.
        initListener?.onSuccess()

        //请求序号，每次意图请求时会+1
        intentionOptIndex = 0
    }

    override fun unInit() {
        // The flag is cleared before the interface's default unInit runs; later requests take the
        // agent-error path and send nothing.
        mIsInit = false
        super.unInit()
    }

    override fun isInit(): Boolean {
        return mIsInit
    }


    private fun isAgentEnable(): Boolean {
        // Threshold is 5: a version of 4 logs the error and returns false, while 5 or above
        // returns true.
        if (Utils.getAgentProtocolMetaVersion(KitContext.context) < 5) {
            KitLogUtils.e(
                TAG, "Intent Call Fail! " +
                        "GptAgent is low" +
                        ",curAgentVersion = " + Utils.getAgentProtocolMetaVersion(
                    KitContext.context) +
                        " , minAgentVersion = 5")
            return false
        }
        return true
    }

    @Throws(InterruptedException::class)
    override fun recallIntention(recallJson: String, extra: Bundle?, callback: IIntentCallback) {
        // No request is sent. The callback is invoked on the caller's thread with
        // GptKit_Agent_Error and a serialized IntentResult whose rid comes from the request JSON,
        // and the failure is reported under "recall".
        if (!mIsInit) {
            val rid = parseRId(recallJson)
            val intentResult = IntentResult()
            intentResult.code = TaskConstant.StatusCode.GptKit_Agent_Error.status
            intentResult.rid = rid
            intentResult.message = "GptAgent isLow! GptAgent need update"
            val intentResultJsonStr = GsonUtils.toJson(intentResult)
            callback.onResult(intentResult.code, intentResultJsonStr)
            VCodeDataReportUtil.reportRidCheckResult(
                rid, "recall", false, intentResult.code.toString(),
                intentResultJsonStr
            )
            KitLogUtils.e(TAG, "recallIntention Call Fail! GptAgent is low")
            return
        }

        //与上次请求间隔不足 10ms 时先等待
        val optIndex = synchronized(this) { ++intentionOptIndex }
        val timeSinceLastRequest = System.currentTimeMillis() - recallLastRequestTime
        // A negative gap, from the clock moving back, skips the wait. Example: last send at 1000,
        // now 1004, so the gap is 4 and the thread sleeps a full 10 ms; a gap of 10 or more sends
        // at once.
        if (timeSinceLastRequest >= 0 && timeSinceLastRequest < 10L) {
            val sleepTime = 10L
            KitLogUtils.i(
                TAG,
                "recallIntention timeSinceLastRequest = $timeSinceLastRequest,delay ${sleepTime}ms"
            )
            // Blocks the calling thread; an interrupt propagates as the declared
            // InterruptedException.
            Thread.sleep(sleepTime)
        }
        // Recorded after any sleep, so the next call measures from the actual send time.
        recallLastRequestTime = System.currentTimeMillis()
        val currentTimeMillis = System.currentTimeMillis()
        //UUID/开始时间戳/间隔标识
        val taskRequest = newRequest()
        // Format is uuid/millis/index, for example "<uuid>/123456/3", where 3 is the counter value
        // taken above.
        taskRequest.uniqueID = UUID.randomUUID().toString() + "/" +
                currentTimeMillis + "/" + optIndex
        taskRequest.op = "recall"
        taskRequest.body = recallJson
        taskRequest.extendBundleParams = extra

        taskClient?.send(taskRequest, object : ITaskClientCallback {
            override fun onSuccess(response: TaskResponse) {
                // On success the rid is read from the response body, not from the request.
                val res = response.body
                val requestId = parseRId(res)
                KitLogUtils.i(TAG, "recallIntention onSuccess rid=$requestId")
                KitLogUtils.d(TAG, "recallIntention onSuccess res=${response.body}")
                // optInt gives 0 when the body is JSON without "code"; a body that is not JSON at
                // all is treated as 200. The raw body is then passed to the callback unchanged.
                val code = try {
                    val resObj = JSONObject(res)
                    resObj.optInt("code")
                } catch (jsonException: JSONException) {
                    KitLogUtils.e(TAG, "recallIntention error is ", jsonException)
                    200
                }
                callback.onResult(code, res)
                // Reported as a success whatever code the body carried.
                VCodeDataReportUtil.reportRidCheckResult(
                    requestId, "recall", true,
                    ""
                )
            }

            override fun onFail(error: String, response: TaskResponse) {
                KitLogUtils.d(TAG, "recallIntention onFail res=${response.body}")

                val res2 = response.body

                // Starts from the transport code but is replaced by the body's "code" whenever the
                // body parses as JSON, even when that key is missing, which yields 0.
                var code = response.code
                // Here the rid comes from the original request, because the failure body may not
                // contain one.
                val requestId = parseRId(recallJson)
                try {
                    val resObj2 = JSONObject(res2)
                    code = resObj2.optInt("code")
                } catch (parseException: JSONException) {
                    KitLogUtils.e(TAG, "recallIntention error is ", parseException)
                }

                KitLogUtils.e(TAG, "recallIntention onFail code=$code")
                val intentResult = IntentResult()
                intentResult.code = code
                intentResult.rid = requestId
                // The raw failure body becomes the message, and the whole IntentResult is
                // serialized to JSON for the callback.
                intentResult.message = res2
                val intentResultJsonStr = GsonUtils.toJson(intentResult)
                callback.onResult(code, intentResultJsonStr)
                VCodeDataReportUtil.reportRidCheckResult(
                    requestId, "recall", false, code.toString(),
                    intentResultJsonStr
                )
            }
        })
    }

    private fun parseRId(jsonStr: String): String {
        try {
            val jsonObject = JSONObject(jsonStr)
            // optString returns an empty string when "rid" is absent, and invalid JSON also ends
            // with an empty rid.
            return jsonObject.optString("rid")
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseRId error is ", e)
        }
        return ""
    }

    companion object {
        const val TAG = "IntentionImpl"

        /**
         * Target name passed to the builder's to(), so every request is addressed to "Intent".
         */
        const val to = "Intent"


        /**
         * Built once when the class is first loaded, so KitContext.context must be set by then,
         * and kitProtocolVersion is read only at that moment. This single static request holds the
         * from value set at init; each call sends its own copy made by newRequest, with its own
         * uniqueID, op and body.
         */
        private var taskRequest = TaskRequest.Builder()
            .addHeadParams(
                "kitProtocolVersion",
                Utils.getCurGptKitProtocolVersion(KitContext.context).toString()
            )
            .to(to)
            .build()

        private fun newRequest() = taskRequest.clone() as TaskRequest


    }

    @Throws(InterruptedException::class)
    override fun extractIntention(requestJson: String, extra: Bundle?, callback: IIntentCallback) {
        // Same agent-error path as recallIntention, reported under "extract".
        if (!mIsInit) {
            val rid = parseRId(requestJson)
            val intentResult = IntentResult()
            intentResult.code = TaskConstant.StatusCode.GptKit_Agent_Error.status
            intentResult.rid = rid
            intentResult.message = "GptAgent isLow! GptAgent need update"
            val intentResultJsonStr = GsonUtils.toJson(intentResult)
            callback.onResult(intentResult.code, intentResultJsonStr)
            VCodeDataReportUtil.reportRidCheckResult(
                rid, "extract", false, intentResult.code.toString(),
                intentResultJsonStr
            )
            KitLogUtils.e(TAG, "extractIntention Call Fail! GptAgent is low")
            return
        }
        /**
         * 与上次请求间隔不足 10ms 时先等待
         */
        val optIndex = synchronized(this) { ++intentionOptIndex }
        val timeSinceLastRequest = System.currentTimeMillis() - extractLastRequestTime
        if (timeSinceLastRequest >= 0 && timeSinceLastRequest < 10L) {
            val sleepTime = 10L
            KitLogUtils.i(TAG,
                "extractIntention timeSinceLastRequest = $timeSinceLastRequest,delay ${sleepTime}ms")
            Thread.sleep(sleepTime)
        }
        extractLastRequestTime = System.currentTimeMillis()
        val currentTimeMillis = System.currentTimeMillis()
        //UUID/开始时间戳/间隔标识
        val taskRequest = newRequest()
        taskRequest.uniqueID = UUID.randomUUID().toString() + "/" +
                currentTimeMillis + "/" + optIndex
        // The wire op differs from the "extract" label used in reports.
        taskRequest.op = "extractSlots"
        taskRequest.body = requestJson
        taskRequest.extendBundleParams = extra

        taskClient!!.send(taskRequest, object : ITaskClientCallback {
            override fun onSuccess(response: TaskResponse) {
                val res = response.body
                // As in recall: rid from the response body, code from its "code" field, 200 when
                // the body is not JSON, and the raw body to the callback.
                val requestId = parseRId(res)
                KitLogUtils.i(TAG, "extractIntention onSuccess rid=$requestId")
                KitLogUtils.d(TAG, "recallIntention onSuccess res=${response.body}")
                val code = try {
                    val resObj = JSONObject(res)
                    resObj.optInt("code")
                } catch (jsonException: JSONException) {
                    KitLogUtils.e(TAG, "recallIntention error is ", jsonException)
                    200
                }
                callback.onResult(code, res)
                VCodeDataReportUtil.reportRidCheckResult(
                    requestId, "extract", true,
                    ""
                )
            }

            override fun onFail(error: String, response: TaskResponse) {
                KitLogUtils.d(TAG, "recallIntention onFail res=${response.body}")

                // Same override rule as recall: the body's "code" wins whenever the body parses.
                var code = response.code

                val res2 = response.body

                val requestId = parseRId(requestJson)
                try {
                    val resObj2 = JSONObject(res2)
                    code = resObj2.optInt("code")
                } catch (parseException: JSONException) {
                    KitLogUtils.e(TAG, "recallIntention error is ", parseException)
                }

                KitLogUtils.e(TAG, "recallIntention onFail code=$code")
                val intentResult = IntentResult()
                intentResult.code = code
                intentResult.rid = requestId
                intentResult.message = res2
                val intentResultJsonStr = GsonUtils.toJson(intentResult)
                callback.onResult(code, intentResultJsonStr)
                VCodeDataReportUtil.reportRidCheckResult(
                    requestId, "extract", false, code.toString(),
                    intentResultJsonStr
                )
            }
        })
    }

    @Throws(InterruptedException::class)
    override fun intentionSkillOpt(
        requestJson: String,
        extra: Bundle?, callback: ISkillCallback,
    ) {
        // Unlike the intent methods, the callback receives a SkillResult object, and the plain
        // message text is what gets reported.
        if (!mIsInit) {
            val rid = parseRId(requestJson)
            val skillResult = SkillResult()
            skillResult.code = TaskConstant.StatusCode.GptKit_Agent_Error.status
            skillResult.rid = rid
            skillResult.message = "GptAgent isLow! GptAgent need update"
            callback.onResult(skillResult.code, skillResult)
            VCodeDataReportUtil.reportRidCheckResult(
                rid, "intentionSkill", false,
                skillResult.code.toString(),
                skillResult.message
            )
            KitLogUtils.e(TAG, "intentionSkillOpt Call Fail! GptAgent is low")
            return
        }
        /**
         * 与上次请求间隔不足 10ms 时先等待
         */
        val optIndex = synchronized(this) { ++intentionOptIndex }
        // Throttled by lastRequestTime, which only this method updates.
        val timeSinceLastRequest = System.currentTimeMillis() - lastRequestTime
        if (timeSinceLastRequest >= 0 && timeSinceLastRequest < 10L) {
            val sleepTime = 10L
            KitLogUtils.i(TAG,
                "intentionSkillOpt timeSinceLastRequest = $timeSinceLastRequest,delay ${sleepTime}ms")
            Thread.sleep(sleepTime)
        }
        lastRequestTime = System.currentTimeMillis()
        val currentTimeMillis = System.currentTimeMillis()
        //UUID/开始时间戳/间隔标识
        val taskRequest = newRequest()
        taskRequest.uniqueID = UUID.randomUUID().toString() + "/" +
                currentTimeMillis + "/" + optIndex

        val context = KitContext.context
        val applicationContext = context.applicationContext
        // The skill client is obtained from the application context before sending and is captured
        // by the callbacks below.
        val mSkillClient = ISkillClient.getInstance(applicationContext)
        KitLogUtils.i(TAG, "intentionSkillOpt begin")

        taskRequest.op = "extractSlots"
        taskRequest.body = requestJson
        // Two stages. First extractSlots runs through the task client. On success, the response
        // body is passed unchanged as the command JSON to the skill client. This method does not
        // assign extendBundleParams, so the request carries none.
        taskClient!!.send(taskRequest, object : ITaskClientCallback {

            override fun onSuccess(response: TaskResponse) {
                val res = response.body
                val requestId = parseRId(res)
                KitLogUtils.i(TAG, "intentionSkillOpt onSuccess rid=$requestId")
                KitLogUtils.d(TAG, "intentionSkillOpt onSuccess res=${response.body}")

                // Writes into the caller's own Bundle, which is then handed to the skill client.
                // When extra is null nothing is added and null is passed on.
                extra?.putString("request_id", requestId)

                KitLogUtils.d(TAG, "intentionSkillOpt skillClient asyncCall cmdJson=$res")

                // 每次 skillClient.asyncCall 都在新协程中执行
                GlobalScope.launch(Dispatchers.IO) {
                    mSkillClient.asyncCall(res, extra, object : SkillCallback(){
                        // Only logs; results reach the caller through onStatusUpdate.
                        override fun onCompleted(request: SkillRequest?, info: Bundle?) {
                            KitLogUtils.i(TAG, "intentionSkillOpt skillClient onCompleted")
                            KitLogUtils.d(TAG, "intentionSkillOpt skillClient $info")
                        }

                        override fun onStatusUpdate(
                            request: SkillRequest?, statusCode: StatusCode,
                            info: Bundle?,
                        ) {
                            KitLogUtils.i(TAG, "intentionSkillOpt onStatusUpdate code=code")
                            // Maps skill status to a result: SUCCESS becomes code 200, FAILED and
                            // UNKNOWN take a code from info, and any other status is forwarded
                            // with its own value.
                            when (statusCode) {
                                StatusCode.SUCCESS -> {
                                    val skillRequestId = request?.getRequestId()
                                    KitLogUtils.i(TAG, "intentionSkillOpt skillClient SUCCESS")
                                    val skillResult = SkillResult()
                                    skillResult.code = 200
                                    // Prefers the skill client's request id and falls back to the
                                    // rid parsed from the extract response.
                                    skillResult.rid = skillRequestId ?: requestId
                                    skillResult.message = ""
                                    skillResult.resultBundle = info ?: Bundle()
                                    KitLogUtils.d(TAG,
                                        "intentionSkillOpt skillClient SUCCESS skillResult=$skillResult")
                                    callback.onResult(200, skillResult)

                                    VCodeDataReportUtil.reportRidCheckResult(
                                        requestId, "intentionSkill", true,
                                        ""
                                    )
                                }
                                StatusCode.FAILED, StatusCode.UNKNOWN -> {
                                    val resMsg = info?.getString("log")
                                    val skillRequestId = request?.getRequestId()
                                    // Bundle.getInt returns 0 for a missing key, so 10003 applies
                                    // only when info itself is null. For example, info without
                                    // "retCode" gives code 0, and null info gives 10003.
                                    val resCode = info?.getInt("retCode") ?: 10003
                                    KitLogUtils.i(TAG, "intentionSkillOpt skillClient FAIL")
                                    KitLogUtils.e(TAG, "recallIntention onFail resCode=$resCode")
                                    val skillResult = SkillResult()
                                    skillResult.code = resCode
                                    skillResult.rid = skillRequestId ?: requestId
                                    // Uses the skill's "log" text when present, otherwise "SKILL
                                    // FAIL".
                                    skillResult.message = resMsg ?: "SKILL FAIL"
                                    skillResult.resultBundle = info ?: Bundle()
                                    KitLogUtils.d(TAG,
                                        "intentionSkillOpt skillClient FAIL skillResult=$skillResult")
                                    callback.onResult(resCode, skillResult)

                                    VCodeDataReportUtil.reportRidCheckResult(
                                        requestId, "intentionSkill", false,
                                        skillResult.code.toString(),
                                        skillResult.message
                                    )
                                }
                                else -> {
                                    // Intermediate statuses go to the callback but are not
                                    // reported, so one request may call the callback several times
                                    // before its final SUCCESS or FAILED.
                                    val skillRequestId = request?.getRequestId()
                                    KitLogUtils.i(TAG,
                                        "intentionSkillOpt skillClient ${statusCode.value}")
                                    KitLogUtils.d(TAG, "intentionSkillOpt skillClient $info")
                                    val skillResult = SkillResult()
                                    skillResult.code = statusCode.value
                                    skillResult.rid = skillRequestId ?: requestId
                                    skillResult.message = ""
                                    skillResult.resultBundle = info ?: Bundle()
                                    callback.onResult(statusCode.value, skillResult)
                                }
                            }
                        }
                    })
                }
            }

            override fun onFail(error: String, response: TaskResponse) {
                // Slot extraction failed, so the skill client is never called. The rid comes from
                // the request and the code follows the same body-over-transport rule as the other
                // failure handlers.
                val requestId = parseRId(requestJson)
                val messageRes = response.body

                KitLogUtils.i(TAG, "intentionSkillOpt onFail rid=$requestId")
                KitLogUtils.d(TAG, "intentionSkillOpt onFail res=${response.body}")
                var resCode = response.code
                try {
                    val resObj = JSONObject(messageRes)
                    resCode = resObj.optInt("code")
                } catch (e: JSONException) {
                    KitLogUtils.e(TAG, "recallIntention error is ", e)
                }

                KitLogUtils.e(TAG, "recallIntention onFail code=$resCode")
                val skillResult = SkillResult()
                skillResult.code = resCode
                skillResult.rid = requestId
                // The raw body is used as the message for both the callback and the report.
                skillResult.message = messageRes
                callback.onResult(resCode, skillResult)
                VCodeDataReportUtil.reportRidCheckResult(
                    requestId, "intentionSkill", false, resCode.toString(),
                    messageRes
                )
            }
        })
    }

}
