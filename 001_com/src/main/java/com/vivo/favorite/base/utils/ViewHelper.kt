package com.vivo.favorite.base.utils

import android.view.View
import com.torviria.core.utils.VNightModeUtils

/**
 * View display settings.
 */
object ViewHelper {
    /** Sets the view's night mode where the device supports it (0 keeps the view's own colours). */
    @JvmStatic
    fun setViewMode(view: View?, mode: Int) {
        if (view != null) VNightModeUtils.setNightMode(view, mode)
    }
}
