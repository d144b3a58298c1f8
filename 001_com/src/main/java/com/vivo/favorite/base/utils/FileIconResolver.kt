package com.vivo.favorite.base.utils

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads values out of a JSON description (as stored for a device or file).
 */
object FileIconResolver {
    /** The int under [key] in [json]; [defaultValue] when the text is empty, not JSON or lacks the key. */
    @JvmStatic
    fun getInt(json: String?, key: String, defaultValue: Int): Int {
        if (json.isNullOrEmpty()) return defaultValue
        return try {
            JSONObject(json).optInt(key, defaultValue)
        } catch (e: JSONException) {
            defaultValue
        }
    }
}
