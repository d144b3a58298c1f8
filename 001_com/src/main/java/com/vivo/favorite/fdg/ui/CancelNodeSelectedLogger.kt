/*
 * Stateless callback that logs each cancel-node-selected result string; callers share the single
 * INSTANCE.
 */
package com.vivo.favorite.fdg.ui

import com.vivo.favorite.base.utils.LogUtils

internal class CancelNodeSelectedLogger private constructor() : (String) -> Unit {

    override fun invoke(str: String) {
        LogUtils.i("AtlasFragment", "cancelNodeSelected get call result $str")
    }

    companion object {
        val INSTANCE: CancelNodeSelectedLogger = CancelNodeSelectedLogger()
    }
}
