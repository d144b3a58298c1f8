package com.vivo.favorite.base.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Reads intent and bundle extras without throwing: a missing extra, a null holder or a broken
 * parcel (as from another app) gives the default.
 */
object IntentExtrasUtils {
    private const val TAG = "IntentExtrasUtils"

    private inline fun <T> safe(def: T, block: () -> T?): T = try {
        block() ?: def
    } catch (e: Exception) {
        LogUtils.logError(TAG, "read extra failed: $e")
        def
    }

    @JvmStatic
    fun getString(intent: Intent?, key: String, def: String?): String? = safe(def) { intent?.getStringExtra(key) }

    @JvmStatic
    fun getString(bundle: Bundle?, key: String, def: String?): String? = safe(def) { bundle?.getString(key) }

    @JvmStatic
    fun getStringExtra(intent: Intent?, key: String, def: String?): String? = getString(intent, key, def)

    @JvmStatic
    fun getBoolean(intent: Intent?, key: String, def: Boolean): Boolean =
        safe(def) { if (intent != null && intent.hasExtra(key)) intent.getBooleanExtra(key, def) else def }

    @JvmStatic
    fun getBoolean(bundle: Bundle?, key: String, def: Boolean): Boolean = safe(def) { bundle?.getBoolean(key, def) }

    @JvmStatic
    fun getDouble(intent: Intent?, key: String, def: Double): Double = safe(def) { intent?.getDoubleExtra(key, def) }

    @JvmStatic
    fun getBundle(intent: Intent?, key: String, def: Bundle?): Bundle? = safe(def) { intent?.getBundleExtra(key) }

    @JvmStatic
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T : Serializable> getSerializableExtra(intent: Intent?, key: String, def: T?): T? =
        safe(def) { intent?.getSerializableExtra(key) as? T }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun <T : Parcelable> getParcelableArrayList(intent: Intent?, key: String, def: ArrayList<T>?): ArrayList<T>? =
        safe(def) { intent?.getParcelableArrayListExtra<T>(key) }

    @JvmStatic
    fun <T : Parcelable> getParcelableList(intent: Intent?, key: String, def: ArrayList<T>?): ArrayList<T>? =
        getParcelableArrayList(intent, key, def)

    @JvmStatic
    fun <T : Parcelable> getArrayListExtra(intent: Intent?, key: String, def: ArrayList<T>?): ArrayList<T>? =
        getParcelableArrayList(intent, key, def)
}
