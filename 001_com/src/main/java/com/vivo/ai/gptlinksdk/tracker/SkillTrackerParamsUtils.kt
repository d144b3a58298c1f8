package com.vivo.ai.gptlinksdk.tracker

import android.content.Context
import android.os.Bundle
import android.os.SystemClock

object SkillTrackerParamsUtils {

    /**
     * 构建SkillTrackerParams
     * @param appContext 上下文
     * @param requestId 用户唯一请求id
     * @param traceId 日志追踪id
     * @param sessionId 用户会话id
     * @return SkillTrackerParams
     */
    fun buildParams(appContext: Context, requestId: String, traceId: String, sessionId: String): SkillTrackerParams {
        val appContextTmp = appContext
        return SkillTrackerParams(
            appContextTmp.packageName,
            requestId,
            traceId,
            sessionId
        )
    }

    /**
     * 将 [trackerParams] 中的内容构建到 bundle 中
     * @param inBundle 外界传入的请求参数,如果为null,则会创建新对象
     * @param trackerParams SkillTrackerParams
     * @return bundle
     */
    fun buildParamsToBundle(inBundle: Bundle?, trackerParams: SkillTrackerParams): Bundle {
        // Both times are taken at call time; elapsedTime counts from boot and does not change when
        // the wall clock is changed.
        val bundle = Bundle()
        bundle.putLong("timeStamp", System.currentTimeMillis()) // 系统时间戳
        bundle.putLong("elapsedTime", SystemClock.elapsedRealtime()) // 开机时间戳
        bundle.putString("from", trackerParams.from)
        bundle.putString("trace_id", trackerParams.traceId)
        bundle.putString("request_id", trackerParams.requestId)
        bundle.putString("session_id", trackerParams.sessionId)
        val realIn = inBundle ?: Bundle()
        // 透传对象可能为空, 需要判空
        var passthrough: Bundle? = realIn.getBundle("_passthrough")
        // An existing _passthrough keeps its other entries; only its trackerBundle entry is
        // replaced.
        if (passthrough == null) {
            // 防止 inBundle 中没有 passthrough
            passthrough = Bundle()
        }
        passthrough.putBundle("trackerBundle", bundle)
        // 将透传参数放入请求参数中
        realIn.putBundle("_passthrough", passthrough)
        return realIn
    }
}
