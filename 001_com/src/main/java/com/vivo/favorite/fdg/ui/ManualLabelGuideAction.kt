/*
 * Fills the guide layout's manual-label prompt: clickable content when there is enough data, plain
 * extra content otherwise. Its click handler checks the login first and opens the manual label
 * page only for a logged-in user.
 */
package com.vivo.favorite.fdg.ui

import android.view.View
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import d8.ManualLabelManager
import u7.AccountUtils

class ManualLabelGuideAction(
    private val isDataEnough: Boolean,
    private val guideLayout: FdgGuideLayout?,
    private val fragment: ForceDirectGraphFragment
) : () -> Unit
{
    override fun invoke() {
        if (isDataEnough) {
            // With a null guideLayout both branches do nothing.
            guideLayout?.setClickContent(
                R.string.fdg_guide_manual_label_content, R.string.help_guide_map_create,
                { v -> onGuideClick(v) }
            )
        } else {
            guideLayout?.setContent(R.string.fdg_guide_manual_label_content_empty_extra)
        }
    }

    private fun onGuideClick(v: View) {
        if (!AccountUtils.isLoggedIn(fragment.hostActivity)) {
            (fragment.hostActivity as BaseActivity).showSavePropt(false, true)
        } else {
            // A local function called right away; the page opens with the fragment's context.
            fun openManualLabelPage() = ManualLabelManager.getInstance().openManualLabelPage(
                fragment.context
            )

            openManualLabelPage()
        }
    }
}
