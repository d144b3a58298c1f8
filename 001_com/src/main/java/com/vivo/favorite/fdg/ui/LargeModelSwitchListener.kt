/*
 * Confirm handler for the large-model switch dialog. It turns on the local model switch through
 * GPTKit, shows a toast, and hides the fragment's large-model tip. It then refreshes the callback
 * holder and finally tells the fragment the model was opened.
 */
package com.vivo.favorite.fdg.ui

import android.view.View
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gpt.kit.core.locallm.LocalLMSwitchManager
import com.vivo.favorite.common.manager.LargeModelSwitchDialog
import com.vivo.favorite.base.utils.ToastUtils
import com.vivo.favorite.fdg.R

internal class LargeModelSwitchListener(
    private val fragment: AtlasFragment
) : LargeModelSwitchDialog.OnSwitchListener {

    override fun onConfirm() {
        val switchManager: LocalLMSwitchManager = GPTKit.localLMSwitch()
        switchManager.openLocalLMSwitch(AtlasFragment.getHostContext(fragment))
        ToastUtils.showToast(
            AtlasFragment.getHostActivity(fragment),
            R.string.open_large_model_prompt
        )
        AtlasFragment.getLargeModelTipView(fragment)?.visibility = View.GONE
        AtlasFragment.getCallbackHolder(fragment).refresh()
        AtlasFragment.onLargeModelOpened(fragment)
    }
}
