/*
 * Turns binder result callbacks into progress, status and completion events for subclasses.
 * Bundles lacking retCode are ignored. Otherwise a JSON payload may yield progress, retCode always
 * yields a status, and a completed call then yields onCompleted. Every event wraps requestId
 * together with the request.
 */
package com.vivo.ai.skillkit.client

import android.os.Bundle
import com.vivo.ai.gptlinksdk.IGptLinkCallback
import com.vivo.ai.gptlinksdk.IGptLinkRequest
import com.vivo.ai.gptlinksdk.LogUtils
import org.json.JSONObject

/**
 *  skill回调基类
 */
abstract class SkillCallback : IGptLinkCallback.Stub() {

    /**
     * Copied into each SkillRequest built in onResult, and empty until a caller assigns it.
     */
    var requestId: String = ""

    override fun destroy() {
        onDestroy()
    }

    fun onDestroy() {

    }

    override fun onResult(req: IGptLinkRequest?, isCompleted: Boolean, info: Bundle?) {
        val skillRequest = SkillRequest(req, requestId)
        if (info != null) {
            if (info.containsKey("retCode")) {
                val output = info.getString("output", "").trim()
                val logRsp = info.getString("rspForUpstream", "").trim()

                var formatOutput: String? = ""
                // The rspForUpstream text wins when both strings are wrapped in braces. The check
                // looks only at the braces, so malformed JSON still reaches the parser.
                if (logRsp.startsWith("{") && logRsp.endsWith("}")) {
                    formatOutput = logRsp
                } else if (output.startsWith("{") && output.endsWith("}")) {
                    formatOutput = output
                }
                if (!formatOutput.isNullOrEmpty()) {
                    try {
                        val outputObj = JSONObject(formatOutput)
                        // For example, {"_progress":3,"_total":10} calls onProgress with 3 and 10.
                        // A payload missing either key produces no progress event.
                        if (outputObj.has("_progress") && outputObj.has(
                                "_total"
                            )
                        ) {
                            val progress: Long = outputObj.getLong("_progress")
                            val total: Long = outputObj.getLong("_total")
                            onProgress(skillRequest, progress, total)
                        }
                    } catch (e: Exception) {
                        LogUtils.e(TAG, "failed to parse output or rspForUpstream", e)
                        // Prepends the parse error to any existing log text, then still falls
                        // through to the normal retCode status below, so two status updates
                        // follow.
                        var logInfo = info.getString("log")
                        info.putString("log", "failed to parse output: ${e.message} \n $logInfo")
                        onStatusUpdate(skillRequest, StatusCode.FAILED, info)
                    }
                }

                val retCode = info.getInt("retCode")
                // Codes 1, 4 and any other unlisted value map to FAILED.
                val statusCode = when (retCode) {
                    -1 -> StatusCode.UNKNOWN
                    0 -> StatusCode.SUCCESS
                    2 -> StatusCode.CANCELLED
                    3 -> StatusCode.RUNNING
                    else -> StatusCode.FAILED
                }
                onStatusUpdate(skillRequest, statusCode, info)
                // Completion comes only after the status update for the same bundle.
                if (isCompleted) {
                    onCompleted(skillRequest, info)
                }
            }
        }
    }

    open fun onProgress(request: SkillRequest?, progress: Long, total: Long) {}
    open fun onStatusUpdate(request: SkillRequest?, code: StatusCode, info: Bundle? = null) {}
    abstract fun onCompleted(request: SkillRequest?, info: Bundle? = null)

    companion object {
        private const val TAG = "SkillCallback"
    }
}
