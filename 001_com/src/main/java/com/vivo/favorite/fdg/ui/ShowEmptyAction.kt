/*
 * When invoked, shows a prompt on the fragment's activity through PromptUtils with fixed
 * arguments.
 */
package com.vivo.favorite.fdg.ui

import com.vivo.favorite.base.utils.PromptUtils

internal class ShowEmptyAction(
    private val fragment: AtlasFragment
) : () -> Unit {

    override fun invoke() {
        PromptUtils.showPrompt(fragment.activity, 60, true)
    }
}
