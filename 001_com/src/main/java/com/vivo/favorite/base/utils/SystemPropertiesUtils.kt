/*
 * Reads Android system properties through reflection on android.os.SystemProperties, which is not
 * part of the public SDK. Each lookup finds the static method and invokes it. On any failure, such
 * as a missing class or method or a wrong result type, it logs and returns def instead. The get
 * and getSystemProperty names only forward to getString.
 */
package com.vivo.favorite.base.utils

import android.annotation.SuppressLint

object SystemPropertiesUtils {


    @JvmStatic
    @SuppressLint("PrivateApi")
    fun getInt(key: String?, def: Int): Int {
        var result = def
        try {
            val clz = Class.forName("android.os.SystemProperties")
            val get = clz.getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            // The receiver argument is ignored for a static method; def is passed along too, so a
            // missing key yields def.
            result = get.invoke(clz, key, def) as Int
        } catch (e: Exception) {
            LogUtils.logInfo("SystemProperties", "get(<int>), e = $e")
        }

        return result
    }

    @JvmStatic
    @SuppressLint("PrivateApi")
    fun getString(key: String?, def: String): String {
        var result = def
        try {
            val clz = Class.forName("android.os.SystemProperties")
            val get = clz.getDeclaredMethod("get", String::class.java, String::class.java)
            result = get.invoke(clz, key, def) as String
        } catch (e: Exception) {
            LogUtils.logInfo("SystemProperties", "get(<String>), e = $e")
        }

        return result
    }

    @JvmStatic
    fun get(key: String?, def: String): String = getString(key, def)

    @JvmStatic
    fun getSystemProperty(key: String?, def: String): String = getString(key, def)
}
