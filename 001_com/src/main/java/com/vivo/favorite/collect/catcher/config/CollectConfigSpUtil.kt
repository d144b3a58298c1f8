/*
 * Reads and writes typed values in the private SharedPreferences file collect_config_sp, which is
 * opened lazily from the application context on first access. The runtime type of the default or
 * written value picks the matching getter or setter. Any other type, including null, throws
 * IllegalArgumentException.
 */
package com.vivo.favorite.collect.catcher.config

import android.content.Context
import android.content.SharedPreferences
import app.AppContext

object CollectConfigSpUtil {
    private val spLazy: Lazy<SharedPreferences> = lazy {
        AppContext.getContext().getSharedPreferences("collect_config_sp", Context.MODE_PRIVATE)
    }

    private val SP: SharedPreferences
        get() = spLazy.value

    /**
     * The cast to T is unchecked, so T must match the default's runtime type. A null from
     * getString becomes an empty string.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    fun <T> getPreference(name: String, default: T): T = with (SP) {
        when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default) ?: ""
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException()
        } as T
    }

    /**
     * apply() updates the in-memory values at once and writes to disk asynchronously, so a read
     * right after this call already sees the new value.
     */
    fun <T> putPreference(name: String, value: T) = with(SP.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException(
                    "This type can't be saved into Preferences")
        }.apply()
    }
}
