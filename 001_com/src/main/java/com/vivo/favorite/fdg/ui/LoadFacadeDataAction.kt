/*
 * Fills in the guide layout's content once facade data is loaded. With enough data and the
 * multi-model flag set, the guide gets a create link. A click on that link first needs save
 * permission. It then clears the re-create flag and updates the shortcut state. Next it either
 * starts the download directly in edit mode or asks the user to open the large model first.
 * Otherwise the guide shows an empty-data message.
 */
package com.vivo.favorite.fdg.ui

import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gpt.kit.core.locallm.LocalLMSwitchManager
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.manager.DialogManager
import com.vivo.favorite.common.utils.SettingsUtils2
import com.vivo.favorite.common.utils.ShortcutStateUtils
import com.vivo.favorite.base.utils.ToastUtils
import com.vivo.favorite.fdg.R
import manager.FdgDownloadManager

internal class LoadFacadeDataAction(
    private val isDataEnough: Boolean,
    private val fragment: AtlasFragment
) : () -> Unit {

    override fun invoke() {
        if (isDataEnough && AtlasFragment.isMultiModelExist(fragment)) {
            AtlasFragment.getGuideLayout(fragment)?.setClickContent(
                R.string.large_model_not_open_fdg_guide_manual_label_content,
                R.string.help_guide_map_create
            ) { view ->
                if (!SettingsUtils2.hasSavePermission(AtlasFragment.getHostActivity(fragment))) {
                    (AtlasFragment.getHostActivity(fragment) as BaseActivity).showSavePropt(
                        false,
                        true
                    )
                } else {
                    // Set to false here, whereas the banner span's NOT_START path sets it to true.
                    FdgDownloadManager.getInstance().isCreateGraphAgain = false
                    ShortcutStateUtils.updateState(true)
                    if (AtlasFragment.isInEditMode(fragment)) {
                        FdgDownloadManager.getInstance().startDownload()
                    } else {
                        // The download starts only after the dialog's confirm callback runs. Once
                        // the switch is on, the guide's link is replaced, so a later click calls
                        // checkLargeModelSwitch instead of repeating this flow.
                        DialogManager.openLargeModelSwitchDialog(AtlasFragment.getHostContext(fragment)) {
                            val switchManager: LocalLMSwitchManager = GPTKit.localLMSwitch()
                            switchManager.openLocalLMSwitch(AtlasFragment.getHostContext(fragment))
                            ToastUtils.showText(
                                ResourceUtils.getString(R.string.open_large_model_prompt)
                            )
                            AtlasFragment.getGuideLayout(fragment)?.setClickContent(
                                R.string.fdg_guide_manual_label_content,
                                R.string.help_guide_map_create
                            ) { view ->
                                fragment.checkLargeModelSwitch()
                            }
                            FdgDownloadManager.getInstance().startDownload()
                        }
                    }
                }
            }
        } else {
            // Reached when data is not enough or the multi-model flag is false, even if the other
            // condition holds.
            AtlasFragment.getGuideLayout(fragment)?.setContent(
                R.string.fdg_guide_manual_label_content_empty_extra
            )
        }
    }
}
