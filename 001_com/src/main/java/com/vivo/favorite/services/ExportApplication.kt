/*
 * Application component that, only in the favorite process, logs its creation and publishes itself
 * through the companion instance.
 */
package com.vivo.favorite.services

import app.core.ComponentAppLibrary
import app.util.FavoriteLog
import app.util.ThreadUtils

class ExportApplication : ComponentAppLibrary() {

    private val tag = "ExportApplication"

    companion object {
        /**
         * Assigned only in the favorite process, so reading it elsewhere, or before onCreate,
         * throws.
         */
        lateinit var instance: ExportApplication
    }

    override fun onCreate() {
        super.onCreate()
        if (ThreadUtils.isFavoriteProcess()) {
            FavoriteLog.info(tag, "onCreate")
            ExportApplication.instance = this
        }
    }

    override fun level(): Int {
        return 103
    }

}
