package com.vivo.favorite.fdg.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.DeadObjectException
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import app.AppContext
import com.torviria.core.utils.VNightModeUtils
import com.torviria.widget.bannertip.VBannerTipView
import com.torviria.widget.button.VShadowLayout
import com.torviria.widget.sheet.VBottomSheetBehavior
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gptagent.roam.model.BizId
import com.vivo.ai.gptagent.roam.model.request.StatusRequestDTO
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.base.web.VCommonWebView
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.utils.SettingsUtils2
import com.vivo.favorite.common.widget.MainHeadTitle
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.ui.view.FdgManualLabelLayout
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import com.vivo.favorite.fdg.ui.view.MultiModelGuideLayout
import com.vivo.favorite.fdg.utils.FdgConstants
import evaluator.ColorEvaluator
import menu.ItemPopupMenu
import roam.RoamService
import roam.RoamServiceHelper
import roamclient.RoamServiceManager

class AtlasFragment : BaseFragment() {

    private var dataLoaded = false
    private var hasPendingRefresh = false

    private var isDataLoaded = false

    private var isAnimating = false

    private var guideShown = false

    private lateinit var headTitle: MainHeadTitle
    private lateinit var mWebView: VCommonWebView
    private val localUrl: String
    private val learningResource: String
    private val mLoadUrl: String


    private lateinit var progress: View
    private lateinit var firstEnterLayout: View
    private lateinit var backImage: ImageView
    
    private var downloadBannerTip: VBannerTipView? = null
    private var graphBannerTipView: VBannerTipView? = null
    private var graphAgainBannerTip: VBannerTipView? = null
    
    private var guideLayout: FdgGuideLayout? = null

    private var multiModelGuideLayout: MultiModelGuideLayout? = null

    private var mGraphHost: ItemPopupMenu? = null

    private lateinit var graphContainerView: GraphContainerView


    private var mStatusHeight = 0
    private var mNavigationBarHeight = 0

    private var bottomSheetCallback: VBottomSheetBehavior.h_2? = null

    private var blurNavigationBar: BlurNavigationBarLayout? = null

    companion object {

        /**
         * Runs as the requestService callback. It checks whether the roam data count is valid for
         * the V_ROAM business id and hands the result to FacadeDataLoadedTask on the UI thread, so
         * the callback thread touches no view.
         */
        private fun queryFacadeData(
            fragment: AtlasFragment,
            roamService: RoamService?
        ) {
            val roamRequest = StatusRequestDTO()
            roamRequest.bizId = BizId.V_ROAM.code
            val queryDataCountValid: Boolean =
                RoamServiceHelper.isDataCountValid(roamService, roamRequest)
            LogUtils.logInfo("AtlasFragment", "loadFacadeData --> queryDataCountValid: $queryDataCountValid")
            ThreadUtils.runUi(FacadeDataLoadedTask(queryDataCountValid, fragment))
        }

        // Scales the shadow layout with the animator's current value.
        private fun updateShadowLayoutScale(fragment: AtlasFragment, animation: ValueAnimator) {
            // Both axes take the same animated value, so the layout always scales uniformly.
            fragment.shadowLayout?.scaleX = animation.animatedValue as Float
            fragment.shadowLayout?.scaleY = animation.animatedValue as Float
        }

        fun getHeadTitle(fragment: AtlasFragment): MainHeadTitle {
            return fragment.headTitle;
        }

        fun getWebView(fragment: AtlasFragment): VCommonWebView {
            return fragment.mWebView;
        }

        fun getGraphAgainBannerTip(fragment: AtlasFragment): VBannerTipView? {
            return fragment.graphAgainBannerTip;
        }

        fun getPresenter(fragment: AtlasFragment): ItemPopupMenu? {
            return fragment.mGraphHost;
        }

        fun getManualLabelLayout(fragment: AtlasFragment): FdgManualLabelLayout? {
            return fragment.manualLabelLayout;
        }

        fun getMultiModelGuideLayout(fragment: AtlasFragment): MultiModelGuideLayout? {
            return fragment.multiModelGuideLayout;
        }

    }

    /**
     * A DeadObjectException from the roam service is only logged. The facade query is then skipped
     * and no result is posted.
     */
    private fun loadFacadeData() {
        try {
            RoamServiceManager.getInstance().requestService { roamService -> queryFacadeData(this, roamService) }
        } catch (e: DeadObjectException) {
            LogUtils.logVerbose("AtlasFragment", "IRoamService err:" + e.message)
        }
    }

    /**
     * Builds the download banner text for a numeric status and makes the action word clickable.
     * Status 0 asks to install, 2 shows progressStr, 3 is install, 4 is pause, 6 is failure and 7
     * is the offline text. Any other status keeps the default guide text.
     */
    private fun buildDownloadBannerTitle(status: Int, progressStr: String): CharSequence {
        // Remembers the local model switch state for the banner shown in loadUrl().
        val isSwitch = GPTKit.localLMSwitch().getLocalLMSwitchState(AppContext.get())
        hasPendingRefresh = isSwitch
        val isOs6: Boolean = isSwitch
        // Status 0 always offers install. Otherwise the action follows the local model switch: off
        // gives "to open" and on gives "go to check".
        val toOperateContent: String = if (status == 0) {
            ResourceUtils.getString(R.string.go_to_install)
        } else if (!isOs6) {
            ResourceUtils.getString(R.string.to_open)
        } else {
            ResourceUtils.getString(R.string.go_to_check_text)
        }
        var title = mContext.getString(R.string.banner_download_guide_content_text, ResourceUtils.getStringForOs(
            R.string.ai_sdk_name,
            R.string.ai_sdk_name_os6), toOperateContent)
        when(status) {
            0 -> {
                title = mContext.getString(R.string.banner_download_guide_content_text, ResourceUtils.getString(
                    R.string.ai_sdk_name), toOperateContent)
            }
            2 -> {
                title = mContext.getString(R.string.banner_downloading_content_text_common,
                    ResourceUtils.getStringForOs(
                        R.string.ai_sdk_name,
                        R.string.ai_sdk_name_os6), progressStr, toOperateContent)
            }
            3 -> {
                title = mContext.getString(R.string.banner_install_content_text_common,
                    ResourceUtils.getStringForOs(R.string.ai_sdk_name,
                        R.string.ai_sdk_name_os6), toOperateContent)
            }
            4 -> {
                title = mContext.getString(R.string.banner_pause_content_text_common,
                    ResourceUtils.getStringForOs(R.string.ai_sdk_name, R.string.ai_sdk_name_os6), toOperateContent)
            }
            6 -> {
                title = mContext.getString(R.string.banner_download_failed_content_text_common,
                    ResourceUtils.getStringForOs(
                        R.string.ai_sdk_name,
                        R.string.ai_sdk_name_os6), toOperateContent)
            }
            7 -> {
                title = mContext.getString(R.string.banner_off_line_large_die_guide_content_text, toOperateContent)
            }
            else  -> {}
        }
        val spannableTitle = SpannableString(title)
        // The span covers only the first occurrence of the action text in the formatted title.
        val indexStart = title.indexOf(toOperateContent)
        val indexEnd = indexStart + toOperateContent.length

        spannableTitle.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Without authorization a click shows the save prompt instead of resetting the
                // guide state.
                if (!SettingsUtils2.hasAuthorization(fragmentActivity)) {
                    (fragmentActivity as BaseActivity).showSavePropt(false, true)
                }else {
                    resetGuideState(this@AtlasFragment)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the default underline from the clickable action text.
                ds.isUnderlineText = false
            }
        }, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableTitle
    }

    /**
     * Builds the regenerate-graph banner text and toggles its close button. The button is visible
     * for NOT_START and PAUSE, and gone for START and any other status.
     */
    private fun buildGraphBannerTipTitle(
        status: FdgConstants.CreateGraphAgainStatus,
        progressStr: String?
    ): CharSequence {
        var title = ""
        var tip = ""
        var spannableTitle: SpannableString? = null
        when (status) {
            FdgConstants.CreateGraphAgainStatus.NOT_START -> {
                graphBannerTipView?.closeView?.visibility = View.VISIBLE
                tip = ResourceUtils.getString(R.string.generate_graph_again_now_tip)
                title = mContext.getString(R.string.generate_graph_again_tip, tip)
            }

            FdgConstants.CreateGraphAgainStatus.START -> {
                graphBannerTipView?.closeView?.visibility = View.GONE
                tip = ResourceUtils.getString(R.string.generate_graph_again_progress_stop_tip)
                title = mContext.getString(R.string.generate_graph_again_progress_tip, progressStr, tip)
            }

            FdgConstants.CreateGraphAgainStatus.PAUSE -> {
                graphBannerTipView?.closeView?.visibility = View.VISIBLE
                tip = ResourceUtils.getString(R.string.generate_graph_again_progress_pause_detail_tip)
                title = mContext.getString(R.string.generate_graph_again_progress_pause_tip, tip)
            }

            else -> {
                graphBannerTipView?.closeView?.visibility = View.GONE
            }
        }

        spannableTitle = SpannableString(title)
        // lastIndexOf matches the tip at the end of the title, even when the same words appear
        // earlier in it.
        val indexStart = title.lastIndexOf(tip)

        // Other statuses leave the title empty, so "" is returned before any span is set.
        if (spannableTitle.isNullOrEmpty()) return ""
        val indexEnd = indexStart + tip.length
        spannableTitle.setSpan(GraphBannerTipClickSpan(status, this), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableTitle
    }

    private var flagOne = false
    private val colorPairs: Array<Array<String>>
    private var backgroundLayout: FrameLayout? = null
    private var animator: ValueAnimator? = null
    private var bgImage: ImageView? = null
    private lateinit var mContext: Context

    private var labelCount = 0
    private var indicatorColor = 0

    private var shadowLayout: VShadowLayout? = null

    private var manualLabelLayout: FdgManualLabelLayout? = null

    /**
     * Posting defers the color change to the navigation bar's message queue.
     */
    private fun setBlurBackgroundColor(colorRes: Int) {
        blurNavigationBar?.post {
            blurNavigationBar?.setBackgroundColor(ResourceUtils.getColor(colorRes))
        }
    }

    /**
     * Cross-fades from the current colors to the pair at bgColorIndex over 350 ms. Entry 1 of the
     * pair is the background and entry 0 is the tint for bgImage. A running animation is cancelled
     * first, so the new one starts from whatever colors the old one had reached.
     */
    private fun startColorAnimation(bgColorIndex: Int) {
        if (animator != null && animator!!.isRunning) {
            animator!!.cancel()
        }

        // labelCount holds the current background color. Each frame writes it back, so a later
        // animation starts from there.
        val startBgColor = labelCount
        val endBgColor = Color.parseColor(colorPairs[bgColorIndex][1])
        val startSecondaryColor = indicatorColor
        val endSecondaryColor = Color.parseColor(colorPairs[bgColorIndex][0])

        animator = ValueAnimator.ofFloat(0f, 1f)
        animator!!.duration = 350L
        // Cubic Bézier easing with control points (0.25, 0.1) and (0.25, 1): the fade starts fast
        // and settles slowly.
        animator!!.interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
        animator!!.addUpdateListener { animation: ValueAnimator ->
            val fraction = animation.animatedValue as Float
            val bgColor = ColorEvaluator.getInstance().evaluate(fraction, startBgColor, endBgColor) as Int
            labelCount = bgColor
            backgroundLayout?.setBackgroundColor(bgColor)

            val indicatorColor = ColorEvaluator.getInstance().evaluate(fraction, startSecondaryColor, endSecondaryColor) as Int
            this@AtlasFragment.indicatorColor = indicatorColor
            setImageTintColor(bgImage, indicatorColor)
        }
        animator!!.start()
    }

    private fun loadUrl() {
        val frgActivity = fragmentActivity ?: return
        // Without authorization, a visible guide layout switches to the manual-label text and
        // hides its button. Nothing is loaded in that case.
        if (!SettingsUtils2.hasAuthorization(frgActivity)) {
            guideLayout?.let { layout ->
                layout.post {
                    if (layout.visibility == View.VISIBLE) {
                        layout.setTitle(R.string.fdg_guide_title)
                        layout.setContent(R.string.fdg_guide_manual_label_content_empty_extra)
                        layout.showButton(false)
                        guideShown = false
                    }
                }
            }
            LogUtils.logInfo("AtlasFragment", "loadUrl error : not has auth...")
            return
        } else {
            guideShown = true
        }
        // The offline banner (status 7) shows only when dataLoaded is false, isDataLoaded is true
        // and the local model switch last read in buildDownloadBannerTitle was off.
        if (!dataLoaded && isDataLoaded && !hasPendingRefresh) {
            downloadBannerTip?.title = buildDownloadBannerTitle(7, "")
            downloadBannerTip?.visibility = View.VISIBLE
        }else {
            downloadBannerTip?.visibility = View.GONE
        }

        LogUtils.logCallSite("AtlasFragment", "initWebView mLoadUrl: " + mLoadUrl)
        // A non-empty mLoadUrl takes precedence. Otherwise localUrl is used while isAnimating, and
        // learningResource when not.
        val parsedUri = if (!TextUtils.isEmpty(mLoadUrl)) {
            Uri.parse(mLoadUrl)
        } else {
            val baseUrl = if (isAnimating) localUrl else learningResource
            Uri.parse(baseUrl)
        }
        // Appends the last sync time, the night mode flag and fixed movement settings. For
        // example, moveTime is always 15 and isMovement is always true.
        val uriBuilder = parsedUri.buildUpon()
            .appendQueryParameter("updateTime", RoamDataManager.get().lastSyncTime.toString())
            .appendQueryParameter("isDark", if (VNightModeUtils.isNightMode(mContext)) "true" else "false")
            .appendQueryParameter("isMovement", "true")
            .appendQueryParameter("moveTime", "15")
        val finalUrl = uriBuilder.build().toString()
        LogUtils.logInfo("AtlasFragment", "load url: $finalUrl")

        graphContainerView.reset()
        // Clears isDataLoaded and shows the loading views before the load starts, so the
        // first-enter layout is hidden while the page loads.
        isDataLoaded = false
        setLoadingLayoutVisible(View.VISIBLE)
        ThreadUtils.runOnUi(Runnable {
            progress.visibility = View.VISIBLE
            firstEnterLayout.visibility = View.GONE
        })
        // The load runs on the next animation frame, after the visibility changes above have been
        // queued.
        mWebView.postOnAnimation(object : Runnable {
            override fun run() {
                mWebView.loadUrl(finalUrl)
            }
        })
    }

}
