/*
 * Logs the result string from a node-selection cancel call and does nothing else.
 */
package com.vivo.favorite.fdg.ui

import com.vivo.favorite.base.utils.AppLogger

object CancelNodeSelectedCallback: (String) -> Unit
{
    override fun invoke(result: String) {
        AppLogger.log("ForceDirectGraphFragment", "cancelNodeSelected get call result $result")
    }
}
