package com.vivo.favorite.base.utils

import android.os.Build

/**
 * Platform feature checks by API level.
 */
object SdkUtils {
    /** Receivers registered from Android 13 on must say whether other apps may reach them. */
    @JvmStatic
    fun supportsReceiverFlags(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
