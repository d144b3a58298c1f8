/*
 * Shows a guide overlay that plays a Lottie animation above a tip text, with the animation scaled
 * to offset display-size changes and the content height capped to the screen. The constructor
 * works out the scale first, then inflates the layout and sets up the views, which read that
 * scale. Attaching to a window starts the day or night animation, and detaching pauses it. A
 * configuration change does not relayout the view; it asks GuideManager to remove the guide.
 */
package com.vivo.favorite.support.guide

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.vivo.favorite.manager.SpecialTreatmentServiceManager
import com.vivo.favorite.support.R
import app.favorite.provider.VivoConstants
import app.util.AppNameUtils
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.FavoriteLog
import app.util.LottieUtils
import app.util.PackageUtils
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import app.util.ThemeUtils
import kotlin.math.min

/**
 * 引导页面
 */
class GuideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val TAG = "GuideLayout"
    /**
     * Background view handed to LottieUtils together with the animation view when playback starts.
     */
    private var guideBgView: View? = null
    /**
     * Ratio applied to the animation's width and height; 1.0 means no resizing. It is set by
     * updateScale and read by applyScale.
     */
    private var scale = 1.0f
    private var lottieView: LottieAnimationView? = null

    init {
        // Must run before initViews, because applyScale (called at the end of initViews) reads
        // scale.
        updateScale()
        LayoutInflater.from(context).inflate(R.layout.layout_guide, this)
        initViews()
        isFocusableInTouchMode = true
        SpecialTreatmentServiceManager.getInstance(context.applicationContext).bindService()
    }

    private fun applyScale() {
        // Exact equality holds only when the current density equals the stable device density, so
        // the default dimensions stay unchanged.
        if (scale == 1.0f) {
            FavoriteLog.debug(TAG, "no support scale")
            return
        }

        lottieView?.let {
            val layoutParams = it.layoutParams
            layoutParams.width =
                (ResourceHelper.getDimenPixelSize(R.dimen.guide_video_width) * scale).toInt()
            layoutParams.height =
                (ResourceHelper.getDimenPixelSize(R.dimen.guide_video_height) * scale).toInt()
            it.layoutParams = layoutParams
        }
    }

    private fun updateScale() {
        val configuration = context.resources.configuration
        FavoriteLog.verbose(
            TAG,
            "configChanged: currentDensityDp: ${configuration.densityDpi} deviceDefault: ${DisplayMetrics.DENSITY_DEVICE_STABLE}"
        )
        // 按当前密度与设备默认密度的差值调整缩放
        val scaleDiff = 1 - configuration.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEVICE_STABLE
        FavoriteLog.debug(TAG, "scale = $scaleDiff")
        // scale works out to 2 - densityDpi / DENSITY_DEVICE_STABLE. Example: with 480 current and
        // 440 stable, scaleDiff = 1 - 480/440 ≈ -0.091 and scale ≈ 0.909, so a larger display size
        // shrinks the video dimensions.
        scale = 1 + scaleDiff
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        FavoriteLog.debug(TAG, "onConfigurationChanged")
        // The guide is dismissed instead of relaid out, so scale and content height are only ever
        // computed once per instance.
        GuideManager.getInstance().removeGuideLayout()
    }

    private fun updateContentHeight() {
        val contentContainer: View = findViewById(R.id.content_container)!!
        // The content area may use at most two thirds of the screen height, minus fixed room for
        // the parts around it (89dp + 181dp + ScreenUtils.getDensityFallback()).
        val maxHeight = 2 * ScreenUtils.getScreenHeight(context) / 3
        val fixHeight = DisplayUtils.dpToPx(89f) + DisplayUtils.dpToPx(181f) +
                ScreenUtils.getDensityFallback()
        val standardHeight = DisplayUtils.dpToPx(232f)
        // Example at 3 px per dp on a 2400 px screen: maxHeight = 1600 and fixHeight = 810 + F, so
        // realHeight = min(790 - F, 696). The standard 232dp is kept unless F exceeds 94.
        val realHeight = min(maxHeight - fixHeight, standardHeight)
        FavoriteLog.debug(TAG, "diffHeight = ${maxHeight - fixHeight}, contentHeight = $standardHeight, realHeight = $realHeight")
        contentContainer.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, realHeight
        )
    }

    private fun initViews() {
        isClickable = false
        lottieView = findViewById(R.id.lottie_guide)
        if (CommonUtils.isNightModeUsed()) {
            // Passes 0 to CommonUtils.setNightMode for the animation view when night mode is
            // active.
            CommonUtils.setNightMode(lottieView, 0);
        }
        guideBgView = findViewById(R.id.view_lottie_guide_bg)

        val guideRootView = findViewById<RelativeLayout>(R.id.guideRootView)!!
        var bgColor = ResourceHelper.getColor(R.color.teaching_bg_color)
        if (CommonUtils.isNightModeUsed()) {
            bgColor = ResourceHelper.getColor(R.color.guide_layout_night_color)
        }
        // Uses the night color in place of the teaching background when night mode is on, then
        // applies it as a large rounded background.
        ThemeUtils.setLargeRoundBackground(guideRootView, bgColor, 0, 0)

        updateContentHeight()

        val guideTip = findViewById<TextView>(R.id.guideTip)!!
        PackageUtils.getVersionCode(
            context, VivoConstants.AppPackages.vivoAssistantPackage
        ).also {
            // Installed version code of the constants-listed package at or above 70000 selects one
            // of two fixed tips, depending on whether a favorite card exists. Older versions get a
            // formatted tip containing the app name.
            if (it >= 70000) {
                if (CommonUtils.isFavoriteCardExist(context)) {
                    guideTip.text = ResourceHelper.getString(R.string.guide_tip_text_2)
                } else {
                    guideTip.text = ResourceHelper.getString(R.string.guide_tip_text_1)
                }
            } else {
                guideTip.text =
                    String.format(ResourceHelper.getString(R.string.guide_tip_text), AppNameUtils.getAppName())
            }
        }
        // Runs last, after the inflated views have been found, so lottieView is set by the time it
        // is resized.
        applyScale()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FavoriteLog.debug(TAG, "onAttachedToWindow")
        // The animation file is chosen on every attach, so a night mode switch between attachments
        // picks the matching asset.
        if (CommonUtils.isNightModeUsed()) {
            LottieUtils.playAnimation(
                lottieView, guideBgView, "how_to_favorite_link_origin_double_finger_night.json"
            )
        } else {
            LottieUtils.playAnimation(
                lottieView, guideBgView, "how_to_favorite_link_origin_double_finger.json"
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FavoriteLog.debug(TAG, "onDetachedFromWindow");
        // Pauses the animation when the view leaves the window, pairing with the playback started
        // in onAttachedToWindow.
        LottieUtils.pauseAnimation(lottieView);
    }
}
