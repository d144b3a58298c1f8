package com.vivo.favorite.base.utils

/** Gson conversions, as in [JsonUtils2]. */
object JsonUtils {
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = JsonUtils2.fromJson(json, clazz)

    @JvmStatic
    fun toJson(obj: Any?): String = JsonUtils2.toJson(obj)
}
