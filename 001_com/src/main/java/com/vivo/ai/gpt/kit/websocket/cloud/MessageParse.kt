/*
 * Pulls single fields out of a JSON message string, with one function per field key from
 * ChatFlowSplice. Each function parses the whole string into a new JSONObject, so reading several
 * fields from one message parses it several times. Malformed input, including an empty string or a
 * top-level JSON array, throws JSONException. That exception is caught and logged without the
 * payload, after which the string readers return "" and the task-end reader returns false.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import com.vivo.ai.gpt.kit.core.flow.ChatFlowSplice
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import org.json.JSONException
import org.json.JSONObject

object MessageParse {
    private const val TAG = "MessageParse"

    /**
     * 读取subsType
     * @param jsonStr String
     * @return String
     */
    fun parseSubsType(jsonStr: String): String {
        return try {
            val jsonObject = JSONObject(jsonStr)
            // optString also gives "" when the key is absent, and turns a number value such as 42
            // into "42".
            jsonObject.optString(ChatFlowSplice.DATA_KEY_SUBS_TYPE, "")
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseSubsType error")
            ""
        }
    }

    /**
     * 多任务mainType 类型
     * @param jsonStr String
     * @return String
     */
    fun parseMainType(jsonStr: String): String {
        return try {
            val jsonObject = JSONObject(jsonStr)
            // A missing key yields "", the same result as a parse failure, so a caller cannot tell
            // the two cases apart.
            jsonObject.optString(ChatFlowSplice.MULTI_MAIN_TYPE, "")
        } catch (e: JSONException) {
           KitLogUtils.i(TAG, "parseMainType error")
            ""
        }
    }


    /**
     * 读取requestId
     * @param jsonStr String
     * @return String
     */
    fun parseRequestId(jsonStr: String): String {
        return try {
            val jsonObject = JSONObject(jsonStr)
            // The request ID comes back as text even when the JSON holds it as a number.
            jsonObject.optString(ChatFlowSplice.DATA_KEY_REQUEST_ID, "")
        } catch (e: JSONException) {
            KitLogUtils.i(TAG, "parseRequestId error")
            ""
        }
    }

    /**
     * 读取sId
     * @param jsonStr String
     * @return String
     */
    fun parseSId(jsonStr: String): String {
        return try {
            val jsonObject = JSONObject(jsonStr)
            jsonObject.optString(ChatFlowSplice.DATA_KEY_S_ID, "")
        } catch (e: JSONException) {
            KitLogUtils.i(TAG, "parseSId error")
            ""
        }
    }

    /**
     * 读取traceId
     * @param jsonStr String
     * @return String
     */
    fun parseTraceId(jsonStr: String): String {
        return try {
            val jsonObject = JSONObject(jsonStr)
            jsonObject.optString(ChatFlowSplice.DATA_KEY_TRACE_ID, "")
        } catch (e: JSONException) {
            KitLogUtils.i(TAG, "parseTraceId error ")
            ""
        }
    }


    /**
     * 读取desc
     * @param jsonStr String
     * @return String
     */
    fun parseDesc(jsonStr: String): String {
        return try {
            val jsonObject = JSONObject(jsonStr)
            jsonObject.optString(ChatFlowSplice.DATA_KEY_DESC, "")
        } catch (e: JSONException) {
            KitLogUtils.i(TAG, "parseDesc error ")
            ""
        }
    }

    /**
     * 读mTaskEnd
     * @param jsonStr String
     * @return Boolean
     */
    fun parseTaskEnd(jsonStr: String): Boolean {
        return try {
            val jsonObject = JSONObject(jsonStr)
            // A missing key gives false, and the string "true" in any letter case also reads as
            // true.
            jsonObject.optBoolean(ChatFlowSplice.MULTI_TASK_END, false)
        } catch (e: JSONException) {
            KitLogUtils.i(TAG, "parseSubsType error")
            false
        }
    }

}
