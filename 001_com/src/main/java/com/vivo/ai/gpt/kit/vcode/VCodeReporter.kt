/*
 * Sends analytics events to the Tracker library as SingleEvent objects, through one shared
 * reporter instance. Event ids are fixed strings built from the default model id, a bar and a
 * number, and the companion getters hand them out. reportEvent checks the kit's vCode switch
 * first. postEvent then queues the send as a task on TaskExecutor, and sendSingleEvent builds the
 * event there.
 */
package com.vivo.ai.gpt.kit.vcode

import android.annotation.SuppressLint
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.vcode.Tracker
import com.vivo.vcode.bean.SingleEvent
import app.thread.TaskExecutor

class VCodeReporter private constructor() {
    companion object {
        private const val TAG = "VCodeReporter"

        private const val DEFAULT_MODEL_ID =
            "S816" //默认模型id

        private const val INIT_EVENT_ID = "$DEFAULT_MODEL_ID|10001" //初始化

        private const val SESSION_TYPE_EVENT_ID = "$DEFAULT_MODEL_ID|10002" //会话类型

        private const val RESPONSE_EVENT_ID = "$DEFAULT_MODEL_ID|10003" //响应结果

        private const val USER_EVENT_ID = "$DEFAULT_MODEL_ID|10004" //用户事件

        private const val SESSION_EVENT_ID = "$DEFAULT_MODEL_ID|10006" //会话事件

        private const val RID_EVENT_ID = "$DEFAULT_MODEL_ID|10009" //上报rid事件

        private const val REQUEST_TYPE_EVENT_ID = "$DEFAULT_MODEL_ID|10010" //请求类型

        private const val MODERATION_EVENT_ID = "$DEFAULT_MODEL_ID|10011" //上报安全检测

        /**
         * A SYNCHRONIZED lazy creates only one reporter even when several threads call getInstance
         * for the first time at once. The private constructor leaves this as the only way to get
         * one.
         */
        private val lazyInstance: Lazy<VCodeReporter> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VCodeReporter() }

        fun getInstance(): VCodeReporter {
            return lazyInstance.value
        }

        fun initEventId(): String {
            return INIT_EVENT_ID
        }

        fun sessionTypeEventId(): String {
            return SESSION_TYPE_EVENT_ID
        }

        fun responseEventId(): String {
            return RESPONSE_EVENT_ID
        }

        fun userEventId(): String {
            return USER_EVENT_ID
        }
        fun sessionEventId(): String {
            return SESSION_EVENT_ID
        }

        fun ridEventId(): String {
            return RID_EVENT_ID
        }

        fun requestTypeEventId(): String {
            return REQUEST_TYPE_EVENT_ID
        }

        fun moderationEventId(): String {
            return MODERATION_EVENT_ID
        }
    }

    /**
     * modelId defaults to the same string that prefixes every event id here.
     */
    fun reportEvent(eventId: String, args: Map<String, String> = emptyMap(), modelId : String = DEFAULT_MODEL_ID) {
        // Sends unless vCodeParams holds isOpenKitVCode with a value other than exactly "true". A
        // missing key sends, while "false" or "TRUE" drops the event, because the comparison is
        // case-sensitive.
        val config = KitConfig

        // isOpenKitVCode 默认为true
        if (!config.vCodeParams.containsKey("isOpenKitVCode") || "true" == config.vCodeParams["isOpenKitVCode"]) {
            postEvent(modelId, eventId, args)
        }
    }


    @SuppressLint("CheckResult")
    private fun postEvent(modelId: String, eventId: String, argsMap: Map<String, String>) {
        // The send runs as a Runnable, so the timestamp below is read when the task runs, not when
        // reportEvent was called.
        TaskExecutor.getInstance().execute(Runnable { sendSingleEvent(modelId, eventId, argsMap) })
    }

    private fun sendSingleEvent(modelId: String, eventId: String, argsMap: Map<String, String>) {
        Tracker.onSingleEvent(
            SingleEvent(
                modelId,
                eventId,
                System.currentTimeMillis(),
                0L,
                argsMap
            )
        )
    }
}
