/*
 * Reads the multi_task_end flag from a JSON string.
 */
package com.vivo.ai.gpt.kit.utils

import com.vivo.ai.gptagent.taskmanager.util.LogUtils

import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    val instance: JsonUtils get() = this


    fun isMultiTaskEnd(jsonStr: String): Boolean {
        try {
            val jsonObject = JSONObject(jsonStr)
            // optBoolean gives false when the key is missing or cannot be read as a boolean.
            // Malformed JSON is logged and also returns false.
            return jsonObject.optBoolean("multi_task_end")
        } catch (e: JSONException) {
            LogUtils.e("JsonUtils", e.message)
        }
        return false
    }
}
