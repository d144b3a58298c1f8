/*
 * Applies the result of a label-guide check to the fragment. It stores the local and model flags
 * and hides the multi-model guide and re-create banner when the multi-model flag is set. It hides
 * the manual label tip unless both model flags are set. A successful request with the local flag
 * set either refreshes the multi-model state or resets the download controller and selects
 * position 0. Any other result posts a guide message and a source check. Algorithm info is stored
 * separately, even when it is null.
 */
package com.vivo.favorite.fdg.ui

import android.view.View
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo
import com.vivo.favorite.fdg.R
import callback.LabelGuideListener
import graph.FdgDownloadController

internal class ManualLabelGuideListener(
    private val fragment: AtlasFragment
) : LabelGuideListener {

    override fun onCheckResult(
        isLocalExit: Boolean,
        isModelExist: Boolean,
        isRequestSuccess: Boolean
    ) {
        AtlasFragment.setGuideShowing(fragment, isLocalExit)
        AtlasFragment.setModelExist(fragment, isModelExist)
        LogUtils.i(
            "AtlasFragment",
            "showManualLabelGuide isMultiModelExit --> " + AtlasFragment.isMultiModelExist(
                fragment
            ) + ", is3bModelExit--> " + AtlasFragment.is3bModelExist(fragment)
        )
        if (AtlasFragment.isMultiModelExist(fragment)) {
            AtlasFragment.getMultiModelGuideLayout(fragment)?.visibility = View.GONE
            AtlasFragment.getGraphAgainBannerTip(fragment)?.visibility = View.GONE
        }
        // Example: multi-model true and 3b false hides the tip; only when both are true is its
        // visibility left unchanged.
        if (!AtlasFragment.isMultiModelExist(fragment) || !AtlasFragment.is3bModelExist(fragment)) {
            AtlasFragment.getManualLabelTip(fragment)?.visibility = View.GONE
        }
        if (isRequestSuccess && isLocalExit) {
            if (AtlasFragment.isMultiModelExist(fragment)) {
                AtlasFragment.refreshMultiModelState(fragment)
            } else {
                FdgDownloadController.instance().reset()
                AtlasFragment.setSelectedPosition(fragment, 0)
            }
        } else {
            // The content update and source check run later on the layout's queue, and neither
            // runs if the guide layout is null.
            AtlasFragment.getGuideLayout(fragment)?.post {
                AtlasFragment.getGuideLayout(fragment)?.setContent(
                    ResourceUtils.getFormattedString(
                        R.string.page_download_guide_content_text_common,
                        R.string.ai_sdk_name,
                        R.string.ai_sdk_name_os6
                    )
                )
                AtlasFragment.handleCheckSource(fragment, "showManualLabelGuide")
            }
        }
    }

    override fun onAlgorithmInfo(
        isModelExist: Boolean,
        isRequestSuccess: Boolean,
        info: LocalAlgorithmInfo?
    ) {
        AtlasFragment.setLocalAlgorithmInfo(fragment, info)
    }
}
