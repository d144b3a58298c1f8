package com.vivo.favorite.fdg.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torviria.widget.bannertip.VBannerTipView
import com.torviria.widget.button.VShadowLayout
import com.torviria.widget.sheet.VBottomSheet
import com.vivo.favorite.base.utils.ActivityUtils
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.DisplayUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.common.utils.ImageLoaderUtils
import com.vivo.favorite.common.utils.NavBarUtils
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.fdg.data.ClickItemData
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.ui.view.FdgManualLabelLayout
import com.vivo.favorite.fdg.ui.view.MultiModelGuideLayout
import com.vivo.favorite.fdg.webview.CallToJS
import callback.DownloadHostCallback
import download.FdgDownloadController
import download.FdgDownloadManager

class AtlasFragment : BaseFragment() {
    private lateinit var mContext: Context
    private var clickItemData: ClickItemData? = null

    private lateinit var firstEnterLayout: View
    private lateinit var loadingContainer: LinearLayout
    private lateinit var progressView: View
    private lateinit var fdgBaselineView: View
    private lateinit var loadingTextView: TextView

    private lateinit var bgView: ImageView
    private var bottomSheet: VBottomSheet? = null
    private var isFirstEnter = false

    private var labelLevelNames = ArrayList<String>()

    private val labelColorStrings = arrayOf<Array<String?>>()

    private var labelCount = 0
    private var density: Float? = null
    private var downloadBannerTip: VBannerTipView? = null
    private var graphAgainBannerTip: VBannerTipView? = null
    private var multiModelGuideLayout: MultiModelGuideLayout? = null
    private var localAlgorithmInfo: LocalAlgorithmInfo? = null
    private var callToJs: CallToJS? = null
    private var manualLabelLayout: FdgManualLabelLayout? = null
    private var guideLayout: FdgGuideLayout? = null
    private var flagOne = false
    private var hasDataLoaded = false
    private var hasData = false
    private var hasPendingRefresh = false
    private val containerId2 = 0
    private lateinit var graphListener: FdgDownloadManager.GraphListener
    private var guidView: View? = null
    private var shadowLayout: VShadowLayout? = null

    private fun updateLayoutSizes() {
        if (ActivityUtils.isInMultiWindow(activity)) {
            ViewUtils.setWidth(
                bgView,
                DensityUtils.dp2px(300.0f)
            )
            ViewUtils.setHeight(
                bgView,
                DensityUtils.dp2px(300.0f)
            )
            if (ImageLoaderUtils.getScreenSizeLevel(mContext) < 2) {
                ViewUtils.setMarginTop(
                    bgView,
                    DensityUtils.dp2px(100.0f)
                )
            } else {
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(80.0f))
            }
            ViewUtils.setMarginBottom(fdgBaselineView, DensityUtils.dp2px(10.0f))
            // Multi-window returns here, so the large-screen margin overrides below never apply in
            // that mode.
            return
        } else {
            if (ImageLoaderUtils.getScreenSizeLevel(mContext) > 2) {
                ViewUtils.setWidth(
                    bgView,
                    DisplayUtils.dp2px(mContext, 300.0f)
                )
                ViewUtils.setHeight(
                    bgView,
                    DisplayUtils.dp2px(mContext, 300.0f)
                )
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(125.0f))
                ViewUtils.setMarginBottom(fdgBaselineView, DisplayUtils.dp2px(mContext, 0.0f))
            } else if (ImageLoaderUtils.getScreenSizeLevel(mContext) < 2) {
                ViewUtils.setWidth(
                    bgView,
                    DisplayUtils.dp2px(mContext, 360.0f)
                )
                ViewUtils.setHeight(
                    bgView,
                    DisplayUtils.dp2px(mContext, 360.0f)
                )
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(150.0f))
                ViewUtils.setMarginBottom(
                    fdgBaselineView,
                    DisplayUtils.dp2px(mContext, -23.0f)
                )
            } else {
                // Level exactly 2 falls through to here. It uses the guide's maximum width for
                // both sides, so the background stays square.
                val guideMaxWidth: Int = getGuideMaxWidth()
                ViewUtils.setWidth(bgView, guideMaxWidth)
                ViewUtils.setHeight(bgView, guideMaxWidth)
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(125.0f))
                ViewUtils.setMarginBottom(
                    fdgBaselineView,
                    DisplayUtils.dp2px(mContext, -23.0f)
                )
            }
        }
        // This block only rewrites the margins set above. The width and height chosen by
        // screen-size level stay as they are.
        if (ScreenUtils2.isLargeScreen()) {
            if (ActivityUtils.isLandscape(activity)) {
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(100.0f))
                ViewUtils.setMarginBottom(
                    fdgBaselineView,
                    DisplayUtils.dp2px(mContext, 10.0f)
                )
            } else {
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(80.0f))
                ViewUtils.setMarginBottom(
                    fdgBaselineView,
                    DisplayUtils.dp2px(mContext, 10.0f)
                )
            }
        }
    }

    private fun onEmptyStateChanged(isEmpty: Boolean) {
        // isFirstEnter is the inverse of the empty state. The second argument becomes true once
        // the download manager no longer reports a first load.
        this.isFirstEnter = !isEmpty
        showEmpty2(isEmpty, !FdgDownloadManager.getInstance().isFirstLoad())
    }

    private fun configureBottomSheet() {
        // The extra 55 dp is added only when there are no label level names. For example, at
        // density 3 with empty labels and a 60 px title on a normal screen, the peek height is 165
        // + 60 + 465 = 690 px.
        var bottomSheetHeight = 0
        val isLabelEmpty = CollectionUtils.isEmpty(labelLevelNames)
        if (isLabelEmpty) {
            bottomSheetHeight = DisplayUtils.dp2px(mContext, 55.0f)
        }
        val titleTextView = bottomSheet?.titleTextView
        if (titleTextView != null) {
            // Peek height depends on the title height, which is only known after layout
            titleTextView.post {
                // Large screens reserve 242 dp below the title instead of 155 dp.
                if (ScreenUtils2.isLargeScreen()) {
                    bottomSheet?.behavior?.N0(
                        bottomSheetHeight + titleTextView.height + DisplayUtils.dp2px(
                            mContext,
                            242.0f
                        )
                    )
                } else {
                    bottomSheet?.behavior?.N0(
                        bottomSheetHeight + titleTextView.height + DisplayUtils.dp2px(
                            mContext,
                            155.0f
                        )
                    )
                }
            }
        }
        bottomSheet?.setMaxHeight(getLabelPanelHeight(mContext))
        // This keeps the sheet clear of the navigation bar. For example, at density 3 with a 126
        // px nav bar, it gives 84 + 126 = 210 px.
        val navBarCompat =
            DisplayUtils.dp2px(
                mContext,
                28.0f
            ) + NavBarUtils.getNavigationBarHeight(mContext)
        bottomSheet?.behavior?.E0(navBarCompat)
    }

    private fun registerCallbacks() {
        // For type 0, the button acts as a toggle: status 0 opens the model switch, 1 pauses and 2
        // resumes. Type 1 only pauses, and type 2 resumes from status 2 or 6. Any other type or
        // status combination does nothing.
        multiModelGuideLayout?.setOnClickViewListener { view: View?, type: Int ->
            val statusType = FdgDownloadController.getInstance().getStatusType()
            LogUtils.logInfo("AtlasFragment", "setOnClickViewListener statusType==$statusType")
            when (type) {
                0 -> if (statusType == 0) {
                    openLargeModelSwitch()
                } else if (statusType != 1) {
                    if (statusType == 2) {
                        FdgDownloadController.getInstance().resumeDownload()
                    }
                } else {
                    FdgDownloadController.getInstance().pauseDownload()
                }

                1 -> if (statusType == 1) {
                    FdgDownloadController.getInstance().pauseDownload()
                }

                2 -> if (statusType == 2 || statusType == 6) {
                    FdgDownloadController.getInstance().resumeDownload()
                }
            }
        }
        // provideContext reads the lateinit mContext. If the controller calls it before mContext
        // is assigned, it throws UninitializedPropertyAccessException.
        FdgDownloadController.getInstance().setHostCallback(object : DownloadHostCallback {
            override fun provideContext(): Context {
                return mContext
            }

            override fun onRefresh() {
                refreshLabelPanel()
            }

            override fun provideAlgorithmInfo(): LocalAlgorithmInfo? {
                return localAlgorithmInfo
            }

            override fun isLabelPanelShowing(): Boolean {
                return isLabelPanelShown()
            }

            override fun isGuideShowing(): Boolean {
                return isGuideShown()
            }

            override fun onRestore() {
                restoreLabelPanel()
            }

            override fun provideMultiModelGuideLayout(): MultiModelGuideLayout? {
                return multiModelGuideLayout
            }

            override fun provideBannerTipView(): VBannerTipView? {
                return getGraphAgainBannerTip()
            }

            override fun provideGuideLayout(): FdgGuideLayout? {
                return guideLayout
            }

            override fun onGuideExit(isExit: Boolean) {
                handleGuideExit(isExit)
            }
        })
    }

    private fun updateGuideState() {
        // A pending refresh takes priority over the default guide.
        if (hasPendingRefresh) {
            showPendingGuide()
        } else {
            showDefaultGuide()
        }
    }
    private fun animateLabelResetButton(show: Boolean, risePanelOnComplete: Boolean) {
        LogUtils.logInfo(
            "AtlasFragment",
            "labelResetBtnShowByAnim " + show + ", isShowing=" + bottomSheet?.L() + ", visibility=" + shadowLayout?.visibility
        )
        if (show) {
            if (bottomSheet?.L() == true) {
                // The bounce only starts while the button is not yet visible, so repeated show
                // calls don't restart it. During the 350 ms shrink below, visibility stays VISIBLE
                // until the end, so a show request made then is skipped.
                if (shadowLayout == null || shadowLayout!!.visibility != View.VISIBLE) {
                    // Scale up slightly past full size, then settle back to 1
                    val scaleUpAnimator = ValueAnimator.ofFloat(0.0f, 1.05f)
                    scaleUpAnimator.setDuration(200)
                    scaleUpAnimator.interpolator = PathInterpolator(0.54f, 0.15f, 0.35f, 1.0f)
                    scaleUpAnimator.addListener(object : AnimatorListenerAdapter() {
                        // Visibility is switched on at animation start, after the scale has been
                        // reset toward 0, so the button appears from nothing rather than flashing
                        // at full size.
                        override fun onAnimationStart(animator: Animator) {
                            if (shadowLayout != null) {
                                shadowLayout!!.visibility = View.VISIBLE
                            }
                            updateLabelOffset(getLabelOffset())
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            if (bottomSheet != null) {
                                val labelPanelState = bottomSheet!!.behavior?.k0()
                                // The panel state is changed only when the behavior reports state
                                // 3 and the caller asked for it. Other states are left untouched.
                                if (labelPanelState == 3 && risePanelOnComplete) {
                                    bottomSheet?.setState(4)
                                }
                            }
                        }
                    })
                    scaleUpAnimator.addUpdateListener { animator: ValueAnimator ->
                        shadowLayout?.scaleX = animator.animatedValue as Float
                        shadowLayout?.scaleY = animator.animatedValue as Float
                    }
                    val scaleDownAnimator = ValueAnimator.ofFloat(1.05f, 1.0f)
                    scaleDownAnimator.setDuration(217)
                    scaleDownAnimator.interpolator = PathInterpolator(0.45f, 0.02f, 0.5f, 1.0f)
                    scaleDownAnimator.addUpdateListener { animator: ValueAnimator ->
                        shadowLayout?.scaleX = animator.animatedValue as Float
                        shadowLayout?.scaleY = animator.animatedValue as Float
                    }
                    // The 200 ms delay equals the scale-up duration, so inside playTogether the
                    // two animators run one after the other. The whole bounce takes 200 + 217 =
                    // 417 ms.
                    scaleDownAnimator.startDelay = 200
                    val scaleAnimatorSet = AnimatorSet()
                    scaleAnimatorSet.playTogether(scaleUpAnimator, scaleDownAnimator)
                    scaleAnimatorSet.start()
                }
            }
        } else if (shadowLayout != null && shadowLayout!!.visibility == View.VISIBLE) {
            if (shadowLayout != null) {
                shadowLayout!!.animate()
                    ?.scaleX(0.0f)
                    ?.scaleY(0.0f)
                    ?.setDuration(350)
                    ?.setInterpolator(PathInterpolator(0.25f, 0.12f, 0.25f, 1.0f))
                    ?.setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            if (shadowLayout != null) {
                                // INVISIBLE rather than GONE keeps the button's layout space, so
                                // surrounding views don't shift when it hides.
                                shadowLayout!!.visibility = View.INVISIBLE
                            }
                        }
                    })?.start()
            }
        }
    }

    private fun switchToManualLabels() {
        // The two switch methods always show one layout and hide the other, so the manual labels
        // and the guide are never both shown through them.
        FdgDownloadManager.showView(manualLabelLayout)
        FdgDownloadManager.hideView(guideLayout)
    }

    private fun switchToGuideLayouts() {
        FdgDownloadManager.showView(guideLayout)
        FdgDownloadManager.hideView(manualLabelLayout)
    }

}
