/*
 * Stateless callback, shared through INSTANCE, that writes each relative-label-click result string
 * to the log.
 */
package com.vivo.favorite.fdg.ui

import com.vivo.favorite.base.utils.LogUtils

internal class RelativeLabelClickLogger private constructor() : (String) -> Unit {

    override fun invoke(str: String) {
        LogUtils.i("AtlasFragment", "relativeLabelClick result $str")
    }

    companion object {
        val INSTANCE: RelativeLabelClickLogger = RelativeLabelClickLogger()
    }
}
