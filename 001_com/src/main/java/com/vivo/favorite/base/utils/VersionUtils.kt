package com.vivo.favorite.base.utils

import com.torviria.core.utils.VRomVersionUtils

/**
 * Features that depend on the system's OS version.
 */
object VersionUtils {
    /** The slip effect of list rows (dimming the other rows while one slides) comes with OS 14. */
    @JvmStatic
    fun isSlipEffectEnabled(): Boolean = VRomVersionUtils.getCurrentRomVersion() >= 14.0f
}
