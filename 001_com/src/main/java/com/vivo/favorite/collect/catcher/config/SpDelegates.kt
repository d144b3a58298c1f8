/*
 * Backs a property with one CollectConfigSpUtil key. Each read calls getPreference with the stored
 * default, and each write calls putPreference, both logged. T must be a type CollectConfigSpUtil
 * supports, or access throws IllegalArgumentException.
 */
package com.vivo.favorite.collect.catcher.config

import com.vivo.favorite.collect.utils.CatcherLogUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SpDelegates<T>(private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            CollectConfigSpUtil.getPreference(key, defaultValue).also {
                CatcherLogUtils.logInfo("CollectConfigSpUtil", "getValue: $key = $it")
            }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        CatcherLogUtils.logInfo("CollectConfigSpUtil", "setValue: $key = $value")
        CollectConfigSpUtil.putPreference(key, value)
    }
}
