package com.vivo.favorite.fdg.ui

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VNightModeUtils
import com.torviria.widget.button.VShadowLayout
import com.torviria.widget.sheet.VBottomSheet
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gpt.kit.core.locallm.LocalLMSwitchManager
import com.vivo.favorite.base.utils.ActivityUtils
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.manager.DialogManager
import com.vivo.favorite.common.utils.BlurUtils
import com.vivo.favorite.common.utils.DimenUtils
import com.vivo.favorite.common.utils.MultiWindowUtils
import com.vivo.favorite.common.utils.NavBarUtils
import com.vivo.favorite.common.utils.SettingsUtils2
import com.vivo.favorite.base.utils.ToastUtils
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.ui.view.FdgManualLabelLayout
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import com.vivo.favorite.fdg.ui.view.MultiModelGuideLayout
import com.vivo.favorite.fdg.webview.CallToJS
import hb.BubbleWindow
import ia.AiSdkCheckListener
import ia.AiSdkManager
import ia.EditControl
import j9.CallActions
import pb.FdgDownloadController
import pb.FdgDownloadManager
import java.util.ArrayList

private const val TAG = "AtlasFragment"

class AtlasFragment : BaseFragment() {
    private var isFirstEnter = false
    private val currentShowInPage = -1
    private lateinit var mContext: Context
    private var hasDataLoaded = false
    private lateinit var entryTag: String
    private var mStatusHeight = 0
    private var displayMode = 0
    private var containerId = 0
    private var checkStage = 0
    private var lastShownStatus = 0
    private lateinit var graphSource: String

    private lateinit var firstEnterLayout: View
    private lateinit var contentView: View
    private lateinit var loadingTextView: TextView
    private lateinit var graphContainerView: GraphContainerView
    private var blurNavigationBar: BlurNavigationBarLayout? = null
    private var labelLevelNames: ArrayList<String> = ArrayList()
    private var callToJs: CallToJS? = null
    private var bottomSheet: VBottomSheet? = null
    private var panelView: View? = null
    private var shadowLayout: VShadowLayout? = null
    private var graphTaskProvider: BubbleWindow? = null
    private var hasData = false
    private lateinit var pageUrl: String

    private var manualLabelLayout: FdgManualLabelLayout? = null
    private var guideLayout: FdgGuideLayout? = null
    private var multiModelGuideLayout: MultiModelGuideLayout? = null
    private var hasPendingRefresh = false
    private var blurHidden = false
    private var isLocalLmSwitchOpen = false
    private var is3bModelExist = false
    private var isMultiModelExit = false
    private var isEmptyState = false
    private var mHandleType = 0
    private var isGuideShown = false

    /**
     * currentStatus starts as the passed status and is overwritten by onStatusChanged, so progress
     * titles always use the latest status the task reported.
     */
    private fun monitorDownLoadProcess(downloadStatus: Int, taskId: String, isCut2Small: Boolean) {
        var currentStatus = downloadStatus
        AiSdkManager.getInstance().addTaskCallback(
            taskId,
            object : EditControl {
                override fun onProgress(process: Double, taskId: String) {
                    LogUtils.logInfo(
                        TAG,
                        "monitorDownLoadProcess --> process: $process, currentProcess: $currentProgress, isBanner: $isCut2Small"
                    )
                    val progress = process.toInt()
                    // Only forward progress is shown. A repeated or lower value is dropped, so the
                    // title never jumps back. Example: 42.7 becomes 42 and shows "42%" only if the
                    // last shown value was below 42.
                    if (progress > currentProgress) {
                        // A value above 100 is treated as completion: the banner is hidden, the
                        // stored progress is reset for the next task, and then the completion
                        // handling runs.
                        if (progress > 100) {
                            updateDownloadTitle(5, "")
                            downloadBannerTip?.setVisibility(View.GONE)
                            currentProgress = 0
                            handleDownloadComplete()
                            return
                        }
                        // At exactly 100 the status-3 text is shown with no percentage, whatever
                        // the current status is.
                        if (progress == 100) {
                            if (isCut2Small) {
                                downloadBannerTip?.setTitle(getDownloadStatusText(3, ""))
                            } else {
                                updateDownloadTitle(3, "")
                            }
                        } else {
                            if (isCut2Small) {
                                downloadBannerTip?.setTitle(
                                    getDownloadStatusText(
                                        currentStatus,
                                        progress.toString() + "%"
                                    )
                                )
                            } else {
                                updateDownloadTitle(currentStatus, progress.toString() + "%")
                            }
                        }
                        // This is stored only after the title has been updated, so the next
                        // callback compares against what is on screen.
                        currentProgress = progress
                    }
                }

                override fun onStatusChanged(status: Int, tip: String?) {
                    super.onStatusChanged(status, tip)
                    currentStatus = status
                    when (status) {
                        // Status 2 keeps the last shown percentage in the title, because no new
                        // progress value comes with a status change.
                        2 -> if (isCut2Small) {
                            downloadBannerTip?.setTitle(
                                getDownloadStatusText(
                                    status,
                                    currentProgress.toString() + "%"
                                )
                            )
                        } else {
                            updateDownloadTitle(status, currentProgress.toString() + "%")
                        }

                        4 -> if (isCut2Small) {
                            downloadBannerTip?.setTitle(getDownloadStatusText(status, ""))
                        } else {
                            updateDownloadTitle(status, "")
                        }

                        // Status 6 resets the stored progress so a later task's progress starts
                        // being shown again from its first value.
                        6 -> currentProgress = 0
                    }
                }
            })
    }

    private fun postBlurBackgroundColor(colorResId: Int) {
        // This is queued on the view's message queue, so the color is applied on the UI thread
        // after the current pass, not right away.
        blurNavigationBar?.post {
            blurNavigationBar?.setBackgroundColorResId(colorResId)
        }
    }

    private fun refreshFirstEnterLayout() {
        if (isAdded) {
            updateLayoutSizes()
            firstEnterLayout.requestLayout()
        }
    }

    private fun handleLayerThreeChange() {
        if (graphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.THREE) {
            callToJs?.resetSelectedStatusForThirdLayerLabel()
            animateLabelResetButton(false, false)
        }
    }

    private fun updateBlurBackground() {
        // Other devices keep the default navigation bar background, and nothing below runs.
        if (!ViewUtils.isLargeScreenDevice(mContext) && !NavBarUtils.isGestureNavEnabled(mContext)) {
            return
        }
        if (VNightModeUtils.isNightMode(mContext)) {
            if (BlurUtils.isBlurSupported()) {
                blurNavigationBar?.setBlurAlpha(1f)
                setBlurBackgroundColor(R.color.label_panel_dark_color)
            } else {
                // Without blur support the blur layer is turned off and a solid color is used
                // instead.
                blurNavigationBar?.setBlurAlpha(0f)
                postBlurBackgroundColor(R.color.label_panel_dark_color)
            }
        } else {
            if (BlurUtils.isBlurSupported()) {
                blurNavigationBar?.setBlurAlpha(1f)
                setBlurBackgroundColor(R.color.white)
            } else {
                blurNavigationBar?.setBlurAlpha(0f)
                postBlurBackgroundColor(R.color.white)
            }
        }
    }

    private fun applyBlurNavBarState() {
        blurNavigationBar?.refreshNavLayoutWithFlag(blurHidden)
    }

    private fun checkAiSdk(checkSource: String) {
        LogUtils.logInfo(TAG, "checkAiSdk from: $checkSource")
        val isAIESwitchOpen: Boolean = SettingsUtils2.isAieSwitchOpen()
        AiSdkManager.getInstance().addCheckCallback(object : AiSdkCheckListener {
            override fun onCheckResult(
                isSdkExist: Boolean,
                isModelExist: Boolean,
                isRequestSuccess: Boolean
            ) {
                // The SDK and model flags are recorded even when the request failed, so later
                // checks see the latest result.
                setGuideShowing(isSdkExist)
                setModelExist(isModelExist)
                LogUtils.logInfo(
                    TAG,
                    "checkAiSdk --> isMultiModelExit is $isMultiModelExit, is3bModelExit is $is3bModelExist"
                )
                if (!isRequestSuccess) {
                    LogUtils.logInfo(TAG, "checkAiSdk --> isRequestSuccess is false")
                    return
                }
                if (isMultiModelExit) {
                    multiModelGuideLayout?.setVisibility(View.GONE)
                    graphAgainBannerTip?.setVisibility(View.GONE)
                }
                if (!isMultiModelExit || !is3bModelExist) {
                    noModelBannerTip?.setVisibility(View.GONE)
                }
                // This case applies only when the setting switch is on and the SDK is missing.
                // With the switch off, a missing SDK takes the else branch.
                val isExitAiSdkUnExist: Boolean = !isSdkExist && isAIESwitchOpen
                // This must be computed before setPanelVisibleFlag is called, so it compares the
                // new panel state with isPageShown as it was before this result.
                val isNeedChange: Boolean =
                    (isExitAiSdkUnExist || !isMultiModelExit) != isPageShown
                setPanelVisibleFlag(isExitAiSdkUnExist || !isMultiModelExit)
                LogUtils.logInfo(TAG, "stateChange==$isNeedChange")
                if (isExitAiSdkUnExist) {
                    LogUtils.logInfo(TAG, "checkAiSdk --> aiSdk is no exist")
                    val currentGuideLayout: FdgGuideLayout? = this@AtlasFragment.guideLayout
                    if (currentGuideLayout != null && currentGuideLayout.getVisibility() == View.VISIBLE) {
                        currentGuideLayout.post {
                            currentGuideLayout.setContent(
                                ResourceUtils.getString(
                                    R.string.page_download_guide_content_text_common,
                                    R.string.ai_sdk_name,
                                    R.string.ai_sdk_name_os6
                                )
                            )
                        }
                    }
                    // The remind key marks that a later final or finish status should produce a
                    // toast.
                    AiSdkManager.getInstance().addListener(LocalExitCallback(currentGuideLayout))
                    CallActions.getInstance().putBoolean("ai_sdk_download_result_remind_key", true)
                } else {
                    if (isMultiModelExit) {
                        setRoamTipsVisible(
                            (!RoamDataManager.get().hasNodes() && isNeedChange)
                        )
                    } else {
                        // When the SDK is usable but the multi model is missing, position 2 is
                        // selected and the download starts at once.
                        setSelectedPosition(2)
                        FdgDownloadController.getInstance().startDownloadTask()
                    }
                    LogUtils.logInfo(
                        TAG,
                        "checkAiSdk no need show tips --> isSdkExist:$isSdkExist, isAIESwitchOpen:$isAIESwitchOpen"
                    )
                }
                refreshU3()
            }

            override fun onLocalAlgorithmInfo(
                isModelExist: Boolean,
                isRequestSuccess: Boolean,
                localAlgorithmInfo: LocalAlgorithmInfo?
            ) {
                setLocalAlgorithmInfo(localAlgorithmInfo)
            }
        })
    }

    private fun onNavigationHeightChange(height: Int) {
        LogUtils.logInfo(TAG, "onNavigationHeightChange height=$height")
        // Zero or negative heights are ignored, so the last applied padding stays in place.
        if (height <= 0) {
            return
        }
        val enterLayout: View = firstEnterLayout
        updateLayoutSizes()
        ViewUtils.setPaddingBottom(enterLayout, height)
        manualLabelLayout?.reCalculatePadding()
    }

    private fun checkLargeModelSwitch() {
        if (!isLocalLmSwitchOpen) {
            // When the local switch is off, the download starts only after the user confirms the
            // dialog and the switch has been opened.
            DialogManager.openLargeModelSwitchDialog(mContext) {
                val manager: LocalLMSwitchManager = GPTKit.localLMSwitch()
                manager.openLocalLMSwitch(mContext)
                FdgDownloadController.getInstance().startLargeModelDownload()
            }
        } else {
            FdgDownloadController.getInstance().startLargeModelDownload()
        }
    }

    private fun refreshGuideOnJsCallback() {
        // Reloads only when a callback object exists and reports not resumed. A null callToJs
        // skips the reload, because null == false is false.
        if (callToJs?.isPageResumed == false) {
            loadUrl()
        }
    }

    private fun onLayoutHeightChange(height: Int) {
        applyLayoutHeight(height)
    }

    private fun cancelModelTask() {
        if (graphTaskProvider != null) {
            // Dismiss is called only while the window is showing.
            if (graphTaskProvider!!.isShowing()) {
                graphTaskProvider!!.dismiss()
            }
        }
    }

    private fun remindAiSdkFinalStatus() {
        // The listener is registered only if a download or update reminder is pending.
        if (CallActions.getInstance().getBoolean("ai_sdk_download_result_remind_key", false) || CallActions.getInstance().getBoolean(
                "ai_sdk_update_result_remind_key",
                false
            )
        ) {
            AiSdkManager.getInstance().addListener(object : EditControl {
                override fun onStatusChanged(status: Int, taskId: String) {
                    LogUtils.logInfo(TAG, "remindAiSdkFinalStatus status:$status")
                    // Status 6 is reported as failure. Each key is cleared right after its toast,
                    // so each message shows at most once.
                    if (status == 6) {
                        val isNeedRemindDownloadEnd: Boolean =
                            CallActions.getInstance().getBoolean("ai_sdk_download_result_remind_key", false)
                        if (isNeedRemindDownloadEnd) {
                            ToastUtils.showToast(mContext, R.string.ai_sdk_download_failed)
                            CallActions.getInstance().putBoolean("ai_sdk_download_result_remind_key", false)
                        }
                        val isNeedRemindUpdateEnd: Boolean =
                            CallActions.getInstance().getBoolean("ai_sdk_update_result_remind_key", false)
                        if (isNeedRemindUpdateEnd) {
                            ToastUtils.showToast(mContext, R.string.ai_sdk_update_failed)
                            CallActions.getInstance().putBoolean("ai_sdk_update_result_remind_key", false)
                        }
                    }
                }
            })
        }
    }

    private fun downLoadMultiSuccess() {
        LogUtils.logInfo(TAG, "downLoadMultiSuccess mHandleType==$mHandleType")
        // Any other handle type only refreshes the download state below.
        when (mHandleType) {
            0 -> loadFacadeData()
            1 -> FdgDownloadManager.getInstance().startDownload()
            2 -> updateRoamState(!RoamDataManager.get().hasNodes())
        }
        // This runs for every handle type, after the type-specific action.
        FdgDownloadManager.getInstance().refreshDownloadState()
    }

    private fun remindAiSdkFinishStatus() {
        // Each reminder key is cleared right after its toast, so each toast shows once per pending
        // reminder.
        if (CallActions.getInstance().getBoolean("ai_sdk_download_result_remind_key", false)) {
            ToastUtils.showToast(mContext, R.string.ai_sdk_download_finish)
            CallActions.getInstance().putBoolean("ai_sdk_download_result_remind_key", false)
        }
        if (CallActions.getInstance().getBoolean("ai_sdk_update_result_remind_key", false)) {
            ToastUtils.showToast(mContext, R.string.ai_sdk_update_finish)
            CallActions.getInstance().putBoolean("ai_sdk_update_result_remind_key", false)
        }
    }

    private fun updateBottomSheetNavigationHeight() {
        ViewUtils.setBottomSheetNavigationBarHeight(bottomSheet, NavBarUtils.getNavigationBarHeight(mActivity))
    }

    private fun applyBlurEffect(view: View) {
        val blurConfig = h4.f_2()
        val builder = blurConfig.I(0.6f).X(0.0f)
        val graphTitleColor = R.color.graph_title_color
        builder.O(ResourceUtils.getColor(graphTitleColor)).S(0.05f).P(ResourceUtils.getColor(graphTitleColor)).T(0.05f)
            .Q(0).R(0).M(0)
            .N(1.0f)
        VBlurUtils.setBlurEffectCustomized(view, blurConfig) { isBlurSuccess ->
            LogUtils.logInfo(TAG, "setBlurEffectCustomized --> isBlurSuccess: $isBlurSuccess")
        }
    }

    private val multiModelGuideMaxWidth: Int
        get() {
            // The default is 360dp. Pads in any non-portrait orientation use 300dp while any of
            // the three layouts shows its button.
            var paddingValue = 360F
            if (DeviceUtils3.isPadDevice()) {
                val isLandscape: Boolean =
                    mContext.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
                if (isLandscape && (guideLayout?.isButtonShow() == true || manualLabelLayout?.isButtonShow() == true || multiModelGuideLayout?.isButtonShow() == true)) {
                    paddingValue = 300F
                }
            }
            return DensityUtils.dpToPx(mContext, paddingValue)
        }

    private fun getLabelPanelHeight(context: Context): Int {
        val baseHeight: Float
        val ratio: Float
        // In multi-window the full screen height is used, at 80%. Otherwise the window height is
        // used, at 68%. Example: a 2400px window gives 1632px.
        if (MultiWindowUtils.isInMultiWindowMode(context)) {
            baseHeight = ScreenUtils2.getScreenHeight().toFloat()
            ratio = 0.8f
        } else {
            baseHeight = MultiWindowUtils.getWindowHeight(context).toFloat()
            ratio = 0.68f
        }
        val height = (baseHeight * ratio).toInt()
        LogUtils.logInfo(TAG, "getLabelPanelHeight $height")
        return height
    }

    private fun updateShadowLayoutPosition(top: Int) {
        val currentShadowLayout: View? = this.shadowLayout
        if (currentShadowLayout != null && currentShadowLayout.getVisibility() == View.VISIBLE) {
            val layoutForTop: View? = this.shadowLayout
            // This places the shadow layout 16dp above top. Example: with top 1000, height 120 and
            // 16dp = 48px, the margin is 832.
            ViewUtils.setMarginTop(
                layoutForTop,
                top - (layoutForTop?.getHeight() ?: 0) - DimenUtils.dp2px(16.0f)
            )
            // 13dp is used everywhere except pads in full-window landscape.
            var marginStart = DimenUtils.dp2px(13.0f)
            if (DeviceUtils3.isPadDevice()) {
                if (!MultiWindowUtils.isSmallWindowMode(mContext)) {
                    if (DeviceUtils3.isLandscape(mContext) && !ActivityUtils.isInMultiWindowMode(mActivity)) {
                        // Offset so the shadow layout lines up with the centered panel
                        val screenWidth = ScreenUtils2.getScreenWidth(mActivity)
                        // Example: a 2560px screen and a 1200px panel give (2560 - 1200) / 2 =
                        // 680, minus 10dp. An unmeasured or missing panel counts as width 0.
                        marginStart = (screenWidth - (panelView?.getMeasuredWidth() ?: 0)) / 2 - DimenUtils.dp2px(10.0f)
                    }
                }
            }
            ViewUtils.setMarginStart(this.shadowLayout, marginStart)
        }
    }

    internal inner class LocalExitCallback(val guideLayout: FdgGuideLayout?) :
        EditControl {

        override fun onProgress(process: Double, taskId: String) {
            // Only an exact 100.0 triggers success handling. Progress values reported above 100 do
            // not.
            if (process == 100.0) {
                downLoadMultiSuccess()
            }
        }
    }
}
