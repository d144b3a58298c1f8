package com.vivo.favorite.base.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Gson helpers. Parsing gives null for empty or malformed input (logged); writing gives the JSON
 * text ("null" for null).
 */
object JsonUtils2 {
    private const val TAG = "JsonUtils2"
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            LogUtils.logError(TAG, "fromJson ${clazz.simpleName}: $e")
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = fromJsonByType(json, type)

    @JvmStatic
    fun <T> fromJsonByType(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            LogUtils.logError(TAG, "fromJson $type: $e")
            null
        }
    }

    @JvmStatic
    fun <T> fromJsonList(json: String?, type: Type): T? = fromJsonByType(json, type)

    @JvmStatic
    fun <T> fromJsonType(json: String?, type: Type): T? = fromJsonByType(json, type)

    @JvmStatic
    fun <T> parseJson(json: String?, type: Type): T? = fromJsonByType(json, type)

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun toJsonString(obj: Any?): String = gson.toJson(obj)
}
