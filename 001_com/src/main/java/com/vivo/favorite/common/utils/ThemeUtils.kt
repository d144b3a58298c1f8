package com.vivo.favorite.common.utils

import android.view.View

/**
 * Theme helpers of the card screens: the colour of highlighted (clickable) text, and keeping
 * pictures out of the system's night-mode recolouring.
 */
object ThemeUtils {

    /**
     * Keeps the system's night mode from recolouring the view (night mode 0), so icons and
     * pictures show their own colours in the dark theme too.
     */
    @JvmStatic
    fun applyNightMode(view: View?) {
        app.util.CommonUtils.setNightMode(view, 0)
    }

    /** The colour of highlighted text: the theme's primary colour. */
    @JvmStatic
    fun getPrimaryTextColor(): Int = com.vivo.favorite.base.utils.ThemeUtils.getPrimaryColor()
}
