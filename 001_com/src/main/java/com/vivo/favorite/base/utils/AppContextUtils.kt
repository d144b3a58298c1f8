package com.vivo.favorite.base.utils

import android.content.Context
import android.content.res.Configuration
import app.AppContext

/** The application context and facts of its current configuration. */
object AppContextUtils {
    @JvmStatic
    fun getContext(): Context = AppContext.getContext()

    @JvmStatic
    fun getScreenHeight(): Int = ScreenUtils2.getScreenHeight()

    @JvmStatic
    fun getUiMode(): Int = AppContext.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /**
     * Which window the app is laid out in: the display id, plus 1000 when the large (inner)
     * screen of a foldable is in use, so a fold or a move to another display gives a new id.
     */
    @JvmStatic
    fun getContainerId(): Int = ScreenUtils2.getDisplayId(null) + if (ScreenUtils2.isInnerScreen()) 1000 else 0
}
