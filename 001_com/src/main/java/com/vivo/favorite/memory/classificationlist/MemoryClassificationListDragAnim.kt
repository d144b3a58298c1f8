/*
 * Defines a dynamic-animation property that drives a view's X and Y scale together, in units
 * multiplied by scaleFactor.
 */
package com.vivo.favorite.memory.classificationlist

import android.view.View
import androidx.dynamicanimation.animation.FloatPropertyCompat
import com.vivo.favorite.base.utils.LogUtils

class MemoryClassificationListDragAnim {
    private var scaleFactor = 0f

    private val SCALE = object : FloatPropertyCompat<View>(null) {
        private val tag: String = "MemoryClassificationListDragAnim"

        // Reads only scaleY, since setValue always keeps both axes equal.
        override fun getValue(view: View): Float {
            return view.scaleY * scaleFactor
        }

        override fun setValue(view: View, value: Float) {
            LogUtils.logInfo(tag, "setValue: value=${value / scaleFactor}")
            view.scaleY = value / scaleFactor
            view.scaleX = value / scaleFactor
        }
    }

    companion object
}
