/*
 * Classifies raw JSON message strings by their main_type field and by fields nested under data,
 * and each check returns a Boolean. Every method returns false for an empty string, for malformed
 * JSON and for any exception thrown while parsing. A caller therefore cannot tell bad input from a
 * message that simply does not match. A missing field reads as an empty string or false through
 * optString and optBoolean, so it never matches.
 */
package com.vivo.ai.gptagent.taskmanager.interceptor

import org.json.JSONObject

object NetInterceptor {
    /**
     * True only when main_type is "data" and is_last is true. For example,
     * {"main_type":"data","is_last":true} gives true, while the same object with main_type "asr"
     * gives false.
     */
    fun isDataLast(message: String): Boolean {
        try {
            if (message.isEmpty()) {
                return false
            }
            val jsonObject = JSONObject(message)
            val mainType = jsonObject.optString("main_type")

            val isLast = jsonObject.optBoolean("is_last")
            if ("data" == mainType) {
                return isLast
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Unlike the other checks, this accepts null. It is true when main_type is "cmd" and subs_type
     * is either "stop" or "tts_stop".
     */
    fun isStopMessage(message: String?): Boolean {
        try {
            if (message != null && message.isNotEmpty()) {
                val jsonObject = JSONObject(message)
                val mainType = jsonObject.optString("main_type")
                val subsType = jsonObject.optString("subs_type")
                if ("cmd" == mainType) {
                    if ("stop" == subsType || "tts_stop" == subsType) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Looks only at main_type, so any "asr" or "tts" message counts, whatever its payload.
     */
    fun isAsrOrTts(retryMessage: String): Boolean {
        try {
            if (retryMessage.isEmpty()) {
                return false
            }
            val jsonObject = JSONObject(retryMessage)
            if ("asr" == jsonObject.optString("main_type") || "tts" == jsonObject.optString("main_type")) {
                return true
            }

        } catch (e: Exception) {
        }
        return false
    }

    fun isAsrLastMessage(message: String): Boolean {
        try {
            if (message.isEmpty()) {
                return false
            }
            val jsonObject = JSONObject(message)
            if ("asr" == jsonObject.optString("main_type")) {
                // Walks data.asr_package.data.is_last. If any object on that path is missing, the
                // chain yields null, null is not equal to true, and the result is false.
                return jsonObject.optJSONObject("data")?.optJSONObject("asr_package")
                    ?.optJSONObject("data")?.optBoolean("is_last") == true
            }
        } catch (e: Exception) {

        }
        return false
    }

    fun isTtsLast(message: String): Boolean {
        try {
            if (message.isEmpty()) {
                return false
            }
            val jsonObject = JSONObject(message)
            // Matches main_type "tts" whose data.type is "end". If data is missing, the ?. call
            // gives null and nothing matches.
            if (jsonObject.optString("main_type").equals("tts")) {
                val data = jsonObject.optJSONObject("data")
                if ("end" == data?.optString("type")) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun isTtsStart(message: String): Boolean {
        try {
            if (message.isEmpty()) {
                return false
            }
            val jsonObject = JSONObject(message)
            if (jsonObject.optString("main_type").equals("tts")) {
                val data = jsonObject.optJSONObject("data")
                // This is the start counterpart of isTtsLast and reads the same data.type field.
                if ("start" == data?.optString("type")) {
                    return true
                }
            }

        } catch (e: Exception) {
        }
        return false
    }

    fun isAsrStart(message: String): Boolean {
        try {
            if (message.isEmpty()) {
                return false
            }
            val jsonObject = JSONObject(message)
            if ("asr" == jsonObject.optString("main_type")) {
                val data = jsonObject.optJSONObject("data")
                // An ASR start is read from data.asr_info.type, which is a different path from the
                // asr_package used by isAsrLastMessage.
                val type = data?.optJSONObject("asr_info")?.optString("type")
                if ("started" == type) {
                    return true
                }
            }

        } catch (e: Exception) {
        }
        return false
    }

}
