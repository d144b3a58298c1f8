package com.vivo.favorite.fdg.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.AppContext
import com.torviria.widget.bannertip.VBannerTipView
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.widget.MainHeadTitle
import com.vivo.favorite.fdg.data.LabelContentDataManager
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import com.vivo.favorite.fdg.utils.AtlasReporter
import com.vivo.favorite.fdg.webview.CallToJS
import report.EventReporter
import download.FdgDownloadManager

class AtlasFragment : BaseFragment() {
    private var mStatusHeight: Int = 0
    private lateinit var graphContainerView: GraphContainerView
    private lateinit var mMainHeadTitle: MainHeadTitle
    private lateinit var loadingTextView: TextView
    private var bannerTipView: VBannerTipView? = null
    private var blurNavigationBar: BlurNavigationBarLayout? = null
    private var callToJs: CallToJS? = null
    private lateinit var context: Context
    private var labelLevelNames: ArrayList<String> = arrayListOf()
    private var repeatCreate = false
    private var hasDataLoaded = false
    private var isReport = false
    private var hasData = false
    private var isGuideShown = false
    private var blurHidden = false

    override fun onPause() {
        super.onPause()
        isGuideShown = false
        graphContainerView.onPause()
        LogUtils.logFine(TAG, "onPause")
        cancelModelTask()
        bannerTipView?.visibility = View.GONE
        callToJs?.apply { setPageState("onPause") }
        graphContainerView.setIsViewVisible(false)
    }

    override fun onResume() {
        super.onResume()
        // isGuideShown is true only between onResume and the next onPause.
        isGuideShown = true
        graphContainerView.onResume()
        restoreGraphState()
        // The local model switch state is read through ThreadUtils.execute rather than inline, and
        // applyLocalLmState receives it from that task, not from this method.
        ThreadUtils.execute {
            applyLocalLmState(
                GPTKit.localLMSwitch().getLocalLMSwitchState(
                    AppContext.getContext()
                )
            )
        }
        LogUtils.logFine(TAG, "onResume")
        checkAiSdk("onResume")
        refreshNodeLabels()

        updateLayoutSizes()

        if (userVisibleHint) {
            notifyVisibleToUser()
        }

        // 处理标签面板列表页返回
        if (hasDataLoaded) {
            AtlasReporter.reportLabelEvent("label_panel",LabelContentDataManager.get().allFormatLabelLevelName,"return")
            // Cleared after reporting so the label panel "return" event is sent once for each time
            // the flag was set.
            hasDataLoaded = false
        }

        callToJs?.setPageState("onResume")
        graphContainerView.setIsViewVisible(true)
        // The guide refresh runs 500 ms after resume rather than inline with the other resume
        // steps.
        ThreadUtils.executeDelay({ refreshGuideOnJsCallback() }, 500)

        // Every resume moves the graph back to (0, 0).
        moveGraphTo(0, 0)
        blurNavigationBar?.refreshNavLayoutWithFlag(blurHidden)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.logInfo(TAG, "onSaveInstanceState isCreateGraphAgain=" + FdgDownloadManager.getInstance().isCreateGraphAgain)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Set on every call, whether or not savedInstanceState is null.
        repeatCreate = true
        LogUtils.logInfo(TAG, "onViewStateRestored isCreateGraphAgain=" + FdgDownloadManager.getInstance().isCreateGraphAgain)
    }

    /***
     * 记录页面展现
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Despite its name, hasData tracks the visibility hint, not whether data exists.
        hasData = isVisibleToUser
        if (isVisibleToUser) {
            if (mMainHeadTitle.isBannerVisible) {
                EventReporter.reportBannerExposure(
                    "atlas",
                    mMainHeadTitle.bannerType
                )
            }
        }
    }

    /**
     * 上报曝光埋点
     */
    fun uploadExposureEvent(source: String, page: String) {
        try {
            // Exceptions are logged and not rethrown, so a failed exposure report does not reach
            // the caller.
            RoamDataManager.get().getLocalNodes { info ->
                onNodesLoaded(source, page, info)
            }
        } catch (e: Exception) {
            LogUtils.logInfo(TAG, "uploadExposureEvent Exception=" + e.message)
        }
    }

    companion object {
        private const val TAG = "AtlasFragment"
    }
}
