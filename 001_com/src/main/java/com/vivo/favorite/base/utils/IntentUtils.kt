package com.vivo.favorite.base.utils

import android.content.Intent

/**
 * Reads intent extras without failing on a missing intent or a malformed extras bundle.
 */
object IntentUtils {
    @JvmStatic
    fun getStringExtra(intent: Intent?, key: String, defaultValue: String): String {
        if (intent == null) return defaultValue
        return try {
            intent.getStringExtra(key) ?: defaultValue
        } catch (e: RuntimeException) {
            defaultValue
        }
    }
}
