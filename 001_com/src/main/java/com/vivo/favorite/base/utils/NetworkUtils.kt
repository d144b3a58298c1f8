package com.vivo.favorite.base.utils

import android.content.Context
import android.net.ConnectivityManager
import app.AppContext

/**
 * Network state checks.
 */
object NetworkUtils {
    /** True on a metered connection (mobile data), where pages are shown without their images. */
    @JvmStatic
    fun shouldBlockImages(): Boolean {
        val manager = AppContext.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.isActiveNetworkMetered
    }
}
